package unnamed;

/**
 * Table model of the watched names (the settings' watched classes and methods whose values the
 * evaluate view shows): a list of names like the traced-class table.
 */
public class MethodFilterModel extends ClassTableModel {

    public MethodFilterModel(DebuggerSettings settings) {
        super(settings);
    }
}
