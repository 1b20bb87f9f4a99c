package unnamed;

import java.awt.Component;

import javax.swing.table.TableCellEditor;

/**
 * Gives the delegate the ValueCell's value instead of the node; every other call is forwarded
 * unchanged. Listeners therefore attach to the delegate, and getCellEditorValue returns its plain
 * value, not a ValueCell.
 */
public class NodeCellEditor implements TableCellEditor {
    
    public final TreeColors owner;
    public TableCellEditor delegate;
    
    public NodeCellEditor( TreeColors owner, TableCellEditor delegate ) {
        this.owner = owner;
        this.delegate = delegate;
    }
    
    
    public void addCellEditorListener(javax.swing.event.CellEditorListener l) {
        delegate.addCellEditorListener( l );
    }
    
    public void cancelCellEditing() {
        delegate.cancelCellEditing();
    }
    
    public Object getCellEditorValue() {
        return delegate.getCellEditorValue();
    }
    
    public java.awt.Component getTableCellEditorComponent(javax.swing.JTable table, Object value, boolean isSelected, int row, int column) {
        // The value must be a ValueCell; anything else throws ClassCastException.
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
