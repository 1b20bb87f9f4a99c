/*
 * Enumerates the subnodes of one diagram node as new node references in the parent's diagram; a
 * parent without a node yields an empty enumeration.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiNodeReference;
import com.cyrenia.openapi.rwi.RwiReference;
import com.cyrenia.openapi.rwi.enum_.RwiNodeEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiNodeReferenceEnumeration;

//	Utility implementation of RwiNodeReferenceEnumeration.
public class RwiSubnodeReferenceEnum implements RwiNodeReferenceEnumeration {

	public RwiNodeEnumeration subnodes = null;
	public DiagramNodeReference parentRef;

	public RwiSubnodeReferenceEnum(DiagramNodeReference parent) {
		parentRef = parent;
		RwiNode parentNode = parent.getNode();
		// subnodes stays null when the parent has no node, and both hasMoreElements and
		// nextRwiNodeReference check for that.
		if (parentNode != null)
			subnodes = parentNode.subnodes();
	}

	public boolean hasMoreElements() {
		if (subnodes == null)
			return false;
		else
			return subnodes.hasMoreElements();
	}

	public Object nextElement() {
		return nextRwiNodeReference();
	}

	public RwiNodeReference nextRwiNodeReference() {
		if (subnodes == null)
			return null;
		RwiNode node = subnodes.nextRwiNode();
		// A null node from the underlying enumeration is passed on as null instead of a reference.
		if (node == null)
			return null;
		// Builds a fresh reference on every call, with null as the first argument, so two calls
		// for the same subnode give distinct objects.
		return new DiagramNodeReference(null, node, parentRef.getContainingDiagram());
	}

	public RwiReference nextRwiReference() {
		return nextRwiNodeReference();
	}
}
