/*
 * Exposes a model transition to scripts as a read-only view. Each accessor gets the model
 * transition through getTransition(), which casts the inherited identity object. It then returns a
 * value directly, wraps a model collection in a script enumeration type, or turns a related model
 * object (event, source state, target state) into a script object through LegacyFactory. accept
 * sends visitors to visitTransition.
 */
package com.cyrenia.together.impl.scriptapi.uml;

import com.cyrenia.openapi.scriptapi.UML.LegacyFactory;
import com.cyrenia.openapi.scriptapi.UML.UMLEvent;
import com.cyrenia.openapi.scriptapi.UML.UMLState;
import com.cyrenia.openapi.scriptapi.UML.UMLTransition;
import com.cyrenia.openapi.scriptapi.UML.UMLVisitor;
import com.cyrenia.openapi.scriptapi.UML.enums.UMLMessageEnumeration;
import com.cyrenia.openapi.scriptapi.UML.enums.UMLStringEnumeration;

/**
 * An implementation class for UMLTransition
 */
public class UMLTransitionImpl extends UMLLinkImpl implements UMLTransition
{
     public static final String className = "com.cyrenia.together.impl.scriptapi.uml.UMLTransitionImpl";

public UMLTransitionImpl()
{
    super();
}

public UMLTransitionImpl(com.cyrenia.openapi.uml.UMLTransition uMLTransition)
{
    super(uMLTransition);
}

public void accept(UMLVisitor visitor)
{
    visitor.visitTransition(this);
}

public boolean fromHistory()
{
    return getTransition().isFromHistory();
}

public UMLStringEnumeration getActions()
{
    // Each call builds a new enumeration object over what the model's actions() returns.
    return new UMLStringEnumeration(getTransition().actions());
}

public UMLEvent getEvent()
{
    // The cast assumes that LegacyFactory returns a script UMLEvent for the model event it is
    // given.
    return (UMLEvent)LegacyFactory.create(getTransition().getEvent());
}

public String getGuardCondition()
{
    return getTransition().getGuardCondition();
}

public String getSendClause()
{
    return getTransition().getSendClause();
}

public UMLMessageEnumeration getSendedMessages()
{
    return new UMLMessageEnumeration(getTransition().sentMessages());
}

public UMLState getSourceState()
{
    return (UMLState)LegacyFactory.create(getTransition().getSourceState());
}

public UMLState getTargetState()
{
    return (UMLState)LegacyFactory.create(getTransition().getTargetState());
}

/**
 * Every accessor depends on this cast, which throws ClassCastException if the identity object is
 * not a model transition.
 */
private com.cyrenia.openapi.uml.UMLTransition getTransition()
{
    return (com.cyrenia.openapi.uml.UMLTransition)getIdentityObject();
}

public boolean toHistory()
{
    return getTransition().isToHistory();
}
}
