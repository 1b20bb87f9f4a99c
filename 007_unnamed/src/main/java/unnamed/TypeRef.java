package unnamed;

/**
 * SKELETON TypeRef.
 */
public interface TypeRef {
}
