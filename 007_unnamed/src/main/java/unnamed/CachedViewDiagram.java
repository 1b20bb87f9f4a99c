package unnamed;

/**
 * SKELETON CachedViewDiagram.
 */
public interface CachedViewDiagram {
}
