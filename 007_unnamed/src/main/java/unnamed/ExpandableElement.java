package unnamed;

import com.cyrenia.together.component.twl.TwlElement;

/**
 * An element of a filtered view diagram whose children are rebuilt after each update; it is a
 * node of its owner's list.
 */
public interface ExpandableElement extends TwlElement, ExpandableNode, NodeBase {
}
