/*
 * Wraps an openapi note for scripts. accept sends visitors to visitNote, and getText reads the
 * text from the note kept as the identity object.
 */
package com.cyrenia.together.impl.scriptapi.uml;

import com.cyrenia.openapi.scriptapi.UML.UMLNote;
import com.cyrenia.openapi.scriptapi.UML.UMLVisitor;

public class UMLNoteImpl extends UMLNodeImpl implements UMLNote
{
	public static final String className = "com.cyrenia.together.impl.scriptapi.uml.UMLNoteImpl";
public UMLNoteImpl() {
	super();
}
public UMLNoteImpl(com.cyrenia.openapi.uml.UMLNote note) {
	super(note);
} 

private com.cyrenia.openapi.uml.UMLNote _getNote()
{
	// The cast holds only when the wrapper was built from an openapi UMLNote.
	return (com.cyrenia.openapi.uml.UMLNote)getIdentityObject();
}

public void accept(UMLVisitor visitor)
{
	visitor.visitNote(this);
}
public String getText()
{
	return _getNote().getText();
}
}
