/*
 * Adapts an openapi parameter for scripts. Unlike the element wrappers, it keeps the parameter in
 * its own field, not as an identity object. Name, initial value and type expression pass through
 * as strings, and getType converts the openapi type through LegacyFactory.create.
 */
package com.cyrenia.together.impl.scriptapi.uml;

import com.cyrenia.openapi.scriptapi.UML.LegacyFactory;
import com.cyrenia.openapi.scriptapi.UML.UMLParameter;
import com.cyrenia.openapi.scriptapi.UML.UMLType;

public class UMLParameterImpl implements UMLParameter 
{
	/**
	 * Set once by the constructor; every getter reads it, so it must not be null.
	 */
	public com.cyrenia.openapi.uml.UMLParameter myParameter;

public UMLParameterImpl(com.cyrenia.openapi.uml.UMLParameter parameter) {
	super();

	myParameter = parameter;
}
public String getInitialValue()
{
	return myParameter.getInitialValue();
}
public String getName()
{
	return myParameter.getName();
}
public UMLType getType()
{
	return (UMLType) LegacyFactory.create(myParameter.getType());
}
public String getTypeExpression()
{
	return myParameter.getTypeExpression();
}
}
