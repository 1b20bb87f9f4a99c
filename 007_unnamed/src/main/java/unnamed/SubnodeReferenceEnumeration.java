/*
 * Enumerates the node references that NodeReference.subnodeReferences collects, each cast to
 * UMLNodeReference.
 */
package unnamed;

import com.cyrenia.openapi.uml.UMLNodeReference;
import com.cyrenia.openapi.uml.enum_.UMLNodeReferenceEnumeration;

import java.util.Enumeration;

public class SubnodeReferenceEnumeration extends ReferenceEnumeration 
	implements UMLNodeReferenceEnumeration
{
	public SubnodeReferenceEnumeration(Enumeration rwi_refs)
	{
		super(rwi_refs);
	}

	public UMLNodeReference nextUMLNodeReference()
	{
		// When hasMoreElements is false this returns null instead of asking for another element.
		if (hasMoreElements())
			return (UMLNodeReference)nextUMLReference();
		else
			return null;
	}

}
