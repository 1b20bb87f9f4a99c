/*
 * Gives notes by casting each element of the inherited elements enumeration to UMLNote.
 */
package unnamed;

import com.cyrenia.openapi.uml.UMLNote;
import com.cyrenia.openapi.uml.enum_.UMLNoteEnumeration;

import java.util.Enumeration;

public class NoteEnumeration extends EnumerationWrapper
		implements UMLNoteEnumeration
{
	public NoteEnumeration(Enumeration rwi_notes)
	{
		super(rwi_notes);
	}

	public UMLNote nextUMLNote()
	{
		// Null when there is no enumeration to read.
		if (elements != null)
			return (UMLNote)elements.nextElement();
		else
			return null;
	}
}
