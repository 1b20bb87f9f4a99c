package unnamed;

import com.cyrenia.together.impl.debugger.core.tables.TblRow;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * A debugger view showing a table model of rows (breakpoints, skipped classes, watched names) in
 * a scrolled table: it is attached to the debugger manager like the tree views, hands the
 * selected row object (not its index) to its actions, and has a remove action for the selected
 * row. Subclasses decide how a row is removed and what a click does.
 */
public class ModelTable {
    public TableModel model;
    public JTable table;
    public JScrollPane scrollPane;
    public DebuggerManager manager;
    public DescribedAction removeAction;

    public ModelTable(TableModel model) {
        this.model = model;
        table = new JTable(model);
        scrollPane = new JScrollPane(table);
        removeAction = new DescribedAction("Remove", 'R', "Remove") {
            public void actionPerformed(ActionEvent event) {
                Object row = getSelectedRow();
                if (row instanceof TblRow) {
                    removeRow((TblRow) row);
                }
            }
        };
        removeAction.setEnabled(false);
    }

    /** Sets the table up once it is attached: clicks and selection changes reach the subclass. */
    public void initialize() {
        table.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent event) {
                handleMouseClick(event);
            }
        });
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent event) {
                removeAction.setEnabled(getSelectedRow() != null);
            }
        });
    }

    public void attach(DebuggerManager manager) {
        this.manager = manager;
    }

    public void dispose() {
        manager = null;
    }

    public TableModel getModel() {
        return model;
    }

    public TableColumnModel getColumnModel() {
        return table.getColumnModel();
    }

    public JTable getTable() {
        return table;
    }

    public Component getComponent() {
        return scrollPane;
    }

    public DescribedAction getRemoveAction() {
        return removeAction;
    }

    /**
     * The row object of the selected line: the model's own row for a row model, otherwise the
     * first cell of the line that holds a row; null when nothing is selected.
     */
    public Object getSelectedRow() {
        int index = table.getSelectedRow();
        if (index < 0) {
            return null;
        }
        if (model instanceof TraceTableModelBase) {
            return ((TraceTableModelBase) model).getRow(index);
        }
        for (int column = 0; column < model.getColumnCount(); column++) {
            Object value = model.getValueAt(index, column);
            if (value instanceof TblRow) {
                return value;
            }
        }
        return null;
    }

    /** Removes the row from the model when the model keeps rows; subclasses check first. */
    public void removeRow(TblRow row) {
        if (model instanceof TraceTableModelBase) {
            ((TraceTableModelBase) model).removeRow(row);
        }
    }

    /** A double click opens the selected row's editor when the row has one. */
    public void handleMouseClick(MouseEvent event) {
        if (event.getClickCount() == 2) {
            table.editCellAt(table.getSelectedRow(), table.getSelectedColumn());
        }
    }

    /** Repaints the rows with the values they have now. */
    public void refresh() {
        table.repaint();
    }

    /** Rereads the whole model (rows added or removed). */
    public void reloadView() {
        if (model instanceof AbstractTableModel) {
            ((AbstractTableModel) model).fireTableDataChanged();
        }
        refresh();
    }

    /** Shows the window the table was put into (a dialog when no debugger panel is open). */
    public void open() {
        Window window = SwingUtilities.getWindowAncestor(scrollPane);
        if (window != null) {
            window.pack();
            window.setVisible(true);
        }
    }
}
