package unnamed;

import javax.swing.AbstractCellEditor;

/**
 * Base of the cell editors of TreeTableView: the listener list and stop/cancel handling of a
 * Swing cell editor. The tree column's editor only passes mouse events to the tree and never
 * edits a value, so there is no edited value to hand back.
 */
public abstract class TableCellEditorBase extends AbstractCellEditor {

    public Object getCellEditorValue() {
        return null;
    }
}
