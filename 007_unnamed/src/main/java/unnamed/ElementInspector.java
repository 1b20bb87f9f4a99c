package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;
import com.cyrenia.together.service.rwi.RwiModelEvent;
import com.cyrenia.together.service.rwi.RwiModelEx;
import com.cyrenia.together.service.rwi.RwiModelListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * The RWI inspector panel: a table of the readable properties of one element, the writable ones
 * editable. Edited values are kept until apply writes them to the element; reset rereads them.
 * The inspector listens to the model and, on each change, runs a ReinspectTask that clears it
 * when the element was deleted and reinspects it when the element's time stamp moved on.
 */
public class ElementInspector implements ConfigurablePanel, RwiModelListener {

    /** The inspected element together with its time stamp when it was read. */
    public static class Snapshot {
        public final RwiElement element;
        public final long timeStamp;

        public Snapshot(RwiElement element) {
            this.element = element;
            this.timeStamp = element == null ? 0 : element.getTimeStamp();
        }

        public RwiElement getElement() {
            return element;
        }

        public long getTimeStamp() {
            return timeStamp;
        }
    }

    /** Rows of name, value and the property behind them. */
    public class PropertyTableModel extends AbstractTableModel {
        public Vector properties = new Vector();
        public Vector values = new Vector();

        public void load(RwiElement element) {
            properties.removeAllElements();
            values.removeAllElements();
            if (element != null) {
                RwiPropertyEnumeration en = element.properties();
                while (en.hasMoreElements()) {
                    RwiProperty property = (RwiProperty) en.nextElement();
                    if (element.isPropertyReadable(property.getName())) {
                        properties.addElement(property);
                        values.addElement(property.getValue());
                    }
                }
            }
            fireTableDataChanged();
        }

        public int getRowCount() {
            return properties.size();
        }

        public int getColumnCount() {
            return 2;
        }

        public String getColumnName(int column) {
            return column == 0 ? "Property" : "Value";
        }

        public Object getValueAt(int row, int column) {
            return column == 0 ? ((RwiProperty) properties.elementAt(row)).getName() : values.elementAt(row);
        }

        public boolean isCellEditable(int row, int column) {
            return column == 1 && ((RwiProperty) properties.elementAt(row)).isWritable();
        }

        public void setValueAt(Object value, int row, int column) {
            values.setElementAt(value == null ? null : value.toString(), row);
            fireTableCellUpdated(row, column);
        }

        /** Writes the values that differ from the element's current ones. */
        public void apply(RwiElement element) {
            for (int i = 0; i < properties.size(); i++) {
                String name = ((RwiProperty) properties.elementAt(i)).getName();
                String value = (String) values.elementAt(i);
                String old = element.getProperty(name);
                boolean same = value == null ? old == null : value.equals(old);
                if (!same && element.canSetProperty(name, value)) {
                    element.setProperty(name, value);
                }
            }
        }
    }

    public Snapshot snapshot = new Snapshot(null);
    public PropertyTableModel tableModel = new PropertyTableModel();
    public JPanel panel = new JPanel(new BorderLayout());
    public JLabel titleLabel = new JLabel();
    public String[] options = new String[0];

    public ElementInspector() {
        panel.add(titleLabel, BorderLayout.NORTH);
        panel.add(new JScrollPane(new JTable(tableModel)), BorderLayout.CENTER);
        ((RwiModelEx) RwiModelAccess.getModel()).addRwiModelListener(this);
    }

    /** The element last inspected and its time stamp at that moment. */
    public static Snapshot getSnapshot(ElementInspector inspector) {
        return inspector.snapshot;
    }

    /** Shows the given element (null clears the panel). */
    public void inspect(RwiElement element) {
        snapshot = new Snapshot(element);
        tableModel.load(element);
    }

    public void modelChanged(RwiModelEvent event) {
        SwingUtilities.invokeLater(new ReinspectTask(event, this));
    }

    public void apply() {
        if (snapshot.getElement() != null) {
            tableModel.apply(snapshot.getElement());
            inspect(snapshot.getElement());
        }
    }

    public void reset() {
        inspect(snapshot.getElement());
    }

    public void setElement(RwiElement element) {
        inspect(element);
    }

    public RwiElement getElement() {
        return snapshot.getElement();
    }

    public void setTitle(String title) {
        titleLabel.setText(title);
    }

    public Component getComponent() {
        return panel;
    }

    /** Options name the property pages to show; the table shows every readable property. */
    public void setOptions(String[] options) {
        this.options = options == null ? new String[0] : options;
    }
}
