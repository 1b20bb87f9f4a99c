/*
 * Gives use case diagrams one at a time, each element of the wrapped enumeration cast to
 * UMLUseCaseDiagram.
 */
package unnamed;

import com.cyrenia.openapi.uml.UMLUseCaseDiagram;
import com.cyrenia.openapi.uml.enum_.UMLUseCaseDiagramEnumeration;

import java.util.Enumeration;

public class UseCaseDiagramEnumeration
	extends PackageIterator
	implements UMLUseCaseDiagramEnumeration
{
	public UseCaseDiagramEnumeration(Enumeration rwi_useCaseDiagrams)
	{
		super(rwi_useCaseDiagrams);
	}

	public UMLUseCaseDiagram nextUMLUseCaseDiagram()
	{
		// Null when no enumeration is held.
		if (elements != null)
			return (UMLUseCaseDiagram)elements.nextElement();
		else
			return null;
	}
}
