package unnamed;

/**
 * SKELETON DiagramLayout.
 */
public class DiagramLayout {
}
