/*
 * Adapts an openapi property for scripts. The value passes through unchanged, and the name goes
 * through mapTags first.
 */
package com.cyrenia.together.impl.scriptapi.uml;

import com.cyrenia.openapi.scriptapi.UML.UMLProperty;

public class UMLPropertyImpl implements UMLProperty 
{
	public com.cyrenia.openapi.uml.UMLProperty myProperty;


public UMLPropertyImpl(com.cyrenia.openapi.uml.UMLProperty prop)
{
	super();

	myProperty = prop;
}
public String getPropertyName()
{
	return mapTags(myProperty.getName());
}
public String getPropertyValue()
{
	return myProperty.getValue();
}
/**
 * tagName must not be null, since equals is called on it. For example, "author" comes back
 * unchanged.
 */
private String mapTags(String tagName)
{
	if (tagName.equals("*doc"))
		return null; // doc tags are reported with a null name
	else
		return tagName;
}
}
