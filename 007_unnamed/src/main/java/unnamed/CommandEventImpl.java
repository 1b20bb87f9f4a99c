package unnamed;

import com.cyrenia.openapi.util.DispatchableEvent;
import com.cyrenia.together.service.command.Command;

import java.util.EventListener;

/**
 * Event fired for one step of a command's life; kind selects which CommandListener method dispatch
 * calls, from 1 (added to queue) to 9 (queue empty).
 */
public class CommandEventImpl extends DispatchableEvent implements CommandEvent {

    public int kind;
    public Command command;
    public Object data;

    /**
     * Tracing happens at construction, so every event is logged once when created, before any
     * listener sees it.
     */
    public CommandEventImpl(TaskScheduler services, int i, Command command1) {
        super(services);
        kind = i;
        command = command1;
        if (CommandDiagnostic.isTraceEnabled())
            traceEvent();
    }

    public CommandEventImpl(TaskScheduler services, int i, Command command1, Object obj) {
        super(services);
        kind = i;
        command = command1;
        data = obj;
        if (CommandDiagnostic.isTraceEnabled())
            traceEvent();
    }

    /**
     * The listener must be a CommandListener, or the cast fails. A kind outside 1 to 9 reaches no
     * listener method and is silently dropped.
     */
    public void dispatch(EventListener eventlistener) {
        switch (kind) {
            case 1:
                ((CommandListener) eventlistener).commandAddedToQueue(this);
                break;

            case 2:
                ((CommandListener) eventlistener).commandTransactionStart(this);
                break;

            case 3:
                ((CommandListener) eventlistener).commandExecuting(this);
                break;

            case 4:
                ((CommandListener) eventlistener).commandExecuted(this);
                break;

            case 5:
                ((CommandListener) eventlistener).commandTransactionCompleting(this);
                break;

            case 6:
                ((CommandListener) eventlistener).commandTransactionCompleted(this);
                break;

            case 7:
                ((CommandListener) eventlistener).commandToUndoChanged(this);
                break;

            case 8:
                ((CommandListener) eventlistener).commandToRedoChanged(this);
                break;

            case 9:
                ((CommandListener) eventlistener).commandQueueIsEmpty(this);
                break;
        }
    }

    public Command getCommand() {
        return command;
    }

    public int getKind() {
        return kind;
    }

    public Object getData() {
        return data;
    }

    /**
     * Message text matches the listener method that dispatch calls for the same kind. Kind 9 omits
     * the command, which may be absent for that event.
     */
    private void traceEvent() {
        switch (kind) {
            case 1:
                CommandDiagnostic.traceCommand((new StringBuffer()).append("commandAddedToQueue:").append(command).toString());
                break;

            case 2:
                CommandDiagnostic.traceCommand((new StringBuffer()).append("commandTransactionStart:").append(command).toString());
                break;

            case 3:
                CommandDiagnostic.traceCommand((new StringBuffer()).append("commandExecuting:").append(command).toString());
                break;

            case 4:
                CommandDiagnostic.traceCommand((new StringBuffer()).append("commandExecuted:").append(command).toString());
                break;

            case 5:
                CommandDiagnostic.traceCommand((new StringBuffer()).append("commandTransactionCompleting:").append(command).toString());
                break;

            case 6:
                CommandDiagnostic.traceCommand((new StringBuffer()).append("commandTransactionCompleted:").append(command).toString());
                break;

            case 7:
                CommandDiagnostic.traceCommand((new StringBuffer()).append("commandToUndoChanged:").append(command).toString());
                break;

            case 8:
                CommandDiagnostic.traceCommand((new StringBuffer()).append("commandToRedoChanged:").append(command).toString());
                break;

            case 9:
                CommandDiagnostic.traceCommand("commandQueueIsEmpty");
                break;
        }
    }
}
