package unnamed;

/**
 * SKELETON CppColorsPanel.
 */
public class CppColorsPanel {
}
