/*
 * Wraps a Command to carry two extra objects: data fixed at construction and a tag that can be set
 * later. Execution, the name and both undo flags are passed to the wrapped command, and the log
 * description is that name.
 */
package unnamed;

import com.cyrenia.together.service.command.Command;

public class CommandWrapper implements Command {

    public Command command;
    public Object tag;
    public Object data;

    public CommandWrapper(Command command1, Object obj) {
        command = command1;
        data = obj;
    }

    public Object execute() {
        return command.execute();
    }

    public Object getData() {
        return data;
    }

    public String getLogDescription() {
        return getName();
    }

    public String getName() {
        return command.getName();
    }

    public Object getTag() {
        return tag;
    }

    public boolean isUndoStop() {
        return command.isUndoStop();
    }

    public boolean isUndoTransparent() {
        return command.isUndoTransparent();
    }

    public void setTag(Object obj) {
        tag = obj;
    }
}
