/*
 * Adapts a JTree-backed tree table so that it can add two extra columns after the tree model's own
 * columns, reading and writing the per-field meta properties ".meta.level" and ".meta.final". A
 * SingleProperty decides whether they appear: its listener calls refreshColumns, which swaps the
 * columns array between META_COLUMNS and the empty NO_COLUMNS and fires a structure change. Each
 * column accessor splits its index into a tree part, handled by the superclass, and a meta part,
 * which resolves the row to an InspectorTreeNode's UINode and delegates to a ConfigColumn.
 */
package unnamed;

import com.cyrenia.openapi.util.propertyMap.PropertyMap;
import com.cyrenia.util.SingleProperty;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;

/**
 * Table model of the config tree. Besides the tree columns it can show the
 * meta columns "Level" and "Final", switched on and off by a property.
 */
public class ConfigTableModel extends TreeTableViewModel {

    public static final String ADAPTER_CLASS_NAME =
        "com.cyrenia.together.impl.configUI.inspector.ConfigTableModelAdapter";

    /**
     * Each meta column builds its property key by appending a suffix to the field's key, so key
     * "font.size" gives "font.size.meta.level", and works through that field's property map; a UI
     * that is not a PropertyFieldListener reads as null and stores nothing.
     */
    public static ConfigColumn[] META_COLUMNS = new ConfigColumn[] {
        new ConfigColumn() {
            public String getName() {
                return "Level";
            }

            public Object getValue(UINode target) {
                // The cast assumes every UINode's UI is a FieldView; any other UI raises
                // ClassCastException.
                FieldView fc = (FieldView) target.getUI();
                if (fc instanceof PropertyFieldListener) {
                    PropertyFieldListener pfc = (PropertyFieldListener)fc;
                    return pfc.getProperties().getPropertyValue(fc.getKey() + ".meta.level");
                }
                return null;
            }

            public Class getValueClass() {
                // The Class object is looked up once through class$ and then cached in the static
                // field.
                return integerClass != null ? integerClass :
                    (integerClass = class$("java.lang.Integer"));
            }

            // Level is reported editable for every node; whether an edit is stored is decided in
            // setValue.
            public boolean isEditable(UINode target) {
                return true;
            }

            public void setValue(UINode target, Object value) {
                FieldView fc = (FieldView) target.getUI();
                if (fc instanceof PropertyFieldListener) {
                    PropertyFieldListener pfc = (PropertyFieldListener)fc;
                    pfc.getProperties().setPropertyValue(fc.getKey() + ".meta.level",
                        value);
                }
            }
        },

        new ConfigColumn() {
            public String getName() {
                return "Final";
            }

            public Object getValue(UINode target) {
                FieldView fc = (FieldView) target.getUI();
                if (fc instanceof PropertyFieldListener) {
                    PropertyFieldListener pfc = (PropertyFieldListener)fc;
                    return pfc.getProperties().getPropertyValue(fc.getKey() + ".meta.final");
                }
                return null;
            }

            public Class getValueClass() {
                return booleanClass != null ? booleanClass :
                    (booleanClass = class$("java.lang.Boolean"));
            }

            public boolean isEditable(UINode target) {
                FieldView fc = (FieldView) target.getUI();
                if (fc instanceof PropertyFieldListener) {
                    PropertyFieldListener pfc = (PropertyFieldListener)fc;
                    // Final is editable only when the property map reports its meta key as
                    // writable; other UIs give false.
                    return pfc.getProperties().isPropertyWritable(fc.getKey() + ".meta.final");
                }
                return false;
            }

            public void setValue(UINode target, Object value) {
                FieldView fc = (FieldView) target.getUI();
                if (fc instanceof PropertyFieldListener) {
                    PropertyFieldListener pfc = (PropertyFieldListener)fc;
                    pfc.getProperties().setPropertyValue(fc.getKey() + ".meta.final",
                        value);
                }
            }
        },
    };

    /**
     * Shared empty array, so columns is never null and the meta index range is empty while hidden.
     */
    public static ConfigColumn[] NO_COLUMNS = new ConfigColumn[0];

    /**
     * Decides whether the meta columns are shown; when it is null they stay hidden, because
     * refreshColumns then does nothing.
     */
    public SingleProperty property;
    public ConfigColumn[] columns = NO_COLUMNS;

    // Construction interface:

