/*
 * Wraps an openapi note link for scripts and inherits the general link behaviour from UMLLinkImpl.
 * accept double-dispatches to visitNoteLink. getElement reads the linked element from the wrapped
 * link and converts it to a script-API element through LegacyFactory.create.
 */
package com.cyrenia.together.impl.scriptapi.uml;

import com.cyrenia.openapi.scriptapi.UML.LegacyFactory;
import com.cyrenia.openapi.scriptapi.UML.UMLElement;
import com.cyrenia.openapi.scriptapi.UML.UMLNote;
import com.cyrenia.openapi.scriptapi.UML.UMLNoteLink;
import com.cyrenia.openapi.scriptapi.UML.UMLVisitor;

public class UMLNoteLinkImpl extends UMLLinkImpl implements UMLNoteLink
{
	public static final String className = "com.cyrenia.together.impl.scriptapi.uml.UMLNoteLinkImpl";
public UMLNoteLinkImpl() {
	super();
}
public UMLNoteLinkImpl(com.cyrenia.openapi.uml.UMLNoteLink link) {
	super(link);
}
public void accept(UMLVisitor visitor)
{
	visitor.visitNoteLink(this);
}
public UMLElement getElement()
{
	// The openapi element is rewrapped before it reaches scripts; the cast depends on the type
	// LegacyFactory.create returns.
	return (UMLElement) LegacyFactory.create(getNoteLink().getElement());
}
public UMLNote getNoteElement()
{
	// FIXME: implement getNoteElement method
	return null;
}
private com.cyrenia.openapi.uml.UMLNoteLink getNoteLink()
{
	// The cast holds when the wrapper was built from an openapi UMLNoteLink.
	return (com.cyrenia.openapi.uml.UMLNoteLink)getIdentityObject();
}
}
