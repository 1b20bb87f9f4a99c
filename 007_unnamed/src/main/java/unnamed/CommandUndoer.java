package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.together.service.command.Command;
import com.cyrenia.util.service.undo.Undoer;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

/**
 * The command processor's undoer: before each command that is not undo-transparent the IDE's undo
 * manager marks a state, and undo goes back to the last mark; the state left by an undo is kept
 * for redo. An undo-stop command forgets the history.
 */
public class CommandUndoer implements Undoer {
    /** Marked states and the names of the commands that followed them, oldest first. */
    public Vector undoStates = new Vector();
    public Vector undoNames = new Vector();
    public Vector redoStates = new Vector();
    public Vector redoNames = new Vector();
    public PropertyChangeSupport support = new PropertyChangeSupport(this);

    /** Called by the command processor before it runs a command. */
    public void commandStarting(Command command) {
        if (command.isUndoStop()) {
            undoStates.removeAllElements();
            undoNames.removeAllElements();
        }
        if (command.isUndoTransparent() || !(IdeAccess.getUndoManager() instanceof UndoManagerImpl))
            return;
        undoStates.addElement(manager().markState());
        undoNames.addElement(command.getName());
        redoStates.removeAllElements();
        redoNames.removeAllElements();
        support.firePropertyChange("undoAvailable", null, Boolean.TRUE);
    }

    private static UndoManagerImpl manager() {
        return (UndoManagerImpl) IdeAccess.getUndoManager();
    }

    /** Moves the newest entry of one history to the other, resetting the model to its state. */
    private void move(Vector states, Vector names, Vector toStates, Vector toNames) {
        if (states.isEmpty())
            return;
        Object state = states.lastElement();
        Object name = names.lastElement();
        states.removeElementAt(states.size() - 1);
        names.removeElementAt(names.size() - 1);
        toStates.addElement(manager().markState());
        toNames.addElement(name);
        manager().resetState(state);
        support.firePropertyChange("undoAvailable", null, Boolean.valueOf(isUndoAvailable()));
    }

    public void undo() {
        move(undoStates, undoNames, redoStates, redoNames);
    }

    public void redo() {
        move(redoStates, redoNames, undoStates, undoNames);
    }

    public boolean isUndoAvailable() {
        return !undoStates.isEmpty();
    }

    public boolean isRedoAvailable() {
        return !redoStates.isEmpty();
    }

    public String getUndoPresentationString() {
        return undoNames.isEmpty() ? null : (String) undoNames.lastElement();
    }

    public String getRedoPresentationString() {
        return redoNames.isEmpty() ? null : (String) redoNames.lastElement();
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        support.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        support.removePropertyChangeListener(listener);
    }
}
