/*
 * Cell editor that finds the property behind an edited cell by mapping the table row to a tree
 * path through TreeTableSupport and taking the value at that column from the row node.
 */
package unnamed;

import com.klg.jclass.util.treetable.TreeTableSupport;
import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyValueEditor;

import javax.swing.table.TableModel;
import javax.swing.tree.TreePath;

public class EventSetValueEditor extends PropertyValueEditor {

	public EventSetValueEditor() {
	}

	public IdeInspectorProperty extractIdeInspectorPropertyFromModel(TableModel tableModel, int row, int col) {
		if (tableModel instanceof TreeTableSupport) {
			TreePath treePath = ((TreeTableSupport) tableModel).getPathForRow(row);
			if ((treePath.getLastPathComponent() instanceof EventSetRowNode)
					&& (((EventSetRowNode) treePath.getLastPathComponent()).getValue(col) instanceof IdeInspectorProperty)) {
				return (IdeInspectorProperty) ((EventSetRowNode) treePath.getLastPathComponent()).getValue(col);
			}
		}

		// null comes back when the model has no tree support or the cell holds no property.
		return null;
	}
}
