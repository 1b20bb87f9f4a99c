package unnamed;

/**
 * SKELETON TemplateEditPanel.
 */
public class TemplateEditPanel {
}
