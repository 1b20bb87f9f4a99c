package unnamed;

/**
 * Table model of the exception classes the debugger stops on (the settings' breakpoint
 * filters): a list of class names like the traced-class table.
 */
public class ExceptionFilterModel extends ClassTableModel {

    public ExceptionFilterModel(DebuggerSettings settings) {
        super(settings);
    }
}
