/*
 * Wraps an openapi operation for scripts on top of the member behaviour in UMLMemberImpl. Scalar
 * properties forward directly. Body and parameters are wrapped in script-API enumerations. Thrown
 * exceptions are filtered into a new collection before they are returned.
 */
package com.cyrenia.together.impl.scriptapi.uml;

import com.cyrenia.openapi.scriptapi.UML.UMLOperation;
import com.cyrenia.openapi.scriptapi.UML.UMLVisitor;
import com.cyrenia.openapi.scriptapi.UML.enums.UMLClassifierEnumeration;
import com.cyrenia.openapi.scriptapi.UML.enums.UMLParameterEnumeration;
import com.cyrenia.openapi.scriptapi.UML.enums.UMLStringEnumeration;
import com.cyrenia.openapi.uml.UMLClassifier;
import com.cyrenia.openapi.uml.enum_.UMLTypeEnumeration;

import java.util.Vector;

public class UMLOperationImpl extends UMLMemberImpl implements UMLOperation
{
	public static final String className = "com.cyrenia.together.impl.scriptapi.uml.UMLOperationImpl";
public UMLOperationImpl() {
	super();
}
public UMLOperationImpl(com.cyrenia.openapi.uml.UMLOperation op) {
	super(op);
}
public void accept(UMLVisitor visitor)
{
	visitor.visitOperation(this);
}
public UMLStringEnumeration getBody()
{
	// The body is returned as a string enumeration wrapped around the openapi result.
	return new UMLStringEnumeration(getOperation().getBody());
}
public String getConcurrency()
{
	return getOperation().getConcurrency();
}
private com.cyrenia.openapi.uml.UMLOperation getOperation()
{
	return (com.cyrenia.openapi.uml.UMLOperation)getIdentityObject();
}
public String getParameterList()
{
	return getOperation().getParameterList();
}
public UMLParameterEnumeration getParameters()
{
	return new UMLParameterEnumeration(getOperation().parameters());
}
/**
 * Walks the thrown types and keeps each type's classifier when it has one. For example, thrown
 * types A with a classifier and B whose getClassifier is null give an enumeration holding only A's
 * classifier.
 */
public UMLClassifierEnumeration getThrownExceptions()
{
    // A fresh Vector each call, so the returned enumeration is a snapshot taken at call time.
    Vector exceps = new Vector();
    UMLTypeEnumeration ownEnum = getOperation().thrownExceptions();
    while(ownEnum.hasMoreElements()) {
        UMLClassifier ownExcep = ownEnum.nextUMLType().getClassifier();
        if (ownExcep != null) exceps.addElement(ownExcep);    // skip types without a classifier
    }
    // An operation with no thrown types yields an empty enumeration, not null.
    return new UMLClassifierEnumeration(exceps.elements());                
}
public boolean isAbstract()
{
	return getOperation().isAbstract();
}
public boolean isVirtual()
{
	return getOperation().isVirtual();
}
}
