package unnamed;

import com.cyrenia.openapi.ide.project.IdeProjectEvent;
import com.cyrenia.openapi.ide.project.IdeProjectListener;

/**
 * Callback for project listener events to update action state
 */
public final class ProjectStateListener implements IdeProjectListener {
    /**
     * Owner action
     */
    public final CloseAllAction owner;
    /**
     * Constructor
     *
     * @param owner the parent action
     */
    public ProjectStateListener(final CloseAllAction owner) {
        super();
        this.owner = owner;
    }
    /**
     * Update action enabled state on project close
     */
    public void projectClosed(IdeProjectEvent evt) {
        CloseAllAction.setHasActiveProject(owner, false);
        CloseAllAction.refreshOpenEditors(owner);
        CloseAllAction.updateEnabledState(owner);
    }
    /**
     * Check if can close project
     */
    public void projectCloseQuery(IdeProjectEvent evt) {
    }
    /**
     * Update action enabled state on project open
     */
    public void projectOpened(IdeProjectEvent evt) {
        // When a project opens, only the project flag changes, so no editor refresh is needed
        // before the enabled state is recomputed.
        CloseAllAction.setHasActiveProject(owner, true);
        CloseAllAction.updateEnabledState(owner);
    }
}
