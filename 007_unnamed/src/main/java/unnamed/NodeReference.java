/*
 * Presents a node reference as a UML node reference, wrapping the node, its positions and its
 * subnode references taken from the wrapped RwiNodeReference.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiNodePositions;
import com.cyrenia.openapi.rwi.RwiNodeReference;
import com.cyrenia.openapi.rwi.RwiReference;
import com.cyrenia.openapi.rwi.enum_.RwiNodeReferenceEnumeration;
import com.cyrenia.openapi.uml.UMLNode;
import com.cyrenia.openapi.uml.UMLNodePositions;
import com.cyrenia.openapi.uml.UMLNodeReference;
import com.cyrenia.openapi.uml.UMLPositions;
import com.cyrenia.openapi.uml.enum_.UMLNodeReferenceEnumeration;

import java.util.Vector;

public class NodeReference
	extends ReferenceWrapper
	implements UMLNodeReference
{
	public NodeReference(RwiNodeReference ref)
	{
		super(ref);
	}

	public UMLNode getNode()
	{
		return (UMLNode)RwiWrapperFactory.wrap(
									getNodeReference().getNode());
	}

	public UMLNodePositions getNodePositions()
	{
		RwiNodePositions pos = getNodeReference().getNodePositions();
		// A new adapter is made on each call, so two calls return different objects.
		return new NodePositionsAdapter(pos);
	}

	public UMLPositions getPositions()
	{
		return getNodePositions();
	}

	public RwiNodeReference getNodeReference()
	{
		return (RwiNodeReference)getReference();
	}

	public UMLNodeReferenceEnumeration subnodeReferences()
	{
		// Subnode references are wrapped eagerly into a Vector, so the returned enumeration is a
		// snapshot taken now; an entry that is neither a link nor a node reference is wrapped as
		// null.
		RwiNodeReferenceEnumeration refs = getNodeReference().subnodeReferences();
		Vector v = new Vector();
		while (refs.hasMoreElements()) {
			RwiReference nextref = refs.nextRwiReference();
			v.addElement(RwiWrapperFactory.wrap(nextref));
		}
		return new SubnodeReferenceEnumeration(v.elements());
	}


}
