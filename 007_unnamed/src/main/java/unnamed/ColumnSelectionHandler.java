package unnamed;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ListSelectionModel;

/**
 * Selection model of a tree table's rows and columns: one row (or column) at a time.
 */
public class ColumnSelectionHandler extends DefaultListSelectionModel {
    public ColumnSelectionHandler() {
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }
}
