package unnamed;

/**
 * SKELETON DesignReference.
 */
public interface DesignReference {
}
