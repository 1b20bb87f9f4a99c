package unnamed;

import javax.swing.AbstractAction;

/**
 * Base of the message pane's actions (help, open, remove, copy, save, next, ...): an action of
 * the given command name that belongs to the pane's message system.
 */
public abstract class MessageSystemAction extends AbstractAction {
    public final MessageSystem owner;

    public MessageSystemAction(String name, MessageSystem owner) {
        super(name);
        this.owner = owner;
        putValue(ACTION_COMMAND_KEY, name);
    }
}
