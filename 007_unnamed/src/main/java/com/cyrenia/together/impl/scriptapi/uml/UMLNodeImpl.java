/*
 * Abstract base for script-API node wrappers: it reads the openapi node that UMLElementImpl keeps
 * as the identity object and exposes that node's bounds through getRectangle.
 */
package com.cyrenia.together.impl.scriptapi.uml;

import com.cyrenia.openapi.scriptapi.UML.UMLNode;

import java.awt.Rectangle;

public abstract class UMLNodeImpl extends UMLElementImpl implements UMLNode
{

public UMLNodeImpl() {
	super();
}
public UMLNodeImpl(com.cyrenia.openapi.uml.UMLNode node) {
	super(node);
}
private com.cyrenia.openapi.uml.UMLNode getNode()
{
	// The cast holds when a subclass passes an openapi UMLNode to the super constructor.
	return (com.cyrenia.openapi.uml.UMLNode)getIdentityObject();
}
public Rectangle getRectangle()
{
	return getNode().getRectangle();
}
}
