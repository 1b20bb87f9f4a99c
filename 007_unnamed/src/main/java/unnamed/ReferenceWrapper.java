package unnamed;

import com.cyrenia.openapi.rwi.RwiLinkReference;
import com.cyrenia.openapi.rwi.RwiReference;
import com.cyrenia.openapi.rwi.enum_.RwiLinkReferenceEnumeration;
import com.cyrenia.openapi.uml.UMLDiagram;
import com.cyrenia.openapi.uml.UMLElement;
import com.cyrenia.openapi.uml.UMLPositions;
import com.cyrenia.openapi.uml.UMLReference;
import com.cyrenia.openapi.uml.enum_.UMLLinkReferenceEnumeration;

import java.util.Vector;

/**
 * Base for reference wrappers. It holds the raw reference and wraps whatever the reference returns
 * through RwiWrapperFactory.
 */
public abstract class ReferenceWrapper
	implements UMLReference
{
	public RwiReference reference = null;

	public ReferenceWrapper(RwiReference ref)
	{
		this.reference = ref;
	}

	public UMLDiagram getContainingDiagram()
	{
		RwiReference ref = getReference();
		// A null diagram or element comes back as null, since wrap passes null through.
		return (UMLDiagram)RwiWrapperFactory.wrap(
								ref.getContainingDiagram());
	}

	public UMLElement getElement()
	{
		RwiReference ref = getReference();
		return (UMLElement)RwiWrapperFactory.wrap(
								ref.getElement());
	}

	public RwiReference getReference()
	{
		return reference;
	}
	
	/**
	 * Returns the
	 * {@link com.cyrenia.openapi.uml.UMLPositions positions} of this
	 * reference.
	 * @return positions of this reference.
	 */
	public abstract UMLPositions getPositions();

	/**
	 * Returns <code>true</code> if the element has been imported in the diagram.
	 * Otherwise <code>false</code> is returned.
	 * @see #isVisible()
	 * @return <code>true</code> if the element is imported in the diagram. 
	 */
	public boolean isImported()
	{
		return getReference().isImported();
	}

	/**
	 * Returns the imported flag of the wrapped reference.
	 * @see #isImported()
	 */
	public boolean isVisible() {
		// Visibility is reported from the imported flag, so this always agrees with isImported.
		return getReference().isImported();
	}

	public UMLLinkReferenceEnumeration outgoingLinkReferences()
	{
		// Outgoing links are wrapped into a Vector right away, so the returned enumeration does
		// not change if the model changes later.
		Vector v = new Vector();
		RwiLinkReferenceEnumeration links = getReference().outgoingLinkReferences();
		while (links.hasMoreElements()) {
			RwiLinkReference nextref = links.nextRwiLinkReference();
			// A link reference of an unmatched kind would go into the Vector as null.
			v.addElement(RwiWrapperFactory.wrap(nextref));
		}
		return new LinkReferenceEnumeration(v.elements());		
	}

}
