package com.cyrenia.openapi.ide.inspector.util.table;

import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;
import com.cyrenia.openapi.rwi.RwiProperty;

import java.awt.Color;
import java.awt.Component;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * The default cell renderer for property values in the inspector: Boolean values as a
 * check box, colors as a color, lists as comma separated text, other values as text;
 * values of read-only properties are grayed.
 */
public class PropertyValueRenderer extends DefaultTableCellRenderer {

    /** The renderer on the "control" background. */
    public static final PropertyValueRenderer INSTANCE = new PropertyValueRenderer(true, false);

    /** The renderer on a white background. */
    public static final PropertyValueRenderer WHITE_INSTANCE = new PropertyValueRenderer(true, true);

    private boolean myEnableSelectionBorder;
    private Color myBackground;
    private BooleanRenderer myBooleanRenderer;

    /**
     * @param enableSelectionBorder true to mark the selected cell with a border
     * @param backgroundIsWhite true for a white background, false for "control"
     */
    public PropertyValueRenderer(boolean enableSelectionBorder, boolean backgroundIsWhite) {
        myEnableSelectionBorder = enableSelectionBorder;
        myBackground = backgroundIsWhite ? Color.white : UIManager.getColor("control");
        myBooleanRenderer = new BooleanRenderer(LEFT, backgroundIsWhite);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                   boolean hasFocus, int row, int column) {
        if (value instanceof Boolean) {
            return myBooleanRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }
        IdeInspectorProperty property =
                PropertyTableModel.extractIdeInspectorPropertyFromModel(table.getModel(), row, column);
        super.getTableCellRendererComponent(table, toText(value), false, false, row, column);
        setEnabled(property == null || property.isWritable());
        setBackground(value instanceof Color ? (Color) value : myBackground);
        setBorder(myEnableSelectionBorder && isSelected
                ? BorderFactory.createLineBorder(table.getSelectionBackground())
                : BorderFactory.createEmptyBorder(1, 1, 1, 1));
        return this;
    }

    private static String toText(Object value) {
        if (value == null || value == IdeInspectorProperty.UNDEFINED_VALUE || value instanceof Color) {
            return "";
        }
        if (value instanceof Vector) {
            Vector values = (Vector) value;
            StringBuffer text = new StringBuffer();
            for (int i = 0; i < values.size(); i++) {
                if (i > 0) {
                    text.append(",");
                }
                Object item = values.elementAt(i);
                text.append(item instanceof RwiProperty ? ((RwiProperty) item).getValue() : String.valueOf(item));
            }
            return text.toString();
        }
        return value.toString();
    }
}
