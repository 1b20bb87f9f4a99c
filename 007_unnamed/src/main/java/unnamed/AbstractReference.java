package unnamed;

/**
 * SKELETON AbstractReference.
 */
public abstract class AbstractReference {
}
