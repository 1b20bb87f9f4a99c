/*
 * Defines the eight columns of the attribute table. Each is bound to a model index from
 * AttributeTableModel and has a localized header, a preferred and minimum width, and its own
 * PropertyValueEditor. Columns are appended in index order 0 to 7, so the initial left-to-right
 * layout matches the model and the property order that AttributeInspector builds.
 */
package unnamed;

import com.cyrenia.openapi.ide.inspector.util.table.PropertyValueEditor;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

public class AttributeColumnModel extends DefaultTableColumnModel {
    public AttributeColumnModel() {
        // The name header uses the "*.property.name" key, while the other headers use keys under
        // "xmlAttribute.property".
        TableColumn nameColumn               =
            new TableColumn(AttributeTableModel.NAME_COLUMN);
        nameColumn.setHeaderValue(
            StructureDiagramMessages.lookupMessage("*.property.name"));
        nameColumn.setPreferredWidth(100);
        nameColumn.setMinWidth(70);
        // Each column is given its own editor instance instead of one shared editor.
        nameColumn.setCellEditor(new PropertyValueEditor());

        TableColumn typeColumn               =
	    new TableColumn(AttributeTableModel.TYPE_COLUMN);
	typeColumn.setHeaderValue(
	    StructureDiagramMessages.lookupMessage("xmlAttribute.property.type"));
	typeColumn.setPreferredWidth(100);
	typeColumn.setMinWidth(70);
	typeColumn.setCellEditor(new PropertyValueEditor());

        TableColumn dataTypeColumn           =
	    new TableColumn(AttributeTableModel.DATA_TYPE_COLUMN);
	dataTypeColumn.setHeaderValue(
	    StructureDiagramMessages.lookupMessage("xmlAttribute.property.datatype"));
	dataTypeColumn.setPreferredWidth(150);
	dataTypeColumn.setMinWidth(70);
	dataTypeColumn.setCellEditor(new PropertyValueEditor());

	TableColumn enumTypeColumn           =
	    new TableColumn(AttributeTableModel.ENUM_TYPE_COLUMN);
	enumTypeColumn.setHeaderValue(
	    StructureDiagramMessages.lookupMessage("xmlAttribute.property.enumtype"));
	enumTypeColumn.setPreferredWidth(100);
	enumTypeColumn.setMinWidth(70);
	enumTypeColumn.setCellEditor(new PropertyValueEditor());

	TableColumn enumValuesColumn         =
	    new TableColumn(AttributeTableModel.ENUM_VALUES_COLUMN);
	enumValuesColumn.setHeaderValue(
	    StructureDiagramMessages.lookupMessage("xmlAttribute.property.enumvalues"));
	enumValuesColumn .setPreferredWidth(100);
	enumValuesColumn .setMinWidth(70);
	enumValuesColumn.setCellEditor(new PropertyValueEditor());

	TableColumn occursColumn             =
	    new TableColumn(AttributeTableModel.OCCURS_COLUMN);
	occursColumn.setHeaderValue(
	    StructureDiagramMessages.lookupMessage("xmlAttribute.property.occurs"));
	occursColumn.setPreferredWidth(70);
	occursColumn.setMinWidth(70);
	occursColumn.setCellEditor(new PropertyValueEditor());

	// The fixed column holds the boolean "fixed" flag and is narrower, at 40 pixels preferred and
	// minimum; the other columns keep a 70 pixel minimum.
	TableColumn fixedColumn             =
	    new TableColumn(AttributeTableModel.FIXED_COLUMN);
	fixedColumn.setHeaderValue(
	    StructureDiagramMessages.lookupMessage("xmlAttribute.property.fixed"));
	fixedColumn.setPreferredWidth(40);
	fixedColumn.setMinWidth(40);
	fixedColumn.setCellEditor(new PropertyValueEditor());

	TableColumn fixedValueColumn             =
	    new TableColumn(AttributeTableModel.FIXED_VALUE_COLUMN);
	fixedValueColumn.setHeaderValue(
	    StructureDiagramMessages.lookupMessage("xmlAttribute.property.fixed.value"));
	fixedValueColumn.setPreferredWidth(100);
	fixedValueColumn.setMinWidth(70);
	fixedValueColumn.setCellEditor(new PropertyValueEditor());

        // The order of these calls sets the order of the visible columns. Reordering them moves
        // columns on screen but does not change which model index, and so which property, each
        // column shows.
        addColumn(nameColumn);
        addColumn(typeColumn);
        addColumn(dataTypeColumn);
        addColumn(enumTypeColumn);
        addColumn(enumValuesColumn);
        addColumn(occursColumn);
        addColumn(fixedColumn);
        addColumn(fixedValueColumn);
    }
}
