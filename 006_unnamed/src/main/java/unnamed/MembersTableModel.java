/*
 * Wraps the inherited elements table model and runs a private column-refresh hook right after each
 * inherited property synchronization.
 */
package unnamed;

import com.cyrenia.openapi.ide.inspector.util.table.RwiElementsComponent;
import com.cyrenia.openapi.ide.inspector.util.table.RwiElementsTableModel;

public class MembersTableModel extends RwiElementsTableModel {

    public MembersTableModel(RwiElementsComponent eventsComponent) {
        super(eventsComponent);
    }

    public void synchronizeProperties() {
        super.synchronizeProperties();
        refreshColumns();
    }

    private void refreshColumns() {
    }
}
