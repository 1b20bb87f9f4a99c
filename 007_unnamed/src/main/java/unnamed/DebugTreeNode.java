package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.tree.TreeNode;

/**
 * A node of the debugger's tree views (threads, frames, classes, monitors, values). Children are
 * made on first use by getChildren and kept until refresh.
 */
public abstract class DebugTreeNode implements TreeNode {
    public static final TreeNode[] NO_CHILDREN = new TreeNode[0];

    public TreeNode parent;
    public TreeNode[] childCache;
    public boolean leaf = false;
    /** Numbers are shown in decimal, else in hexadecimal. */
    public boolean decimal = true;

    /** The children of this node; nodes with children override it or createChildNodes. */
    public TreeNode[] getChildren() {
        return createChildNodes();
    }

    public TreeNode[] createChildNodes() {
        return NO_CHILDREN;
    }

    public TreeNode[] kids() {
        if (childCache == null) {
            childCache = leaf ? NO_CHILDREN : getChildren();
            if (childCache == null)
                childCache = NO_CHILDREN;
            for (int i = 0; i < childCache.length; i++)
                if (childCache[i] instanceof DebugTreeNode)
                    ((DebugTreeNode)childCache[i]).parent = this;
        }
        return childCache;
    }

    /** Drops the children so they are made again on the next look. */
    public void refresh() {
        childCache = null;
    }

    /** Drops the cached children (a view clears its root before refilling it). */
    public void clear() {
        childCache = null;
    }

    public void setLeaf() {
        leaf = true;
        childCache = NO_CHILDREN;
    }

    public void setParent(TreeNode parent) {
        this.parent = parent;
    }

    public void setDecimal(boolean decimal) {
        this.decimal = decimal;
    }

    public boolean isDecimal() {
        return decimal;
    }

    public TreeNode getChildAt(int index) {
        return kids()[index];
    }

    public int getChildCount() {
        return kids().length;
    }

    public TreeNode getParent() {
        return parent;
    }

    public int getIndex(TreeNode node) {
        TreeNode[] k = kids();
        for (int i = 0; i < k.length; i++)
            if (k[i] == node)
                return i;
        return -1;
    }

    public boolean getAllowsChildren() {
        return !leaf;
    }

    public boolean isLeaf() {
        return leaf || kids().length == 0;
    }

    public Enumeration children() {
        Vector v = new Vector();
        TreeNode[] k = kids();
        for (int i = 0; i < k.length; i++)
            v.addElement(k[i]);
        return v.elements();
    }

    public Icon getIcon() {
        return icon();
    }

    /** Nodes without an icon of their own show the tree's default one. */
    public Icon icon() {
        return null;
    }

    /** The node's label as the name column shows it. */
    public String getDisplayName(boolean formatted) {
        return getName(formatted);
    }

    public String getName(boolean formatted) {
        return getLabel();
    }

    public String getLabel() {
        return getText();
    }

    public String getText() {
        return "";
    }

    /** The node's value as the value column shows it; "" for nodes without a value. */
    public String getValueString() {
        return "";
    }

    /** The node's type as the type column shows it; "" for nodes without a type. */
    public String getTypeName() {
        return "";
    }

    /** The actions of the node's popup menu; null for a node that has none. */
    public CommandActionGroup buildPopupActions(DebuggerManager manager, BaseTree tree) {
        return null;
    }

    /** The node as one line: name and value, or the name alone (a tree table's name column). */
    public String describe(boolean withValue) {
        String value = getValueString();
        String name = getDisplayName(withValue);
        return !withValue || value.length() == 0 ? name : name + " = " + value;
    }
}
