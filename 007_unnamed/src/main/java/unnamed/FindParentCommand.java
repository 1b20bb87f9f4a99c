package unnamed;

import com.cyrenia.together.service.command.UndoNormalCommand;

/**
 * Opens the navigation target of the active diagram: the diagram it is hyperlinked from, or the
 * diagram of its parent package.
 */
public final class FindParentCommand extends UndoNormalCommand {
    public final DiagramNavigationHistory history;

    public FindParentCommand(DiagramNavigationHistory history) {
        this.history = history;
    }

    public Object execute() {
        DiagramNavigationHistory.findParent(history);
        return null;
    }

    public String getName() {
        return "Find parent diagram";
    }
}
