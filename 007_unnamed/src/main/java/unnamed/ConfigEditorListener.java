package unnamed;

import com.cyrenia.openapi.ide.config.IdeConfigEditor;

import javax.swing.JDialog;

/**
 * Listens to a config editor shown in an options dialog: when the editor is done (its changes
 * saved and released, or cancelled) the dialog is closed.
 */
public class ConfigEditorListener {
    public JDialog dialog;
    public IdeConfigEditor editor;
    public ConfigServiceImpl service;

    public ConfigEditorListener(JDialog dialog, IdeConfigEditor editor, ConfigServiceImpl service) {
        this.dialog = dialog;
        this.editor = editor;
        this.service = service;
    }

    /** Called by the editor once it is done. */
    public void editorDone() {
        closeDialog();
    }

    /** The dialog is made for this one editor and goes with it. */
    public void closeDialog() {
        dialog.dispose();
    }
}
