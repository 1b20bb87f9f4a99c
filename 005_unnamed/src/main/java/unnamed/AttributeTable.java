/*
 * Attribute table that asks its ValidatingTableModel, cell by cell, whether a column is editable
 * and greys out the cells that are not.
 */
package unnamed;

import com.cyrenia.openapi.ide.inspector.util.table.PropertyValueRenderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

public class AttributeTable extends JTable 
implements ImportConstants, XmlNodeTypes {
public AttributeTable(ValidatingTableModel dm, TableColumnModel cm) {
    super(dm, cm);
}
/**
 * Non-editable cells are rendered greyed out.
 */
public TableCellRenderer getCellRenderer(int row, int column) {

    ValidatingTableModel vtm = (ValidatingTableModel)dataModel;

    // All editable cells share one white renderer. Each read-only cell gets a new renderer with
    // its own label in dark grey on light grey; the label is opaque so the background shows. A
    // null value is shown as empty text.
    if (vtm.isColumnEditable(row, column))
        return PropertyValueRenderer.WHITE_INSTANCE;
    else
        return new TableCellRenderer() {
		private JLabel label = new JLabel();
		{
		    label.setForeground(Color.darkGray);
		    label.setBackground(Color.lightGray);
		    label.setOpaque(true);
		}
		public Component getTableCellRendererComponent(JTable table,
							       Object value,
							       boolean ss,
							       boolean focus,
							       int row,
							       int col) {
		    label.setText(value == null ? "" : value.toString());
		    return label;
		}
	    };
}
}
