package unnamed;

import java.util.Enumeration;

/**
 * A node that also exposes its parent and its children.
 */
public interface CodeTreeNode extends CodeNode {

    int getChildCount();

    CodeTreeNode getParent();

    Enumeration getChildren();

    /** The node's kind (the expression kind of an expression node). */
    int getKind();

    /** The operands of an expression node: its child nodes. */
    default Enumeration getOperands() {
        return getChildren();
    }

    /** The text of the node (its label). */
    default String getText() {
        return getLabel();
    }
}
