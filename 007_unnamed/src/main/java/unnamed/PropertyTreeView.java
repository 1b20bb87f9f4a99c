package unnamed;

import java.awt.Component;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * The tree of the hyperlink properties (HyperLinkService): a JTree over a PropertyTreeModel whose
 * root is a RootPropertyNode; nodes the model adds are made visible. Nodes show their popup
 * actions (PropertyNode.showPopup) on a right click.
 */
public class PropertyTreeView {
    public PropertyTreeModel model;
    public JTree tree;
    public JScrollPane scrollPane;

    public PropertyTreeView() {
        model = new PropertyTreeModel(new RootPropertyNode(), this, 0);
        tree = new JTree(model);
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        tree.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent e) {
                popup(e);
            }

            public void mouseReleased(java.awt.event.MouseEvent e) {
                popup(e);
            }
        });
        scrollPane = new JScrollPane(tree);
    }

    private void popup(java.awt.event.MouseEvent e) {
        if (!e.isPopupTrigger())
            return;
        TreePath path = tree.getPathForLocation(e.getX(), e.getY());
        if (path != null && path.getLastPathComponent() instanceof PropertyNode) {
            tree.setSelectionPath(path);
            ((PropertyNode) path.getLastPathComponent()).showPopup(tree, e.getPoint());
        }
    }

    public PropertyTreeModel getModel() {
        return model;
    }

    public JTree getTree() {
        return tree;
    }

    public Component getComponent() {
        return scrollPane;
    }

    /** Shows and selects a node the model added. */
    public void addNode(PropertyNode node) {
        TreePath path = new TreePath(model.getPathToRoot(node));
        tree.makeVisible(path);
        tree.scrollPathToVisible(path);
    }
}
