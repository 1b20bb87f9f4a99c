/*
 * Wraps an openapi object node for scripts. Its collections, attributes and liferects, are adapted
 * by building script-API enumeration wrappers around the openapi enumerations. Its single class
 * reference is converted through LegacyFactory.create. accept dispatches to visitObject.
 */
package com.cyrenia.together.impl.scriptapi.uml;

import com.cyrenia.openapi.scriptapi.UML.LegacyFactory;
import com.cyrenia.openapi.scriptapi.UML.UMLClass;
import com.cyrenia.openapi.scriptapi.UML.UMLObject;
import com.cyrenia.openapi.scriptapi.UML.UMLVisitor;
import com.cyrenia.openapi.scriptapi.UML.enums.UMLAttributeEnumeration;
import com.cyrenia.openapi.scriptapi.UML.enums.UMLLiferectEnumeration;

public class UMLObjectImpl extends UMLNodeImpl implements UMLObject
{
	public static final String className = "com.cyrenia.together.impl.scriptapi.uml.UMLObjectImpl";
public UMLObjectImpl() {
	super();
}
public UMLObjectImpl(com.cyrenia.openapi.uml.UMLObject object) {
	super(object);
}
public void accept(UMLVisitor visitor)
{
	visitor.visitObject(this);
}
public UMLAttributeEnumeration getAttributes()
{
	// Each call builds a new wrapper around the enumeration returned by attributes().
	return new UMLAttributeEnumeration(getObject().attributes());
}
public UMLClass getClassOfInstance()
{
	// The class comes back as an openapi object and is rewrapped so scripts receive a script-API
	// UMLClass.
	return (UMLClass) LegacyFactory.create(getObject().getClassOfInstance());
}
public UMLLiferectEnumeration getLiferects()
{
	return new UMLLiferectEnumeration(getObject().liferects());
}
private com.cyrenia.openapi.uml.UMLObject getObject()
{
	return (com.cyrenia.openapi.uml.UMLObject)getIdentityObject();
}
}
