package unnamed;

/**
 * Marks a symbol read from a compiled class file (the class or one of its members); it is turned
 * into source before it is copied into a source class.
 */
public interface ClassFileSymbol {
}
