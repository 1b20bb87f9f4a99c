/*
 * Holds a project root and a language handler; executing the command passes the root to the
 * handler's onRootAdded and returns null.
 */
package unnamed;

import com.cyrenia.together.service.project.ProjectRoot;

public final class ProjectRootCommand extends AbstractCommand {

    public final BaseLanguage handler;
    public final ProjectRoot root;

    public ProjectRootCommand( ProjectRoot root, BaseLanguage handler ) {
        this.root = root;
        this.handler = handler;
    }

    public Object execute() {
        handler.onRootAdded( root );
        return null;
    }

}
