package unnamed;

/**
 * SKELETON DiagramItem.
 */
public interface DiagramItem {
}
