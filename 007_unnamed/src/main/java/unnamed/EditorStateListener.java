package unnamed;

import com.cyrenia.openapi.ide.editor.IdeEditor;
import com.cyrenia.together.component.ide.editor.IdeEditorEx;

/**
 * Listener to open editors. Its purpose is to update open editors state of the owner action.
 */
public final class EditorStateListener extends EditorListenerAdapter {
    /**
     * Owner action
     */
    public final CloseAllAction owner;
    /**
     * Constructor
     * @param owner the close menu
     */
    public EditorStateListener(final CloseAllAction owner) {
        super();
        this.owner = owner;
    }
    /**
     * Update editor open state on editor deactivate
     */
    public void onEditorDeactivated(IdeEditor ed) {
        // The flag only ever accumulates: once any editor is seen modified, it stays true until
        // something else resets it.
        CloseAllAction.setHasOpenEditors(owner, CloseAllAction.hasOpenEditors(owner) || ((IdeEditorEx) ed).getCodeEditor().isModified());
        CloseAllAction.updateEnabledState(owner);
    }
    /**
     * Refresh open editors state; the first call only marks an update as pending
     * @param ed the editor being updated
     */
    public void onEditorSaved(IdeEditor ed) {
        // The first save after the pending flag is cleared only arms it; the open-editors flag is
        // set on the second save and later ones.
        if (!CloseAllAction.isPendingUpdate(owner)) {
            CloseAllAction.setPendingUpdate(owner, true);
            return;
        }
        CloseAllAction.setHasOpenEditors(owner, true);
        CloseAllAction.updateEnabledState(owner);
    }
}
