/*
 * Table view that resets its column widths whenever columns appear. createView builds a
 * PropertyTreeTable bound to the given SingleProperty, registers a column-model listener and sizes
 * the columns at once. Each columnAdded event repeats the sizing. dispose detaches the listener
 * before releasing the property and the rest of the view.
 */
package unnamed;

import com.cyrenia.openapi.util.propertyMap.PropertyMap;
import com.cyrenia.util.SingleProperty;

import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableColumnModel;

public class ResizingTableView extends AbstractTableView {

    public SingleProperty property;

    public TableColumnModelListener columnListener = new TableColumnModelListener() {
        public void columnAdded(TableColumnModelEvent e) {
            // Only additions resize the columns; moves, margin changes and removals are ignored.
            notifyColumnAdded(TableColumnModel.class.cast(e.getSource()));
        }

        public void columnMarginChanged(ChangeEvent e) {
        }

        public void columnMoved(TableColumnModelEvent e) {
        }

        public void columnRemoved(TableColumnModelEvent e) {
        }

        public void columnSelectionChanged(ListSelectionEvent e) {
        }
    };

    public ResizingTableView(UINode model, NodeUIFactory uiFactory,
            SingleProperty property) {
        super(model, uiFactory);
        ConfigUIDiagnostic.traceConfigUI("Location");
        this.property = property;
    }

    private void notifyColumnAdded(TableColumnModel columnModel) {
        adjustColumnWidths(columnModel);
    }

    public TreeTableView createView(int originalVisibleRows, PropertyMap bundle) {
        PropertyTreeTable table = new PropertyTreeTable(getModel(),
                originalVisibleRows, bundle, property);
        table.getColumnModel().addColumnModelListener(columnListener);
        adjustColumnWidths(table.getColumnModel());
        return table;
    }

    /**
     * The listener is removed from the current table's column model, and the property is cleared
     * before the superclass disposes the rest.
     */
    public void dispose() {
        JTable table = getTable();
        if (table != null) {
            table.getColumnModel().removeColumnModelListener(columnListener);
        }
        property = null;
        super.dispose();
    }

    /**
     * With four or more columns the first gets 2000, the second 1000, and the third and fourth 200
     * each; with two or three columns only the first two are set, and with fewer than two none
     * are.
     */
    private void adjustColumnWidths(TableColumnModel columnModel) {
        if (columnModel.getColumnCount() >= 2) {
            columnModel.getColumn(0).setPreferredWidth(2000);
            columnModel.getColumn(1).setPreferredWidth(1000);
        }
        if (columnModel.getColumnCount() >= 4) {
            columnModel.getColumn(2).setPreferredWidth(200);
            columnModel.getColumn(3).setPreferredWidth(200);
        }
        // sizeColumnsToFit(-1) then adjusts all columns to the table width starting from these
        // preferred widths; without a table only the preferred widths are set.
        JTable table = getTable();
        if (table != null) {
            table.sizeColumnsToFit(-1);
        }
    }
}
