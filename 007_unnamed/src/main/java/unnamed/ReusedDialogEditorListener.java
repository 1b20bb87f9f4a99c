package unnamed;

import com.cyrenia.openapi.ide.config.IdeConfigEditor;

import javax.swing.JDialog;

/**
 * Listens to a config editor shown in a cached dialog (the project or default options dialog
 * that ConfigServiceImpl keeps for reuse): when the editor is done the dialog is only hidden,
 * not disposed, so it can be shown again.
 */
public class ReusedDialogEditorListener extends ConfigEditorListener {

    public ReusedDialogEditorListener(JDialog dialog, IdeConfigEditor editor, ConfigServiceImpl service) {
        super(dialog, editor, service);
    }

    public void closeDialog() {
        dialog.setVisible(false);
    }
}
