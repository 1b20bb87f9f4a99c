package unnamed;

/**
 * SKELETON DiagramView.
 */
public interface DiagramView {
}
