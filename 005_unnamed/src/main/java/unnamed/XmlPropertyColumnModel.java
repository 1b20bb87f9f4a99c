/*
 * Lays out a two-column table for processing-instruction target and data. The two columns share
 * the same widths (preferred 100, minimum 70), a fresh PropertyValueEditor each and the shared
 * white renderer.
 */
package unnamed;

import com.cyrenia.openapi.ide.inspector.util.table.PropertyValueEditor;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyValueRenderer;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * Column model for property map table.
 *
 */
public class XmlPropertyColumnModel extends DefaultTableColumnModel {

	public XmlPropertyColumnModel() {

		super();

		TableColumn column = null;

		// Target column
		column = new TableColumn(0);
		// Header texts come from message keys, so they follow the message resources.
		column.setHeaderValue(StructureDiagramMessages.lookupMessage("xmlPI.property.target"));
		column.setPreferredWidth(100);
		column.setMinWidth(70);
		column.setCellEditor(new PropertyValueEditor());
		column.setCellRenderer(PropertyValueRenderer.WHITE_INSTANCE);
		addColumn(column);

		// Data column
		column = new TableColumn(1);
		column.setHeaderValue(StructureDiagramMessages.lookupMessage("xmlPI.property.data"));
		column.setPreferredWidth(100);
		column.setMinWidth(70);
		column.setCellEditor(new PropertyValueEditor());
		column.setCellRenderer(PropertyValueRenderer.WHITE_INSTANCE);
		addColumn(column);
	}
}
