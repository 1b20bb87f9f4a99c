package unnamed;

/**
 * SKELETON DesignDiagram.
 */
public interface DesignDiagram {
}
