package unnamed;

/**
 * Generic container for a set of references.
 */
public interface ReferenceCollection {
}