    public ConfigTableModel(JTree tree, PropertyMap map, SingleProperty p) {
        super(tree, map);
        property = p;
        if (property != null) {
            // Every change of the property re-evaluates visibility, so the table follows the
            // setting for as long as the model lives.
            property.addPropertyChangeListener(
                new PropertyChangeListener() {
                    public void propertyChange(PropertyChangeEvent evt) {
                        refreshColumns();
                    }
                }
            );
        }
        // Applies the property's current value at construction; without this call the meta columns
        // would not appear until the first change.
        refreshColumns();
    }

    // TreeTableModel interface:

    // We override most of table model methods because we have to handle
    // target relocation: native target (our inner node) -> UINode target.

    public Class getColumnClass(int column) {
        int nativeColumns = getTreeColumnCount();
        // Indexes below the tree column count, or past the last meta column, go to the superclass;
        // with 2 tree columns and meta shown, index 2 is Level, 3 is Final and 4 goes to super.
        if (column < nativeColumns ||
            column >= columns.length + nativeColumns) {
            return super.getColumnClass(column);
        } else {
            return columns[column - nativeColumns].getValueClass();
        }
    }

    public int getColumnCount() {
        int nativeColumns = getTreeColumnCount();
        return nativeColumns + columns.length;
    }

    public String getColumnName(int column) {
        int nativeColumns = getTreeColumnCount();
        if (column < nativeColumns ||
            column >= columns.length + nativeColumns) {
            return super.getColumnName(column);
        } else {
            return columns[column - nativeColumns].getName();
        }
    }

    public int getRowCount() {
        return super.getRowCount();
    }

    private int getTreeColumnCount() {
        // Calls the superclass count so that only tree columns are counted; this.getColumnCount
        // would include the meta columns.
        return super.getColumnCount();
    }

    public Object getValueAt(int row, int column) {
        int nativeColumns = getTreeColumnCount();
        if (column < nativeColumns ||
            column >= columns.length + nativeColumns) {
            return super.getValueAt(row, column);
        } else {
            column -= nativeColumns;
            TreeNode node = getNodeAt(row);

            // Rows that are not InspectorTreeNodes have no UINode, so their meta cells read as
            // null.
            if (node instanceof InspectorTreeNode) {
                UINode uiNode =
                    ((InspectorTreeNode)node).getUINode();

                return columns[column].getValue(uiNode);
            }
        }
        return null;
    }

    public boolean isCellEditable(int row, int column) {
        int nativeColumns = getTreeColumnCount();

        if (column < nativeColumns ||
            column >= columns.length + nativeColumns) {

            return super.isCellEditable(row, column);
        } else {
            column -= nativeColumns;
            TreeNode node = getNodeAt(row);

            // Meta cells on other node types are never editable.
            if (node instanceof InspectorTreeNode) {
                UINode uiNode =
                    ((InspectorTreeNode)node).getUINode();

                return columns[column].isEditable(uiNode);
            }
        }
        return false;
    }

    public void setValueAt(Object value, int row, int column) {
        int nativeColumns = getTreeColumnCount();

        if (column < nativeColumns ||
            column >= columns.length + nativeColumns) {

            super.setValueAt(value, row, column);
        } else {
            column -= nativeColumns;
            TreeNode node = getNodeAt(row);
            // Edits to meta cells on other node types are dropped.
            if (node instanceof InspectorTreeNode) {
                UINode uiNode =
                    ((InspectorTreeNode)node).getUINode();

                columns[column].setValue(uiNode, value);
            }
        }
    }

    // Our customization interface:

    public void refreshColumns() {
        if (property != null) {
            Object value = property.getValue();
            boolean showColumns = false;
            // A non-null value shows the columns unless it is Boolean false; the string "no" still
            // shows them, while null hides them.
            if (value != null) {
                showColumns = true;
                if (value instanceof Boolean) {
                    showColumns = ((Boolean)value).booleanValue();
                }
            }
            columns = showColumns ? META_COLUMNS : NO_COLUMNS;
            // Fires a structure change so attached tables rebuild their column set after the swap.
            fireTableStructureChanged();
        }
    }

    // Implementation:

    public static Class integerClass;
    /**
     * Lazy caches for the value classes of the Level and Final columns, filled by their
     * getValueClass.
     */
    public static Class booleanClass;

    /**
     * Loads the class with the given name.
     */
    public static Class class$(String className) {
        try {
            // A missing class turns the checked ClassNotFoundException into a NoClassDefFoundError
            // carrying the same message.
            return Class.forName(className);
        } catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }

}
