package unnamed;

/**
 * SKELETON AboutDialog.
 */
public class AboutDialog {
}
