package unnamed;

import com.cyrenia.together.service.command.UndoNormalCommand;

/**
 * Steps back to the previous diagram of the navigation history.
 */
public final class NavigateBackCommand extends UndoNormalCommand {
    public final DiagramNavigationHistory history;

    public NavigateBackCommand(DiagramNavigationHistory history) {
        this.history = history;
    }

    public Object execute() {
        DiagramNavigationHistory.stepBack(history);
        return null;
    }

    public String getName() {
        return "Go back";
    }
}
