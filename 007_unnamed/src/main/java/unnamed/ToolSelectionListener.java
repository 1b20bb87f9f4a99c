package unnamed;

import com.cyrenia.component.actionSystem.event.ActionSelectionAdapter;
import com.cyrenia.component.actionSystem.event.ActionSelectionEvent;
import com.cyrenia.together.service.command.Command;

/**
 * Runs the wrapped command through TaskScheduler whenever the menu action is selected.
 */
public final class ToolSelectionListener extends ActionSelectionAdapter
{
    public final Command command;

    public ToolSelectionListener(Command command)
    {
        this.command = command;
    }

    public void actionSelected(ActionSelectionEvent evt)
    {
        TaskScheduler.getInstance().execute(command);
    }
}
