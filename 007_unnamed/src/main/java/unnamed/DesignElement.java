package unnamed;

/**
 * SKELETON DesignElement.
 */
public interface DesignElement {
}
