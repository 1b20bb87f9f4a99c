/*
 * Gives state diagrams from the enumeration passed to the constructor, each cast to
 * UMLStateDiagram.
 */
package unnamed;

import com.cyrenia.openapi.uml.UMLStateDiagram;
import com.cyrenia.openapi.uml.enum_.UMLStateDiagramEnumeration;

import java.util.Enumeration;

/**
 * State diagram enumeration.
 */
public class StateDiagramEnumeration
	extends PackageIterator
	implements UMLStateDiagramEnumeration
{
	public StateDiagramEnumeration(Enumeration rwi_stateDiagrams)
	{
		super(rwi_stateDiagrams);
	}

	/**
	 * Return the next UMLStateDiagram of the enumeration.
	 */
	public UMLStateDiagram nextUMLStateDiagram()
	{
		// Returns null when the inherited elements field is null; an element of another type
		// throws ClassCastException.
		if (elements != null)
			return (UMLStateDiagram)elements.nextElement();
		else
			return null;
	}
}
