package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.sci.SciObject;

/**
 * Base of the UML elements that stand for a node of the model (classifiers, containers such as
 * swim lanes and components, states, notes, objects): its node, shape type, bounds on the diagram
 * and the code element behind it.
 */
public abstract class UmlNodeWrapper extends LinkedElement implements com.cyrenia.openapi.uml.UMLNode {

    public UmlNodeWrapper(Object rwiObject) {
        super(rwiObject);
    }

    /** The UML element standing for the node or node reference, or null when it is no node. */
    public static UmlNodeWrapper wrap(Object node) {
        LinkedElement element = LinkedElement.wrap(node);
        return element instanceof UmlNodeWrapper ? (UmlNodeWrapper) element : null;
    }

    /** The node this element stands for. */
    public RwiNode getNode() {
        return getRwiNode();
    }

    public String getShapeType() {
        return getProperty(RwiProperty.SHAPE_TYPE);
    }

    /** The code element (class, member, ...) behind the element, or null. */
    public SciObject getSciObject() {
        RwiElement element = getRwiElement();
        Object code = element != null ? element.getCodeElement() : null;
        return code instanceof SciObject ? (SciObject) code : null;
    }

    public Object getValue() {
        return getSciObject();
    }

    /** True when the element may not be changed. */
    public boolean isLocked() {
        return hasProperty(RwiProperty.READ_ONLY);
    }

    public boolean isDeleted() {
        RwiElement element = getRwiElement();
        return element == null || element.isDeleted();
    }

    /**
     * The node's bounds on its diagram, from the positions of the node reference the element was
     * reached through; null when it was not reached through a node on a diagram.
     */
    public java.awt.Rectangle getRectangle() {
        com.cyrenia.openapi.rwi.RwiReference reference = getRwiReference();
        if (!(reference instanceof com.cyrenia.openapi.rwi.RwiNodeReference)) {
            return null;
        }
        return ((com.cyrenia.openapi.rwi.RwiNodeReference) reference).getNodePositions().getRectangle();
    }

    public long getTimeStamp() {
        RwiElement element = getRwiElement();
        return element != null ? element.getTimeStamp() : -1L;
    }
}
