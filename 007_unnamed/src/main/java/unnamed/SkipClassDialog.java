package unnamed;

/**
 * SKELETON SkipClassDialog.
 */
public class SkipClassDialog {
}
