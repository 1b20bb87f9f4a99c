package unnamed;

/**
 * SKELETON ResourcesPanel.
 */
public class ResourcesPanel {
}
