/*
 * Gives generalizations by casting each element of the inherited elements enumeration to
 * UMLGeneralization.
 */
package unnamed;

import com.cyrenia.openapi.uml.UMLGeneralization;
import com.cyrenia.openapi.uml.enum_.UMLGeneralizationEnumeration;

import java.util.Enumeration;

public class GeneralizationEnumeration extends EnumerationWrapper
	implements UMLGeneralizationEnumeration
{
	public GeneralizationEnumeration(Enumeration rwi_generalizations)
	{
		super(rwi_generalizations);
	}

	public UMLGeneralization nextUMLGeneralization()
	{
		// Returns null with no enumeration; a non-generalization element throws
		// ClassCastException.
		if (elements != null)
			return (UMLGeneralization)elements.nextElement();
		else
			return null;
	}
	
}
