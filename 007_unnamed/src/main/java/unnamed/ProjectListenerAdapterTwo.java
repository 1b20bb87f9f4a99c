package unnamed;

import com.cyrenia.openapi.ide.project.IdeProjectAdapter;
import com.cyrenia.openapi.ide.project.IdeProjectEvent;

/**
 * Keeps the print actions in step with the project: Print Diagram is enabled while a project is
 * open.
 */
public class ProjectListenerAdapterTwo extends IdeProjectAdapter {
    public final PrintActions owner;

    public ProjectListenerAdapterTwo(PrintActions owner) {
        this.owner = owner;
    }

    public void projectOpened(IdeProjectEvent event) {
        PrintActions.setAwsSiteActive(owner, true);
        PrintActions.updateActions(owner);
    }

    public void projectClosed(IdeProjectEvent event) {
        PrintActions.setAwsSiteActive(owner, false);
        PrintActions.updateActions(owner);
    }
}
