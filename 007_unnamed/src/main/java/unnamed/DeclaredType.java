package unnamed;

/**
 * A type declared in a source file (a class, interface or struct) as the symbol cache keeps it:
 * a symbol that contains member symbols.
 */
public interface DeclaredType extends ContainerSymbol {
}
