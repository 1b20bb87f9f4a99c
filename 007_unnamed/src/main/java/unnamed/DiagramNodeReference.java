package unnamed;

import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiNodePositions;
import com.cyrenia.openapi.rwi.RwiNodeReference;
import com.cyrenia.openapi.rwi.RwiPositions;
import com.cyrenia.openapi.rwi.RwiReference;
import com.cyrenia.openapi.rwi.enum_.RwiMemberReferenceEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiNodeReferenceEnumeration;
import com.cyrenia.together.service.rwi.RwiReferenceEx;

//	Default implementation of RwiNodeReference.
/**
 * Reference to a node shown on a diagram, made on demand for a node and its containing node
 * reference; its subnodes and members are referenced the same way.
 */
public class DiagramNodeReference extends AbstractReference implements RwiNodeReference, RwiReferenceEx {

	public RwiNodeReference containingNode;
	public RwiNode node;

	public DiagramNodeReference(RwiNodeReference containingNode, RwiNode node, RwiDiagram diagram) {
		super(diagram);
		this.containingNode = containingNode;
		this.node = node;
	}

	public RwiNode getNode() {
		return node;
	}

	public RwiElement getElement() {
		return node;
	}

	public RwiNodeReference getContainingNodeReference() {
		return containingNode;
	}

	public RwiReference getContainingReference() {
		return containingNode;
	}

	public RwiMemberReferenceEnumeration memberReferences() {
		return new NodeMemberReferenceEnumeration(this);
	}

	public RwiNodeReferenceEnumeration subnodeReferences() {
		return new RwiSubnodeReferenceEnum(this);
	}

	/** The node's place as its diagram keeps it (as RwiLinkReferenceImpl gives a link's). */
	public RwiNodePositions getNodePositions() {
		return new NodePositionsImpl(((ClassDiagram) getContainingDiagram()).getPosition(node));
	}

	public RwiPositions getPositions() {
		return getNodePositions();
	}

	/**
	 * Made on demand, the reference is stored nowhere: it is deleted from the diagram (as Cut and a drag do before they
	 * move the node) with nothing to take away, and the node stays in the model (AbstractReference.delete deleted it).
	 */
	public void delete() {
	}

	/** Keeps the node's place among its diagram's positions, as a stored reference does (WrapperRef). */
	public void setPosition(String position) {
		if (getContainingDiagram() instanceof ClassDiagram)
			((ClassDiagram) getContainingDiagram()).setPosition(getElement(), position);
	}

	public void setVisible(boolean v) {
		RwiDiagnostics.traceNotImplemented();
	}
}
