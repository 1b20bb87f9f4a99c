package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciObject;

/**
 * Base of the UML elements that stand for a node of the model (classifiers, containers such as
 * swim lanes and components): its node, shape type and the code element behind it. The static
 * methods wrap model objects: a node as its UML element, and a code member or link as its
 * element of the design model.
 */
public abstract class ElementWrapper extends LinkedElement {

    public ElementWrapper(Object rwiObject) {
        super(rwiObject);
    }

    /** The UML element standing for the node or node reference, or null when it is no node. */
    public static ElementWrapper wrapNode(Object node) {
        LinkedElement element = wrap(node);
        return element instanceof ElementWrapper ? (ElementWrapper) element : null;
    }

    /** The design-model element of a code member. */
    public static RwiMember wrapMember(SciMember member) {
        return (RwiMember) DiagramModel.wrapMember(member);
    }

    /** The design-model link of a code element standing for a link. */
    public static RwiLink wrapLink(SciElement element) {
        return (RwiLink) DiagramModel.wrapLink(element);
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
