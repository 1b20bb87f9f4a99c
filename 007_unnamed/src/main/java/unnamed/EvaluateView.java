package unnamed;

import com.cyrenia.together.impl.debugger.core.tables.TblRow;

/**
 * The debugger's "Evaluate/Modify" tab: the table of watched names of the project's debugger
 * settings, shown and refreshed like the other table views of the debugger.
 */
public class EvaluateView extends ModelTable {
    public EvaluateView(MethodFilterModel model) {
        super(model);
    }

    /** Selects the row's line (in a model that keeps rows) and scrolls it into sight. */
    public void selectRow(TblRow row) {
        int index = getModel() instanceof RowModel ? ((RowModel) getModel()).indexOfRow(row) : -1;
        if (index >= 0) {
            getTable().setRowSelectionInterval(index, index);
            getTable().scrollRectToVisible(getTable().getCellRect(index, 0, true));
        }
    }
}
