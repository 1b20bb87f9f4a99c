package unnamed;

/**
 * SKELETON ReferenceOptionsPanel.
 */
public class ReferenceOptionsPanel {
}
