/*
 * Table model for entity rows that adds a per-cell editability rule on top of
 * ValidatingTableModel, keyed on column constants that match EntityColumnModel.
 */
package unnamed;

import com.cyrenia.openapi.ide.inspector.util.table.RwiElementsComponent;

public class EntityTableModel extends ValidatingTableModel {
    public static final short NAME_COLUMN = 0;
    public static final short EXTERNAL_COLUMN = 1;
    public static final short PUBLIC_ID_COLUMN = 2;
    public static final short SYSTEM_ID_COLUMN = 3;
    public static final short NOTATION_COLUMN = 4;
    public static final short VALUE_COLUMN = 5;

    public EntityTableModel(RwiElementsComponent ancestor) {
        super(ancestor);
    }

    public boolean isColumnEditable(int rowIndex, int columnIndex) {
        // external entities edit the ids and notation, internal ones only the value
        boolean external = Boolean.TRUE.equals(this.getInspectorProperty(rowIndex, 1).getValue());
        switch(columnIndex) {
            case 2:
            case 3:
            case 4:
                return external;
            case 5:
                return !external;
            // Name and external flag, columns 0 and 1, stay editable whatever the flag is.
            default:
                return true;
        }
    }
}
