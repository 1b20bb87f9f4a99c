package unnamed;

/**
 * SKELETON ProjectPropertiesPanel.
 */
public class ProjectPropertiesPanel {
}
