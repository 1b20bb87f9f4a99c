package unnamed;

import com.cyrenia.together.service.project.ProjectRoot;

/**
 * Scheduled task that hands a newly added project root to its owning language.
 */
public class RootAddedTask extends Task {

    public final BaseLanguage owner;
    public ProjectRoot root;

    /**
     * Runs the addition on the owning language with the root captured at construction.
     */
    public Object execute() {
        owner.onRootAdded(root);
        return null;
    }

    public RootAddedTask(ProjectRoot root, BaseLanguage owner) {
        this.root = root;
        this.owner = owner;
    }
}
