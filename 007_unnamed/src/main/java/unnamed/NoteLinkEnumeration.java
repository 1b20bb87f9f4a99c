/*
 * Gives note links by casting each element of the inherited elements enumeration to UMLNoteLink.
 */
package unnamed;

import com.cyrenia.openapi.uml.UMLNoteLink;
import com.cyrenia.openapi.uml.enum_.UMLNoteLinkEnumeration;

import java.util.Enumeration;

public class NoteLinkEnumeration extends EnumerationWrapper
		implements UMLNoteLinkEnumeration
{
	public NoteLinkEnumeration(Enumeration rwi_noteLinks)
	{
		super(rwi_noteLinks);
	}

	public UMLNoteLink nextUMLNoteLink()
	{
		// With no enumeration this returns null rather than throwing.
		if (elements != null)
			return (UMLNoteLink)elements.nextElement();
		else
			return null;
	}
}
