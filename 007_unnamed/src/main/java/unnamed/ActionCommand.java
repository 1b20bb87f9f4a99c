package unnamed;

import com.cyrenia.openapi.ide.command.IdeCommandCheckListener;
import com.cyrenia.openapi.ide.command.IdeCommandItem;
import com.cyrenia.openapi.ide.command.IdeCommandItemBase;
import com.cyrenia.openapi.ide.command.IdeCommandListener;
import com.cyrenia.together.component.ide.command.IdeCommandEventDefault;
import com.cyrenia.together.service.command.UndoNormalCommand;

/**
 * Undoable command that forwards an IDE event to a listener when executed.
 */
public final class ActionCommand extends UndoNormalCommand {

    public final IdeCommandItem             item    ;
    public final IdeCommandEventDefault     event   ;
    public final IdeCommandCheckListener    listener;


    /**
     * Creates new instance that can be used to execute delegate to configured
     * listener.
     *
     * @param   event       command to be delegated
     * @param   item        item which performs the event
     * @param   listener    listener that will receive the event
     */
    public ActionCommand(IdeCommandEventDefault event,
            IdeCommandItem item, IdeCommandCheckListener listener) {
        this.event    = event   ;
        this.item     = item    ;
        this.listener = listener;
    }



    /**
     * Delegates the configured command to the associated listener.
     * @return  always returns <code>null</code>
     */
    public Object execute() {
        ((IdeCommandListener)listener).actionPerformed(event);

        return null;
    }



    /**
     * Returns name of this command.
     *
     * @return  command text as returned by IDE command item
     */
    public String getName() {
        // The item must be an IdeCommandItemBase, or this cast throws ClassCastException.
        return ((IdeCommandItemBase)item).getText();
    }
}
