/*
 * Removes a notation after confirmation: doDelete shows an OK/Cancel warning and, only when the
 * dialog returns "ok", calls the inherited deletion and then update on the owner.
 */
package unnamed;

import com.cyrenia.openapi.ide.inspector.util.table.RwiElementTableRemoverButton;
import com.cyrenia.openapi.ide.inspector.util.table.RwiElementsComponent;
import com.cyrenia.openapi.ide.window.IdeButtonType;
import com.cyrenia.openapi.ide.window.IdeWindowManagerAccess;
import com.cyrenia.openapi.rwi.RwiElement;

import javax.swing.JTable;

public final class NotationRemoverButton extends RwiElementTableRemoverButton {
    public final RwiElementsComponent owner;

    public NotationRemoverButton(RwiElementsComponent owner, String label, JTable table, RwiElementsComponent elementsComponent) {
        super(label, table, elementsComponent);
        this.owner = owner;
    }

    public void doDelete(RwiElement element) {
        // Because the literal comes first, a null or cancel result simply returns, with nothing
        // deleted and no update.
        if (!"ok".equals(IdeWindowManagerAccess.getWindowManager().showConfirmDialog("Warning", "This will remove this notation", IdeButtonType.OK_CANCEL_BUTTONS))) {
            return;
        }
        super.doDelete(element);
        this.owner.update();
    }
}
