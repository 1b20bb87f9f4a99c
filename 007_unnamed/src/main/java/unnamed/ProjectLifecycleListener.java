package unnamed;

import com.cyrenia.openapi.ide.project.IdeProjectEvent;
import com.cyrenia.openapi.ide.project.IdeProjectListener;

/**
 * Updates action state based on project open/close state
 */
public final class ProjectLifecycleListener implements IdeProjectListener {
    /**
     * Owner action
     */
    public final PrintActions owner;
    /**
     * Constructor
     *
     * @param owner the parent action
     */
    public ProjectLifecycleListener(final PrintActions owner) {
        super();
        this.owner = owner;
    }
    /**
     * Update action enabled state on project close
     */
    public void projectClosed(IdeProjectEvent evt) {
        // The action state is recomputed after every change to the project-active flag, so that
        // menu enablement follows the project lifecycle.
        PrintActions.setAwsSiteActive(owner, false);
        PrintActions.updateActions(owner);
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
        PrintActions.setAwsSiteActive(owner, true);
        PrintActions.updateActions(owner);
    }
}
