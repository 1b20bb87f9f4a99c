package unnamed;

/**
 * SKELETON ToolWindow.
 */
public class ToolWindow {
}
