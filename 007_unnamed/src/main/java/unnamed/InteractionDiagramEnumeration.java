/*
 * Gives interaction diagrams one at a time from the enumeration passed to the constructor, each
 * cast to UMLInteractionDiagram.
 */
package unnamed;

import com.cyrenia.openapi.uml.UMLInteractionDiagram;
import com.cyrenia.openapi.uml.enum_.UMLInteractionDiagramEnumeration;

import java.util.Enumeration;

public class InteractionDiagramEnumeration
	extends PackageIterator
	implements UMLInteractionDiagramEnumeration
{
	public InteractionDiagramEnumeration(Enumeration rwi_interactionDiagrams)
	{
		super(rwi_interactionDiagrams);
	}

	public UMLInteractionDiagram nextUMLInteractionDiagram()
	{
		// With no enumeration the result is null, not an exception.
		if (elements != null)
			return (UMLInteractionDiagram)elements.nextElement();
		else
			return null;
	}
}
