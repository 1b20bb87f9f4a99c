package unnamed;

/**
 * SKELETON DiagramContext.
 */
public interface DiagramContext {
}
