package unnamed;

import com.cyrenia.together.service.command.Command;

/**
 * A piece of IDE work handed to the task scheduler (TaskScheduler.execute) as a command: saving,
 * searching, showing a chooser, refreshing views. It leaves the model's undo history alone (undo
 * passes over it); its name is its class name unless it gives one.
 */
public abstract class Task implements Command {

    public abstract Object execute();

    public String getName() {
        String name = getClass().getName();
        return name.substring(name.lastIndexOf('.') + 1);
    }

    public String getLogDescription() {
        return getName();
    }

    public boolean isUndoStop() {
        return false;
    }

    public boolean isUndoTransparent() {
        return true;
    }
}
