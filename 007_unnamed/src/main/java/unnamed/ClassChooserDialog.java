package unnamed;

/**
 * SKELETON ClassChooserDialog.
 */
public abstract class ClassChooserDialog {
}
