package unnamed;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Passes the ValueCell's value, not the node, to the delegate, then colors the background. The
 * node's own flag picks green or yellow, and the table's selection darkens it.
 */
public class BackgroundCellRenderer implements TableCellRenderer {
    
    public final TreeColors owner;
    public TableCellRenderer delegate;
    
    
    public BackgroundCellRenderer( TreeColors owner, TableCellRenderer delegate ) {
        
        this.owner = owner;
        this.delegate = delegate;
        
    }
    
    public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column ) {
        
        ValueCell tn = (ValueCell)value;
        value = tn.getValue();
        Component retval = delegate.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
        retval.setBackground( owner.backgroundFor( tn.isSelected(), isSelected ));
        if ( retval instanceof JComponent ) {
            JComponent component = (JComponent) retval;
        }
        return retval;
        
    }
    
}
