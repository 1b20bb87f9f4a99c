package unnamed;

/**
 * SKELETON ProcessPanel.
 */
public class ProcessPanel {
}
