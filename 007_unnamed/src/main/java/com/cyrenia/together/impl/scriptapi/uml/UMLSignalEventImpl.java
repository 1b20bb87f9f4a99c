/*
 * Wraps an openapi signal event for scripts on top of UMLEventImpl. accept dispatches to
 * visitSignalEvent. getSignal reads the signal from the wrapped event and converts it to a
 * script-API UMLSignal through LegacyFactory.create.
 */
package com.cyrenia.together.impl.scriptapi.uml;

import com.cyrenia.openapi.scriptapi.UML.LegacyFactory;
import com.cyrenia.openapi.scriptapi.UML.UMLSignal;
import com.cyrenia.openapi.scriptapi.UML.UMLSignalEvent;
import com.cyrenia.openapi.scriptapi.UML.UMLVisitor;

public class UMLSignalEventImpl extends UMLEventImpl implements UMLSignalEvent
{
	public static final String className = "com.cyrenia.together.impl.scriptapi.uml.UMLSignalImpl";
public UMLSignalEventImpl() {
	super();
}
public UMLSignalEventImpl(com.cyrenia.openapi.uml.UMLSignalEvent event) {
	super(event);
}
public void accept(UMLVisitor visitor)
{
	visitor.visitSignalEvent(this);
}
public UMLSignal getSignal()
{
	// The cast depends on what LegacyFactory.create returns for the openapi signal.
	return (UMLSignal) LegacyFactory.create(getSignalEvent().getSignal());
}
private com.cyrenia.openapi.uml.UMLSignalEvent getSignalEvent()
{
	// The cast holds when the wrapper was built from an openapi UMLSignalEvent.
	return (com.cyrenia.openapi.uml.UMLSignalEvent)getIdentityObject();
}
}
