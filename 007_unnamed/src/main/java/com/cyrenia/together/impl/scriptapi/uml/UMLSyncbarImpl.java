/*
 * Treats a syncbar as a state: it inherits every UMLStateImpl query and overrides accept so that
 * visitors receive visitSyncbar instead of visitState.
 */
package com.cyrenia.together.impl.scriptapi.uml;

import com.cyrenia.openapi.scriptapi.UML.UMLSyncbar;
import com.cyrenia.openapi.scriptapi.UML.UMLVisitor;

public class UMLSyncbarImpl extends UMLStateImpl implements UMLSyncbar
{
	public static final String className = "com.cyrenia.together.impl.scriptapi.uml.UMLSyncbarImpl";
public UMLSyncbarImpl() {
	super();
}
public UMLSyncbarImpl(com.cyrenia.openapi.uml.UMLSyncbar syncbar) {
	super(syncbar);
}
public void accept(UMLVisitor visitor)
{
	// Overrides the inherited visitState dispatch so that visitors can handle syncbars separately.
	visitor.visitSyncbar(this);
}
}
