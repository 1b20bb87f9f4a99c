package unnamed;

/**
 * The debugger's table of classes that stepping skips, over the class filter model of the
 * project's debugger settings.
 */
public class SkipClassTable extends ModelTable {
    public SkipClassTable(ClassTableModel model) {
        super(model);
    }
}
