/*
 * Wraps a uses relationship for scripts. All link behaviour comes from UMLLinkImpl, and only
 * accept is overridden, so a visitor is routed to visitUses.
 */
package com.cyrenia.together.impl.scriptapi.uml;

import com.cyrenia.openapi.scriptapi.UML.UMLUses;
import com.cyrenia.openapi.scriptapi.UML.UMLVisitor;

/**
 * An implementation class for UMLUses
 */
public class UMLUsesImpl extends UMLLinkImpl implements UMLUses
{
     public static final String className = "com.cyrenia.together.impl.scriptapi.uml.UMLUsesImpl";

public UMLUsesImpl()
{
    super();
}

public UMLUsesImpl(com.cyrenia.openapi.uml.UMLUses uMLUses)
{
    super(uMLUses);
}

public void accept(UMLVisitor visitor)
{
    visitor.visitUses(this);
}
}
