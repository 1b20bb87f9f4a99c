package unnamed;

import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiNodePositions;
import com.cyrenia.openapi.rwi.RwiNodeReference;
import com.cyrenia.openapi.rwi.RwiPositions;
import com.cyrenia.openapi.rwi.enum_.RwiMemberReferenceEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiNodeReferenceEnumeration;
import com.cyrenia.openapi.sci.SciClass;

/**
 * The design model's wrapper of a class that refers to a node shown on a diagram: the class
 * holding the reference and the node referred to, a node reference of the diagram of the
 * reference class's package (the twin of DiagramRef). The diagram model keeps it as the class's
 * user data.
 */
public class NodeRef extends WrapperRef implements RwiNodeReference {

    public NodeRef(SciClass refClass, RwiNode node) {
        super(refClass, node);
    }

    public RwiNode getNode() {
        return (RwiNode) getElement();
    }

    /** A reference class stands on its diagram directly, inside no other node reference. */
    public RwiNodeReference getContainingNodeReference() {
        return null;
    }

    public RwiNodePositions getNodePositions() {
        RwiPositions positions = getPositions();
        return positions instanceof RwiNodePositions ? (RwiNodePositions) positions : null;
    }

    /** The members and subnodes are referred to as on the diagram of this reference. */
    public RwiMemberReferenceEnumeration memberReferences() {
        return new NodeMemberReferenceEnumeration(asDiagramReference());
    }

    public RwiNodeReferenceEnumeration subnodeReferences() {
        return new RwiSubnodeReferenceEnum(asDiagramReference());
    }

    private DiagramNodeReference asDiagramReference() {
        return new DiagramNodeReference(null, getNode(), getContainingDiagram());
    }
}
