/*
 * Removes an entity from the table after the user confirms: doDelete shows an OK/Cancel warning
 * and, only on an "ok" answer, passes the element to the inherited deletion and then calls update
 * on the owner.
 */
package unnamed;

import com.cyrenia.openapi.ide.inspector.util.table.RwiElementTableRemoverButton;
import com.cyrenia.openapi.ide.inspector.util.table.RwiElementsComponent;
import com.cyrenia.openapi.ide.window.IdeButtonType;
import com.cyrenia.openapi.ide.window.IdeWindowManagerAccess;
import com.cyrenia.openapi.rwi.RwiElement;

import javax.swing.JTable;

public final class EntityRemoverButton extends RwiElementTableRemoverButton {
    public final RwiElementsComponent owner;

    public EntityRemoverButton(RwiElementsComponent owner, String label, JTable table, RwiElementsComponent elementsComponent) {
        super(label, table, elementsComponent);
        this.owner = owner;
    }

    public void doDelete(RwiElement element) {
        // Any result other than "ok", including null, returns early and leaves the element in
        // place.
        if (!"ok".equals(IdeWindowManagerAccess.getWindowManager().showConfirmDialog("Warning", "This will remove this entity", IdeButtonType.OK_CANCEL_BUTTONS))) {
            return;
        }
        super.doDelete(element);
        this.owner.update();
    }
}
