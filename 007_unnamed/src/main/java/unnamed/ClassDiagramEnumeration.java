/*
 * Gives class diagrams one at a time, casting each element of the enumeration handed to the
 * constructor to UMLClassDiagram.
 */
package unnamed;

import com.cyrenia.openapi.uml.UMLClassDiagram;
import com.cyrenia.openapi.uml.enum_.UMLClassDiagramEnumeration;

import java.util.Enumeration;

public class ClassDiagramEnumeration
	extends PackageIterator
	implements UMLClassDiagramEnumeration
{
	public ClassDiagramEnumeration(Enumeration rwi_classDiagrams)
	{
		super(rwi_classDiagrams);
	}

	public UMLClassDiagram nextUMLClassDiagram()
	{
		// Null when the inherited elements field is null, rather than an exception.
		if (elements != null)
			return (UMLClassDiagram)elements.nextElement();
		else
			return null;
	}
}
