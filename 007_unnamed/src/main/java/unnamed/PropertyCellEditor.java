/*
 * Cell editor for property rows whose value is a UINode. It returns the editor component of the
 * node's action handler, and when that component is a button, a click ends editing.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractButton;
import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

public class PropertyCellEditor extends DefaultCellEditor {
	public Component editorComponent = null;
	public ActionListener stopListener = null;
	public PropertyCellEditor() {
		super(new JTextField());
	}

	/**
	 * One listener is created lazily and reused, so removing it before adding it keeps a button
	 * from collecting duplicates when it is edited again.
	 */
	private ActionListener getStopListener() {
		if (stopListener == null) {
			stopListener = new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					stopCellEditing();
				}
			};
		}
		return stopListener;
	}

	public Component getTableCellEditorComponent(JTable table, Object value,
		boolean isSelected, int row, int column) {
		if (value instanceof UINode) {
			UINode node = (UINode) value;
			if (node.getActionHandler() != null) {
				editorComponent = node.getActionHandler().getEditorComponent2();
				if (editorComponent instanceof AbstractButton) {
					((AbstractButton) editorComponent).removeActionListener(getStopListener());
					((AbstractButton) editorComponent).addActionListener(getStopListener());
				}
				return editorComponent;
			}
		}
		// Only UINode values with an action handler can be edited.
		throw new RuntimeException("TreeTableCellEditor is called not for an InspectorNode");
	}

	/**
	 * Any event may start editing; the value is checked in getTableCellEditorComponent.
	 */
	public boolean isCellEditable(EventObject anEvent) {
		return true;
	}

	/**
	 * Mouse clicks start editing without changing the table's cell selection.
	 */
	public boolean shouldSelectCell(EventObject anEvent) {
		return !(anEvent instanceof MouseEvent);
	}

}
