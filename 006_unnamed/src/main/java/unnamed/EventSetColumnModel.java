/*
 * Defines the three fixed columns of the event set tree table: event set name, unicast and fire
 * methods, bound to model columns 0, 1 and 2 in that order. Each column gets its own
 * EventSetValueEditor and the shared white PropertyValueRenderer.
 */
package unnamed;

import com.cyrenia.openapi.ide.inspector.util.table.PropertyValueRenderer;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

public class EventSetColumnModel extends DefaultTableColumnModel {

	public EventSetColumnModel() {
		// The header fields below are initialized before this constructor body runs, so their text
		// is already set when each column reads it.
		TableColumn eventSetNameColumn = new TableColumn(0);
		eventSetNameColumn.setPreferredWidth(175);
		eventSetNameColumn.setHeaderValue(this.nameHeader);
		eventSetNameColumn.setCellEditor(new EventSetValueEditor());
		eventSetNameColumn.setCellRenderer(PropertyValueRenderer.WHITE_INSTANCE);
		this.addColumn(eventSetNameColumn);
		TableColumn unicastColumn = new TableColumn(1);
		unicastColumn.setPreferredWidth(50);
		unicastColumn.setHeaderValue(this.unicastHeader);
		unicastColumn.setCellEditor(new EventSetValueEditor());
		unicastColumn.setCellRenderer(PropertyValueRenderer.WHITE_INSTANCE);
		this.addColumn(unicastColumn);
		TableColumn fireMethodColumn = new TableColumn(2);
		fireMethodColumn.setPreferredWidth(160);
		fireMethodColumn.setHeaderValue(this.fireMethodsHeader);
		fireMethodColumn.setCellEditor(new EventSetValueEditor());
		fireMethodColumn.setCellRenderer(PropertyValueRenderer.WHITE_INSTANCE);
		this.addColumn(fireMethodColumn);
	}

	public String nameHeader = "event set name";
	public String unicastHeader = "unicast";
	public String fireMethodsHeader = "fire methods";
}
