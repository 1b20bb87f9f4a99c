/*
 * Defines the three columns of the notation table: name, public id and system id, at model indices
 * 0 to 2. Each has a localized header, preferred width 100, minimum width 70, its own
 * PropertyValueEditor and the PropertyValueRenderer.WHITE_INSTANCE renderer, which
 * EntityColumnModel does not set.
 */
package unnamed;

import com.cyrenia.openapi.ide.inspector.util.table.PropertyValueEditor;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyValueRenderer;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

public class NotationColumnModel extends DefaultTableColumnModel {
    public NotationColumnModel() {
        TableColumn nameColumn = new TableColumn(0);
        nameColumn.setHeaderValue(StructureDiagramMessages.lookupMessage("*.property.name"));
        nameColumn.setPreferredWidth(100);
        nameColumn.setMinWidth(70);
        nameColumn.setCellEditor(new PropertyValueEditor());
        // The renderer is one static instance shared by all three columns.
        nameColumn.setCellRenderer(PropertyValueRenderer.WHITE_INSTANCE);
        this.addColumn(nameColumn);
        // The public and system id headers come from "xmlNotation." keys, while the name header
        // uses the shared "*.property.name" key.
        TableColumn public_id_column = new TableColumn(1);
        public_id_column.setHeaderValue(StructureDiagramMessages.lookupMessage("xmlNotation.property.publicid"));
        public_id_column.setPreferredWidth(100);
        public_id_column.setMinWidth(70);
        public_id_column.setCellEditor(new PropertyValueEditor());
        public_id_column.setCellRenderer(PropertyValueRenderer.WHITE_INSTANCE);
        this.addColumn(public_id_column);
        TableColumn system_id_column = new TableColumn(2);
        system_id_column.setHeaderValue(StructureDiagramMessages.lookupMessage("xmlNotation.property.systemid"));
        system_id_column.setPreferredWidth(100);
        system_id_column.setMinWidth(70);
        system_id_column.setCellEditor(new PropertyValueEditor());
        system_id_column.setCellRenderer(PropertyValueRenderer.WHITE_INSTANCE);
        this.addColumn(system_id_column);
    }
}
