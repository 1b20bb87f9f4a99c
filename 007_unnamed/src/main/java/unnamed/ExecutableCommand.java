/*
 * Command subtype that adds no members of its own.
 */
package unnamed;

import com.cyrenia.together.service.command.Command;

public interface ExecutableCommand extends Command {
}
