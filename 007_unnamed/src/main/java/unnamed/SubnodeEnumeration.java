package unnamed;

import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.sci.SciClass;

/**
 * The subnodes of a class node: its inner classes that the diagram model wraps as nodes (the link
 * classes a node holds, such as a message's reversed link, are not subnodes).
 */
public class SubnodeEnumeration extends InnerClassEnumerationBase {

    /** The next subnode, looked up ahead; null at the end. */
    private Object next;

    public SubnodeEnumeration(SciClass parentClass) {
        super(parentClass);
        next = findNext();
    }

    public Object createElement(SciClass innerClass) {
        return DiagramModel.wrapObject(innerClass);
    }

    private Object findNext() {
        while (innerClassEnumeration.hasMoreElements()) {
            Object element = createElement(innerClassEnumeration.nextSciClass());
            if (element instanceof RwiNode)
                return element;
        }
        return null;
    }

    public boolean hasMoreElements() {
        return next != null;
    }

    public Object nextElement() {
        Object element = next;
        next = findNext();
        return element;
    }
}
