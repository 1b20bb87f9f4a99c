package unnamed;

/**
 * SKELETON DesignNode.
 */
public interface DesignNode {
}
