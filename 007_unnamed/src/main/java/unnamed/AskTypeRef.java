package unnamed;

/**
 * The return type of a C++ function (Mergeable.getSuperType), a type reference.
 */
public interface AskTypeRef extends TypeRef {
}
