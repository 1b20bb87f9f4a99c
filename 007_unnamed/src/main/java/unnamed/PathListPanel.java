package unnamed;

/**
 * SKELETON PathListPanel.
 */
public class PathListPanel {
}
