/*
 * Runnable that asks the IDE editor manager to take focus.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;

public final class EditorFocusTask implements Runnable {
    public void run() {
        IdeAccess.getEditorManager().requestFocus();
    }
}
