package unnamed;

/**
 * An entry of a method's throws (raises) list: the name of the class thrown.
 */
public interface AskThrowSpecifier extends ClassNamed {
}
