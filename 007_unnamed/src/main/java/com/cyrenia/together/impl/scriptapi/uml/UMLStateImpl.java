/*
 * Wraps an openapi state for scripts. Entry, exit, do and internal actions each come back as
 * internal-transition enumerations wrapped around the matching openapi enumeration. Substates and
 * transitions are wrapped the same way. The superstate is converted through LegacyFactory.create,
 * and the boolean flags forward directly. UMLSyncbarImpl extends this class.
 */
package com.cyrenia.together.impl.scriptapi.uml;

import com.cyrenia.openapi.scriptapi.UML.LegacyFactory;
import com.cyrenia.openapi.scriptapi.UML.UMLState;
import com.cyrenia.openapi.scriptapi.UML.UMLVisitor;
import com.cyrenia.openapi.scriptapi.UML.enums.UMLInternalTransitionEnumeration;
import com.cyrenia.openapi.scriptapi.UML.enums.UMLStateEnumeration;
import com.cyrenia.openapi.scriptapi.UML.enums.UMLTransitionEnumeration;

public class UMLStateImpl extends UMLNodeImpl implements UMLState
{
	public static final String className = "com.cyrenia.together.impl.scriptapi.uml.UMLStateImpl";
public UMLStateImpl() {
	super();
}
public UMLStateImpl(com.cyrenia.openapi.uml.UMLState uml_state) {
	super(uml_state);
}
public void accept(UMLVisitor visitor)
{
	visitor.visitState(this);
}
public UMLInternalTransitionEnumeration getDoActions()
{
	// Each of the four action and internal-transition getters wraps its own openapi enumeration in
	// a new UMLInternalTransitionEnumeration.
	return new UMLInternalTransitionEnumeration(getState().getDoActions());
}
public UMLInternalTransitionEnumeration getEntryActions()
{
	return new UMLInternalTransitionEnumeration(getState().entryActions());
}
public UMLInternalTransitionEnumeration getExitActions()
{
	return new UMLInternalTransitionEnumeration(getState().exitActions());
}
public UMLInternalTransitionEnumeration getInternalTransitions()
{
	return new UMLInternalTransitionEnumeration(getState().internalTransitions());
}
private com.cyrenia.openapi.uml.UMLState getState()
{
	return (com.cyrenia.openapi.uml.UMLState)getIdentityObject();
}
public UMLStateEnumeration getSubstates()
{
	return new UMLStateEnumeration(getState().substates());
}
public UMLState getSuperstate()
{
	// The openapi superstate is rewrapped; the cast depends on what LegacyFactory.create returns.
	return ((UMLState) LegacyFactory.create(getState().getSuperstate()));
}
public UMLTransitionEnumeration getTransitions()
{
	// Outgoing and incoming are not separated here; the list is exactly what the openapi
	// transitions() call returns.
	return new UMLTransitionEnumeration(getState().transitions());
}
public boolean hasDeepHistory()
{
	return getState().hasDeepHistory();
}
public boolean hasHistory()
{
	return getState().hasHistory();
}
/**
 * Start and end flags come straight from the openapi state with no local logic.
 */
public boolean isEnd()
{
	return getState().isEnd();
}
public boolean isStart()
{
	return getState().isStart();
}
}
