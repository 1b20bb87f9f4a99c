package unnamed;

import com.cyrenia.together.component.twl.TwlElement;

import java.util.Vector;

/**
 * A node of a view diagram kept in its owner's list of nodes: its owner, that list and the number
 * of its own children.
 */
public interface NodeBase {
    int getChildCount();

    /** The list of nodes of the owner this node belongs to. */
    Vector getContainer();

    /** The element owning this node, or null once the node has no owner any more. */
    TwlElement getOwner();
}
