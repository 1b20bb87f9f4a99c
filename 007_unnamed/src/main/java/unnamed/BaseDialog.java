package unnamed;

/**
 * SKELETON BaseDialog.
 */
public abstract class BaseDialog {
}
