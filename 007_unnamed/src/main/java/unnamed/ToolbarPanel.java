package unnamed;

/**
 * SKELETON ToolbarPanel.
 */
public class ToolbarPanel {
}
