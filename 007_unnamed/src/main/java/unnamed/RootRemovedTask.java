/*
 * Scheduled task that, when executed, passes the removed root's file to its owning language's
 * onRootRemoved and returns null.
 */
package unnamed;

import com.cyrenia.together.service.io.VirtualFile;

public class RootRemovedTask extends Task {

    public final BaseLanguage owner;
    public VirtualFile file;

    public Object execute() {
        owner.onRootRemoved(file);
        return null;
    }

    public RootRemovedTask(BaseLanguage owner, VirtualFile file) {
        this.owner = owner;
        this.file = file;
    }
}
