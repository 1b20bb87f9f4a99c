/*
 * Wraps an IdeCommandItemEx as a command event that reports no element context and reports that no
 * shortcut invoked it.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.command.IdeCommandEvent;
import com.cyrenia.openapi.ide.command.IdeCommandItem;
import com.cyrenia.together.component.ide.command.IdeCommandItemEx;

public final class CommandItemEvent implements IdeCommandEvent {
    public final IdeCommandItemEx commandItem;

    public CommandItemEvent(IdeCommandItemEx commandItem) {
        this.commandItem = commandItem;
    }

    @Override
    public IdeCommandItem getCommandItem() {
        return commandItem;
    }

    @Override
    public IdeContext getElementContext() {
        return null;
    }

    @Override
    public boolean isInvokedByShortcut() {
        return false;
    }
}
