/*
 * Removes a processing instruction after confirmation: doDelete shows an OK/Cancel warning, and
 * only an "ok" answer leads to the inherited deletion followed by update on the owner.
 */
package unnamed;

import com.cyrenia.openapi.ide.inspector.util.table.RwiElementTableRemoverButton;
import com.cyrenia.openapi.ide.inspector.util.table.RwiElementsComponent;
import com.cyrenia.openapi.ide.window.IdeButtonType;
import com.cyrenia.openapi.ide.window.IdeWindowManagerAccess;
import com.cyrenia.openapi.rwi.RwiElement;

import javax.swing.JTable;

public final class ProcessingInstructionRemoverButton extends RwiElementTableRemoverButton {
    public final RwiElementsComponent owner;

    public ProcessingInstructionRemoverButton(RwiElementsComponent owner, String label, JTable table, RwiElementsComponent elementsComponent) {
        super(label, table, elementsComponent);
        this.owner = owner;
    }

    public void doDelete(RwiElement element) {
        // Any other result, including null, returns early, so neither the deletion nor the owner
        // update runs.
        if (!"ok".equals(IdeWindowManagerAccess.getWindowManager().showConfirmDialog("Warning", "This will remove this processing instruction", IdeButtonType.OK_CANCEL_BUTTONS))) {
            return;
        }
        super.doDelete(element);
        this.owner.update();
    }
}
