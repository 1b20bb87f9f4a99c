package unnamed;

/**
 * SKELETON ReusedDialogEditorListener.
 */
public class ReusedDialogEditorListener {
}
