package unnamed;

/**
 * SKELETON BaseToolPanel.
 */
public abstract class BaseToolPanel {
}
