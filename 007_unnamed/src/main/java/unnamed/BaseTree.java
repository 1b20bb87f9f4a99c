package unnamed;

import com.sun.jdi.ObjectReference;
import com.sun.jdi.PrimitiveValue;
import com.sun.jdi.Value;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * The tree of a debugger view (threads, stack, classes, watches). Alone it shows its own popup
 * menu; embedded in a tree table (standalone false) the table does. It also makes the tree nodes
 * for JDI values.
 */
public abstract class BaseTree extends JTree {
    public boolean standalone = true;
    public MouseListener mouseListener;
    public DebugTreeNode rootNode;
    public DebuggerManager debuggerManager;
    public Action removeAction;

    public BaseTree() {
        super((TreeModel)null);
        setRootVisible(false);
        setShowsRootHandles(true);
        mouseListener = new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                showPopup(e);
            }

            public void mouseReleased(MouseEvent e) {
                showPopup(e);
            }
        };
        addMouseListener(mouseListener);
    }

    /** The node for a value: primitives can be edited, objects open their fields. */
    public static DebugTreeNode createNode(DebugContext source, Value value, EvalTarget eval, Object hint) {
        if (value instanceof PrimitiveValue)
            return new EditableTreeNode(source, (PrimitiveValue)value, eval);
        return new ObjectValueNode(source, (ObjectReference)value, eval);
    }

    public static DebugTreeNode createValueNode(DebugContext source, Value value, EvalTarget eval, Object hint) {
        return createNode(source, value, eval, hint);
    }

    public DebuggerManager getDebuggerManager() {
        return debuggerManager;
    }

    public void setDebuggerManager(DebuggerManager manager) {
        debuggerManager = manager;
    }

    /** Actions of the whole view, shown with the node actions; null when the view has none. */
    public CommandActionGroup getViewActions() {
        return null;
    }

    /** The toolbar of the view, shown above it in a tree table; null when the view has none. */
    public ActionPopupMenu getToolBar() {
        return null;
    }

    /** The view's remove action (the Delete key): the selected node goes, if the view lets it (see removeNode). */
    public Action getRemoveAction() {
        if (removeAction == null) {
            removeAction = new AbstractAction("Delete") {
                public void actionPerformed(ActionEvent e) {
                    TreePath path = getSelectionPath();
                    if (path != null)
                        removeNode(path.getLastPathComponent());
                }
            };
        }
        return removeAction;
    }

    /** Removes a node the user deleted; views whose nodes can go (watches) override it, others refuse. */
    public void removeNode(Object node) {
        getToolkit().beep();
    }

    public void showPopup(MouseEvent e) {
        if (!e.isPopupTrigger())
            return;
        TreePath path = getPathForLocation(e.getX(), e.getY());
        if (path == null)
            return;
        setSelectionPath(path);
        Object node = path.getLastPathComponent();
        CommandActionGroup actions = node instanceof DebugTreeNode
            ? ((DebugTreeNode)node).buildPopupActions(getDebuggerManager(), this) : null;
        CommandActionGroup viewActions = getViewActions();
        if (actions == null && viewActions == null)
            return;
        JPopupMenu menu = new JPopupMenu();
        addAll(menu, actions);
        addAll(menu, viewActions);
        menu.show(this, e.getX(), e.getY());
    }

    public static void addAll(JPopupMenu menu, CommandActionGroup group) {
        if (group == null)
            return;
        Action[] a = group.getActions();
        for (int i = 0; i < a.length; i++)
            menu.add(a[i]);
    }

    public void reloadView() {
        refresh();
    }

    /** Makes the nodes again from the debugged program and shows them. */
    public void refresh() {
        if (rootNode != null)
            rootNode.refresh();
        if (treeModel instanceof DefaultTreeModel)
            ((DefaultTreeModel)treeModel).reload();
    }

    public void dispose() {
        if (mouseListener != null)
            removeMouseListener(mouseListener);
        mouseListener = null;
        rootNode = null;
    }
}
