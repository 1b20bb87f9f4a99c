/*
 * Handles focus requests for the editor frame: without an active editor it does nothing, otherwise
 * it defers an EditorFocusTask via invokeLater.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.util.ui.OISwingUtilities;

public final class EditorPaneFocusFunc implements Runnable {

    public void run() {
        if(IdeAccess.getEditorManager().getActiveEditor() == null)
            return;
        Runnable runnable = new EditorFocusTask();
        OISwingUtilities.invokeLater(runnable);
    }
}
