package unnamed;

import com.cyrenia.together.service.command.Command;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An {@link ActionListener} implementation that invokes a {@link Command}
 * obtained from a {@link CommandSource}.
 * 
 */
public final class CommandActionListener implements ActionListener {
    public final CommandSource command;

    /**
     * Constructs a new action observer by specifing a command source.
     * 
     * @param command
     *                the command source.
     */
    public CommandActionListener(final CommandSource command) {
        this.command = command;
    }

    /**
     * @see ActionListener#actionPerformed(ActionEvent)
     */
    public void actionPerformed(final ActionEvent ev) {
        // A null command means there is nothing to run for this event.
        final Command cmd = command.getCommand(true);

        // INVOKING COMMAND IF ANY.
        if (cmd != null) {
            TaskScheduler.getInstance().execute(cmd);
        }

    }

}
