/*
 * Builds the inspector field that shows a property's subproperties as a two-column table of names
 * and values. execute reads the property context, takes the first property under the key (or adds
 * an empty one when the map allows it), wraps it in a PropertyEditor and a TableFieldView, and
 * registers both as listeners on that key. The view keeps its rows in a Vector read from the
 * property's subproperties, and the table model reads and writes through that Vector. Edits made
 * in the table raise updatingModel, so the change notices they cause do not reload the rows during
 * the edit.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.openapi.util.propertyMap.Property;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;
import com.cyrenia.openapi.util.propertyMap.PropertyMapEvent;
import com.cyrenia.openapi.util.propertyMap.PropertyMapListener;
import com.cyrenia.openapi.util.propertyMap.PropertyProviderAdapter;
import com.cyrenia.together.tools.ClassMap;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * The inspector field macro "TableField": the subproperties of the property under the item's key
 * (found, or added first when the map allows it, as for StringField) in a table of name and value
 * rows; the value of a writable subproperty is edited in its cell. The table follows later changes
 * of the property.
 */
public class TableFieldMacro extends AbstractQuery {

    public Object execute(Context context) {
        // The cast is unchecked; register names this context class as the macro's only argument
        // type.
        CustomInspectorPropertyContext pc = (CustomInspectorPropertyContext) context.getInstanceOf(
                ClassMap.forName("com.cyrenia.component.customInspector.query.CustomInspectorPropertyContext"));

        // The node is made non-expandable because the subproperties appear in the table rather
        // than as child nodes.
        if (pc.getNode() != null)
            pc.getNode().setExpandable(false);
        PropertyMap pm = pc.getPropertyMap();
        String key = pc.getKey();
        Property p = null;
        // Only the first property the adapter enumerates for the key is used; when there is none
        // and the map can add one, a property with a null value is added.
        Enumeration propsEnum = new PropertyProviderAdapter(pm, key).properties();
        if (propsEnum.hasMoreElements())
            p = (Property) propsEnum.nextElement();
        else if (pm.canAddProperty(key, null))
            p = pm.addProperty(key, null);
        // With no property and no way to add one, the macro gives no view.
        if (p == null)
            return null;
        PropertyEditor pe = new PropertyEditor(pm, p, pc.getName());
        if (!pc.isEnabled())
            pe.setEnabled(false);
        if (pc.isReadOnly())
            pe.setReadOnly(true);
        // Both the editor and the view listen on the same key, and the editor is registered first.
        pm.addPropertyMapListener(key, pe);
        TableFieldView view = new TableFieldView(pe);
        pm.addPropertyMapListener(key, view);
        return view;
    }

    public static void register() {
        QueryManager.getInstance().registerMacro(new TableFieldMacro(), "TableField", new Class[] {
                ClassMap.forName("com.cyrenia.component.customInspector.query.CustomInspectorPropertyContext") });
    }

    /**
     * The table of the subproperties of one property.
     */
    public static class TableFieldView extends BasicInspectorPropertyView implements PropertyMapListener {
        public PropertyEditor editor;
        /** The subproperties shown, in the order of the table rows. */
        public Vector rows = new Vector();
        public JTable table;
        public JScrollPane scrollPane;

        /**
         * Row i shows the i-th element of rows; column 0 holds the key and column 1 the value, and
         * a null is shown as an empty string.
         */
        public AbstractTableModel tableModel = new AbstractTableModel() {
            public int getRowCount() {
                return rows.size();
            }

            public int getColumnCount() {
                return 2;
            }

            public String getColumnName(int column) {
                return column == 0 ? "Name" : "Value";
            }

            public Object getValueAt(int row, int column) {
                Property sub = (Property) rows.elementAt(row);
                Object v = column == 0 ? sub.getKey() : sub.getValue();
                return v == null ? "" : v.toString();
            }

            public boolean isCellEditable(int row, int column) {
                // Only the value column is editable, and only while the view is enabled, not
                // read-only, and the subproperty is writable.
                return column == 1 && enabled && !readOnly && ((Property) rows.elementAt(row)).isWritable();
            }

            /** An edited value the subproperty refuses is left as it was. */
            public void setValueAt(Object value, int row, int column) {
                Property sub = (Property) rows.elementAt(row);
                if (!sub.canSetValue(value))
                    return;
                // Setting the value fires propertiesChanged and onValueChanged; with the flag up
                // they skip reload, which would otherwise rebuild rows while the table is still
                // committing this edit. The finally block clears the flag even if setValue throws.
                updatingModel = true;
                try {
                    sub.setValue(value);
                } finally {
                    updatingModel = false;
                }
                fireTableCellUpdated(row, column);
            }
        };

        public TableFieldView(PropertyEditor editor) {
            super(editor);
            this.editor = editor;
            reload();
        }

        /** Reads the subproperties again; a property without subproperties gives an empty table. */
        public void reload() {
            // The rows are cleared and refilled from the current subproperties, then the table is
            // told to reread every row.
            rows.removeAllElements();
            PropertyMap subproperties = editor.getProperty().getSubproperties();
            if (subproperties != null) {
                for (Enumeration e = subproperties.properties(); e.hasMoreElements();)
                    rows.addElement(e.nextElement());
            }
            tableModel.fireTableDataChanged();
        }

        public Component createEditorComponent() {
            // The table and scroll pane are built once and reused; dispose sets both to null, so a
            // later call builds new ones.
            if (scrollPane == null) {
                table = new JTable(tableModel);
                // The viewport is four rows high, for example 64 pixels at a 16-pixel row height.
                table.setPreferredScrollableViewportSize(new Dimension(200, 4 * table.getRowHeight()));
                scrollPane = new JScrollPane(table);
            }
            return scrollPane;
        }

        public Component createLabelComponent() {
            return null;
        }

        /** The property or one of its subproperties changed elsewhere: the table is read again. */
        public void propertiesChanged(PropertyMapEvent e) {
            if (!updatingModel)
                reload();
        }

        public void onValueChanged(Object newValue) {
            super.onValueChanged(newValue);
            if (!updatingModel)
                reload();
        }

        public void setReadOnly(boolean readOnly) {
            super.setReadOnly(readOnly);
            // Switching to read-only during an edit cancels that edit, so the open cell cannot be
            // committed.
            if (table != null && table.isEditing() && readOnly)
                table.getCellEditor().cancelCellEditing();
        }

        public void dispose() {
            // The view stops listening on its key before its components are dropped.
            editor.getPropertyMap().removePropertyMapListener(editor.getKey(), this);
            table = null;
            scrollPane = null;
            super.dispose();
        }
    }
}
