package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.util.function.UnaryCondition;
import com.cyrenia.openapi.util.function.UnaryOperation;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * A modal chooser of model elements under a root: packages list their subpackages and nodes,
 * nodes their subnodes and, for a member scope, their members. The predicates decide which
 * elements may be chosen, which are not opened further and which are shown only as categories;
 * the renderer gives each element's text. select answers the chosen elements (empty when the
 * dialog is cancelled).
 */
public class ElementsSelector {
    /** Scope: packages and nodes only. */
    public static final int NODES = 0;
    /** Scope: nodes with their members. */
    public static final int MEMBERS = 1;

    public RwiElement root;
    public int scope;
    public UnaryCondition elementPredicate;
    public UnaryCondition leafPredicate;
    public UnaryCondition categoryPredicate;
    public UnaryOperation nodeRenderer;
    public boolean multipleSelection = true;

    public ElementsSelector(RwiElement root, int scope) {
        this.root = root;
        this.scope = scope;
    }

    public ElementsSelector(RwiElement root, UnaryCondition elementPredicate, UnaryCondition leafPredicate,
                            boolean multipleSelection, UnaryCondition categoryPredicate,
                            UnaryOperation nodeRenderer) {
        this(root, MEMBERS);
        this.elementPredicate = elementPredicate;
        this.leafPredicate = leafPredicate;
        this.multipleSelection = multipleSelection;
        this.categoryPredicate = categoryPredicate;
        this.nodeRenderer = nodeRenderer;
    }

    /** Shows the chooser and answers the chosen elements that the element predicate accepts. */
    public Vector select() {
        JTree tree = new JTree(buildNode(root));
        tree.getSelectionModel().setSelectionMode(multipleSelection
                ? TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION
                : TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.setCellRenderer(new DefaultTreeCellRenderer() {
            public Component getTreeCellRendererComponent(JTree t, Object value, boolean selected,
                    boolean expanded, boolean leaf, int row, boolean focus) {
                Object element = ((DefaultMutableTreeNode) value).getUserObject();
                return super.getTreeCellRendererComponent(t, textOf(element), selected, expanded,
                        leaf, row, focus);
            }
        });
        JScrollPane pane = new JScrollPane(tree);
        pane.setPreferredSize(new Dimension(320, 400));
        Vector result = new Vector();
        int answer = JOptionPane.showConfirmDialog(null, pane, "Select elements",
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        if (answer != JOptionPane.OK_OPTION || tree.getSelectionPaths() == null) {
            return result;
        }
        TreePath[] paths = tree.getSelectionPaths();
        for (int i = 0; i < paths.length; i++) {
            Object element = ((DefaultMutableTreeNode) paths[i].getLastPathComponent()).getUserObject();
            if (isSelectable(element)) {
                result.addElement(element);
            }
        }
        return result;
    }

    public boolean isSelectable(Object element) {
        if (categoryPredicate != null && categoryPredicate.execute(element)) {
            return false;
        }
        return elementPredicate == null || elementPredicate.execute(element);
    }

    public String textOf(Object element) {
        if (nodeRenderer != null) {
            Object text = nodeRenderer.execute(element);
            if (text != null) {
                return text.toString();
            }
        }
        if (element instanceof RwiElement) {
            String name = ((RwiElement) element).getProperty(RwiProperty.NAME);
            if (name != null) {
                return name;
            }
        }
        return String.valueOf(element);
    }

    /** The tree node of the element with the nodes of its children. */
    public DefaultMutableTreeNode buildNode(RwiElement element) {
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(element);
        if (leafPredicate != null && leafPredicate.execute(element)) {
            return node;
        }
        if (element instanceof RwiPackage) {
            addAll(node, ((RwiPackage) element).subpackages());
            addAll(node, ((RwiPackage) element).nodes());
        } else if (element instanceof RwiNode) {
            addAll(node, ((RwiNode) element).subnodes());
            if (scope == MEMBERS) {
                addAll(node, ((RwiNode) element).members());
            }
        }
        return node;
    }

    public void addAll(DefaultMutableTreeNode parent, Enumeration children) {
        while (children.hasMoreElements()) {
            parent.add(buildNode((RwiElement) children.nextElement()));
        }
    }
}
