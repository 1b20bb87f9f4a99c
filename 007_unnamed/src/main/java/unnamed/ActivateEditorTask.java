/*
 * Runnable that makes the given editor the IDE's active editor when run; EditQuery posts it
 * through SwingUtilities.invokeLater.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.editor.IdeEditor;

public final class ActivateEditorTask implements Runnable {
    public final IdeEditor editor;

    public ActivateEditorTask(IdeEditor editor) {
        this.editor = editor;
    }

    public void run() {
        IdeAccess.getEditorManager().setActiveEditor(editor);
    }
}
