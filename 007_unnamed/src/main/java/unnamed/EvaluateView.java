package unnamed;

/**
 * The debugger's "Evaluate/Modify" tab: the table of watched names of the project's debugger
 * settings, shown and refreshed like the other table views of the debugger.
 */
public class EvaluateView extends ModelTable {
    public EvaluateView(MethodFilterModel model) {
        super(model);
    }
}
