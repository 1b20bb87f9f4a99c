/*
 * Presents a given command item as an IdeCommandEvent with no element context that reports it was
 * not invoked by a shortcut, so the item can be passed where an event is expected.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.command.IdeCommandEvent;
import com.cyrenia.openapi.ide.command.IdeCommandItem;
import com.cyrenia.together.component.ide.command.IdeCommandItemEx;

public final class CommandEventWrapper implements IdeCommandEvent
{
    public final IdeCommandItemEx commandItem;

    public CommandEventWrapper( IdeCommandItemEx commandItem )
    {
        this.commandItem = commandItem;
    }

    public IdeCommandItem getCommandItem()
    {
        return commandItem;
    }

    public IdeContext getElementContext()
    {
        return null;
    }

    public boolean isInvokedByShortcut()
    {
        return false;
    }
}
