package unnamed;

import javax.swing.AbstractCellEditor;

/**
 * Base of the table cell editors of the debugger views: listener handling comes from Swing's
 * AbstractCellEditor; the value is what the editor last showed.
 */
public abstract class BaseCellEditor extends AbstractCellEditor {
    public Object value;

    public Object getCellEditorValue() {
        return value;
    }
}
