package unnamed;

import com.cyrenia.together.service.command.Command;

/**
 * Makes the command a menu or tool action runs (for example the command that creates a new
 * diagram); the flag tells whether the command is made for the user to run now.
 */
public interface CommandSource {

    Command createCommand(boolean interactive);

    Command getCommand(boolean interactive);
}
