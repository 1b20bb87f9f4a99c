package unnamed;

import com.cyrenia.together.service.command.Command;

/**
 * What a command listener is told: the kind of change and the command it is about.
 */
public interface CommandEvent {

    Command getCommand();

    int getKind();

    Object getData();
}
