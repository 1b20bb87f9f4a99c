/*
 * Counterpart of NavigateBackCommand: a command bound to one navigation history, moving it forward
 * when executed and returning null.
 */
package unnamed;

import com.cyrenia.together.service.command.UndoNormalCommand;

/**
 * Steps forward to the next diagram of the navigation history.
 */
public final class NavigateForwardCommand extends UndoNormalCommand {
    public final DiagramNavigationHistory history;

    public NavigateForwardCommand(DiagramNavigationHistory history) {
        this.history = history;
    }

    public Object execute() {
        // The command keeps no position of its own; the shared history object holds all navigation
        // state.
        DiagramNavigationHistory.stepForward(history);
        return null;
    }

    public String getName() {
        return "Go forward";
    }
}
