/*
 * Builds the fixed six-column layout of the entity table: name, external flag, public id, system
 * id, notation and value. Each column is a TableColumn bound to model index 0 to 5, with a
 * localized header, a preferred and a minimum width, and its own PropertyValueEditor. The indices
 * match the column constants in EntityTableModel, whose editability rule is keyed on the same
 * numbers.
 */
package unnamed;

import com.cyrenia.openapi.ide.inspector.util.table.PropertyValueEditor;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

public class EntityColumnModel extends DefaultTableColumnModel {
    public EntityColumnModel() {
        TableColumn nameColumn = new TableColumn(0);
        // The name header uses a key shared across node types, while every other header uses an
        // "xmlEntity." key.
        nameColumn.setHeaderValue(StructureDiagramMessages.lookupMessage("*.property.name"));
        nameColumn.setPreferredWidth(100);
        nameColumn.setMinWidth(70);
        // Each column gets a new editor instance rather than sharing one.
        nameColumn.setCellEditor(new PropertyValueEditor());
        this.addColumn(nameColumn);
        // This column is narrower than the others, and its preferred and minimum width are both
        // 40, so it cannot be dragged below its starting width.
        TableColumn external_column = new TableColumn(1);
        external_column.setHeaderValue(StructureDiagramMessages.lookupMessage("xmlEntity.property.external"));
        external_column.setPreferredWidth(40);
        external_column.setMinWidth(40);
        external_column.setCellEditor(new PropertyValueEditor());
        this.addColumn(external_column);
        TableColumn public_id_column = new TableColumn(2);
        public_id_column.setHeaderValue(StructureDiagramMessages.lookupMessage("xmlEntity.property.publicid"));
        public_id_column.setPreferredWidth(100);
        public_id_column.setMinWidth(70);
        public_id_column.setCellEditor(new PropertyValueEditor());
        this.addColumn(public_id_column);
        TableColumn system_id_column = new TableColumn(3);
        system_id_column.setHeaderValue(StructureDiagramMessages.lookupMessage("xmlEntity.property.systemid"));
        system_id_column.setPreferredWidth(100);
        system_id_column.setMinWidth(70);
        system_id_column.setCellEditor(new PropertyValueEditor());
        this.addColumn(system_id_column);
        TableColumn notation_column = new TableColumn(4);
        notation_column.setHeaderValue(StructureDiagramMessages.lookupMessage("xmlEntity.property.notation"));
        notation_column.setPreferredWidth(100);
        notation_column.setMinWidth(70);
        notation_column.setCellEditor(new PropertyValueEditor());
        this.addColumn(notation_column);
        TableColumn value_column = new TableColumn(5);
        value_column.setHeaderValue(StructureDiagramMessages.lookupMessage("xmlEntity.property.value"));
        value_column.setPreferredWidth(100);
        value_column.setMinWidth(70);
        value_column.setCellEditor(new PropertyValueEditor());
        this.addColumn(value_column);
    }
}
