/*
 * Deletes a JavaBeans event set chosen in a tree table. actionPerformed checks that there are rows
 * and a selection, asks the user to confirm, and maps the selected row to an element of the
 * members component. The deletion runs later on the IDE command queue: it clears the fire-methods
 * flag, deletes the event set, drops the listener field when the class no longer refers to it, and
 * refreshes the component.
 */
package unnamed;

import com.klg.jclass.swing.JCTreeTable;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.inspector.util.table.RwiMembersComponent;
import com.cyrenia.openapi.ide.window.IdeButtonType;
import com.cyrenia.openapi.ide.window.IdeWindowManagerAccess;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciObject;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class DeleteEventSetAction implements ActionListener {
    public JCTreeTable table;
    public RwiMembersComponent membersComponent;

    public DeleteEventSetAction(JCTreeTable tab, RwiMembersComponent component) {
        table = tab;
        membersComponent = component;
    }

    public void actionPerformed(ActionEvent evt) {

        TreeModel theModel = table.getTreeTableModel();

        // There is nothing to delete when the tree has no root or the root has no children; the
        // cast assumes the root is a TreeNode.
        if ((theModel.getRoot() == null) ||
                (((TreeNode) theModel.getRoot()).getChildCount() == 0)) {
            return;
        }

        TreePath t = table.getSelectionPath();
        if ((t == null) || (membersComponent.getRwiElements().length == 0)) {
            return;
        }

        if (!confirmDelete()) {
            return;
        }

        if (!(t.getLastPathComponent() instanceof EventSetRowNode)) {
            return;
        }
        EventSetRowNode node = (EventSetRowNode) t.getLastPathComponent();
        // A selected child row is replaced by its parent, which lifts the selection by exactly one
        // level so that the node is normally a direct child of the root.
        if (node.getParent() != ((TreeModel) table.getTreeTableModel()).getRoot()) {
            node = (EventSetRowNode) node.getParent();
        }
        if (node == null) return;

        // The node's position among the root's children is used as the index into getRwiElements,
        // so both must be in the same order; for example, the third top-level row gives index 2.
        int rowSelected = ((TreeNode) ((TreeModel) table.getTreeTableModel()).getRoot()).getIndex(node);

        final AbstractEventSetMember eventSet = (AbstractEventSetMember) membersComponent.getRwiElements()[rowSelected];

        if (eventSet == null) {
            return;
        }

        IdeAccess.getIdeManager()
                .addCommandToQueue(new Runnable() {
                    public void run() {
                        // The containing class and the listener field are read before delete runs,
                        // so both describe the event set as it was.
                        SciClass containingClass = ((SciMember) eventSet.getAddOperation()).getContainingClass();
                        ((RwiMemberBase) eventSet).setProperty("$eventFireMethods", false);

                        SciAttribute listenerField = eventSet.findListenerField();
                        ((RwiMemberBase) eventSet).delete();

                        // keep the field while other code of the class still uses it
                        if (listenerField != null && !BeanUtil.hasReferencesIn(containingClass, listenerField)) {
                            ((SciObject) listenerField).delete();
                        }
                        membersComponent.update();
                    }
                },
                "Deleted event set" + ((RwiMemberBase) eventSet).getProperty("$name"));

    }

    private boolean confirmDelete() {
        Object key = IdeWindowManagerAccess.getWindowManager().showConfirmDialog("Waring",
                "This will remove listener adder/remover and corresponding fire methods)",
                IdeButtonType.OK_CANCEL_BUTTONS);
        // Only the exact key "ok" confirms; any other returned key, including null, cancels the
        // deletion.
        if ("ok".equals(key)) {
            return true;
        } else {
            return false;
        }
    }
}
