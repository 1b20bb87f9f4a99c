/*
 * Exposes a model time event to scripts. The description is read from the inherited identity
 * object, and accept sends a visitor to visitTimeEvent.
 */
package com.cyrenia.together.impl.scriptapi.uml;

import com.cyrenia.openapi.scriptapi.UML.UMLTimeEvent;
import com.cyrenia.openapi.scriptapi.UML.UMLVisitor;

/**
 * An implementation class for UMLTimeEvent
 */
public class UMLTimeEventImpl extends UMLEventImpl implements UMLTimeEvent
{
     public static final String className = "com.cyrenia.together.impl.scriptapi.uml.UMLTimeEventImpl";

public UMLTimeEventImpl()
{
    super();
}

public UMLTimeEventImpl(com.cyrenia.openapi.uml.UMLTimeEvent uMLTimeEvent)
{
    super(uMLTimeEvent);
}

public void accept(UMLVisitor visitor)
{
    visitor.visitTimeEvent(this);
}

public String getDescription()
{
    return getTimeEvent().getDescription();
}

/**
 * Throws ClassCastException if the inherited identity object is not a model UMLTimeEvent.
 */
private com.cyrenia.openapi.uml.UMLTimeEvent getTimeEvent()
{
    return (com.cyrenia.openapi.uml.UMLTimeEvent)getIdentityObject();
}
}
