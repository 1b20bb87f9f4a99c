package unnamed;

/**
 * SKELETON DiffOptionsPanel.
 */
public class DiffOptionsPanel {
}
