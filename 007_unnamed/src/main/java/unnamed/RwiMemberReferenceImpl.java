/*
 * A diagram reference to one member inside a node. It holds the member and the node reference it
 * was built with, and answers its diagram and containing reference through that node. Position and
 * visibility calls only trace that they are not implemented, and the position getters return null.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiMemberPositions;
import com.cyrenia.openapi.rwi.RwiNodeReference;
import com.cyrenia.openapi.rwi.RwiPositions;
import com.cyrenia.openapi.rwi.RwiReference;
import com.cyrenia.together.service.rwi.RwiMemberReferenceEx;

//	Default implementation of RwiMemberReference.
public class RwiMemberReferenceImpl extends AbstractReference implements RwiMemberReferenceEx {

	public RwiMember member;
	public RwiNodeReference containingNode;

	/**
	 * parentNR must be non-null, since it is dereferenced here for the diagram passed to the
	 * superclass.
	 */
	public RwiMemberReferenceImpl(RwiMember member, DiagramNodeReference parentNR)	{
		super(parentNR.getContainingDiagram());
		this.member = member;
		containingNode = parentNR;
	}

	public RwiMember getMember() {
		return member;
	}

	public RwiMemberPositions getMemberPositions() {
		RwiDiagnostics.traceNotImplemented();
		return null;
	}

	// RwiReference methods

	public RwiDiagram getContainingDiagram() {
		// Reads the diagram from the containing node on every call, not the one passed to the
		// superclass constructor.
		return containingNode.getContainingDiagram();
	}

	public RwiNodeReference getContainingNodeReference() {
		return containingNode;
	}

	public RwiElement getElement() {
		return member;
	}

	/**
	 * The same node reference that getContainingNodeReference returns.
	 */
	public RwiReference getContainingReference() {
		return containingNode;
	}

	public RwiPositions getPositions() {
		RwiDiagnostics.traceNotImplemented();
		return null;
	}

	public void setVisible(boolean v) {
		RwiDiagnostics.traceNotImplemented();
	}

	/**
	 * A member is laid out inside its node and keeps no position of its own, like getPositions.
	 */
	public void setPosition(String position) {
		RwiDiagnostics.traceNotImplemented();
	}
}
