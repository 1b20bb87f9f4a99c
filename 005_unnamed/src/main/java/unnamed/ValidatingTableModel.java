/*
 * Base table model whose cells are editable only when both the subclass's isColumnEditable rule
 * and the inherited check allow it.
 */
package unnamed;

import com.cyrenia.openapi.ide.inspector.util.table.RwiElementsComponent;
import com.cyrenia.openapi.ide.inspector.util.table.RwiElementsTableModel;

public abstract class ValidatingTableModel extends RwiElementsTableModel
    implements ImportConstants, XmlNodeTypes
{

    public ValidatingTableModel(RwiElementsComponent changeStatusComponent) {
        super(changeStatusComponent);
    }

    public boolean isCellEditable(int row, int column) {
	// The non-short-circuit & runs both checks on every call.
	return isColumnEditable(row, column)&super.isCellEditable(row, column);
    }

    public abstract boolean isColumnEditable(int row, int column);

}
