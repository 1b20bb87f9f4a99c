/*
 * Extends the package wrapper to state diagrams, so every package query also works on them. It
 * adds getAllStates, which wraps the diagram's state enumeration. accept dispatches to
 * visitStateDiagram, not visitPackage.
 */
package com.cyrenia.together.impl.scriptapi.uml;

import com.cyrenia.openapi.scriptapi.UML.UMLStateDiagram;
import com.cyrenia.openapi.scriptapi.UML.UMLVisitor;
import com.cyrenia.openapi.scriptapi.UML.enums.UMLStateEnumeration;

public class UMLStateDiagramImpl extends UMLPackageImpl implements UMLStateDiagram
{
	public static final String className = "com.cyrenia.together.impl.scriptapi.uml.UMLStateDiagramImpl";
public UMLStateDiagramImpl() {
	super();
}
public UMLStateDiagramImpl(com.cyrenia.openapi.uml.UMLStateDiagram uml_sd) {
	super(uml_sd);
}
public void accept(UMLVisitor visitor)
{
	visitor.visitStateDiagram(this);
}
public UMLStateEnumeration getAllStates()
{
	return new UMLStateEnumeration(getSD().allStates());
}
private com.cyrenia.openapi.uml.UMLStateDiagram getSD()
{
	// The cast holds when the wrapper was built from an openapi UMLStateDiagram; passing that to
	// the package constructor requires it to be an openapi UMLPackage too.
	return (com.cyrenia.openapi.uml.UMLStateDiagram)getIdentityObject();
}
}
