/*
 * Wraps another table cell editor so that it edits the inner value of a ValueCell rather than the
 * ValueCell itself. Unlike NodeCellEditor it keeps no TreeColors reference, and all other editor
 * calls, including listener registration, go straight to the delegate.
 */
package unnamed;

import java.awt.Component;

import javax.swing.table.TableCellEditor;

public class NodeStringCellEditor implements TableCellEditor {
    
    public TableCellEditor delegate;
    
    public NodeStringCellEditor( TableCellEditor delegate ) {
        this.delegate = delegate;
    }
    
    
    public void addCellEditorListener(javax.swing.event.CellEditorListener l) {
        delegate.addCellEditorListener( l );
    }
    
    public void cancelCellEditing() {
        delegate.cancelCellEditing();
    }
    
    /**
     * The delegate's result goes back to the table as is, so the table sees the edited plain
     * value, not a rebuilt ValueCell.
     */
    public Object getCellEditorValue() {
        return delegate.getCellEditorValue();
    }
    
    public java.awt.Component getTableCellEditorComponent(javax.swing.JTable table, Object value, boolean isSelected, int row, int column) {
        // A non-ValueCell value throws ClassCastException, and a null value throws
        // NullPointerException.
        ValueCell tn = (ValueCell)value;
        value = tn.getValue();
        return delegate.getTableCellEditorComponent( table, value, isSelected, row, column );
    }
    
    public boolean isCellEditable(java.util.EventObject anEvent) {
        return delegate.isCellEditable( anEvent );
    }
    
    public void removeCellEditorListener(javax.swing.event.CellEditorListener l) {
        delegate.removeCellEditorListener( l );
    }
    
    public boolean shouldSelectCell(java.util.EventObject anEvent) {
        return delegate.shouldSelectCell( anEvent );
    }
    
    public boolean stopCellEditing() {
        return delegate.stopCellEditing();
    }
    
}
