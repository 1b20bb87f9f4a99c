/*
 * Table model for attribute rows. It names the column indices and decides, for each row, which
 * columns may be edited based on that row's type and occurrence.
 */
package unnamed;

import com.cyrenia.openapi.ide.inspector.util.table.RwiElementsComponent;

public class AttributeTableModel extends ValidatingTableModel {
    public static final short NAME_COLUMN             = 0;
    public static final short TYPE_COLUMN             = 1;
    public static final short DATA_TYPE_COLUMN        = 2;
    public static final short ENUM_TYPE_COLUMN        = 3;
    public static final short ENUM_VALUES_COLUMN      = 4;
    public static final short OCCURS_COLUMN           = 5;
    public static final short FIXED_COLUMN            = 6;
    public static final short FIXED_VALUE_COLUMN      = 7;

    /**
     * All three values are read on every call, whatever the column. Example: a row with attype
     * "enumeration" and $occurs "implied" allows name, type, enum type, enum values and occurs,
     * but not data type, fixed or fixed value. Null or unknown values make the dependent columns
     * read-only.
     */
    public boolean isColumnEditable(int row, int column) {
	Object typeValue         =
	    getInspectorProperty(row, TYPE_COLUMN).getValue();
	Object enumValue         =
	    getInspectorProperty(row, ENUM_TYPE_COLUMN).getValue();
	Object requiredValue     =
	    getInspectorProperty(row, OCCURS_COLUMN).getValue();

	// some columns are only editable for a matching type or occurrence
	switch(column) {
	    case DATA_TYPE_COLUMN:
		if (!"atomic".equals(typeValue)) return false;
		break;
	    case ENUM_TYPE_COLUMN:
	    case ENUM_VALUES_COLUMN:
		if (!"enumeration".equals(typeValue))return false;
		break;
	    case FIXED_COLUMN:
	    case FIXED_VALUE_COLUMN:
		if (!"required".equals(requiredValue)) return false;
		break;
	}

	return true;
    }
    public AttributeTableModel(RwiElementsComponent changeStatusComponent) {
	super(changeStatusComponent);
    }
}
