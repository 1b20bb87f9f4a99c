/*
 * Wraps a use case diagram for scripts. All package behaviour comes from UMLPackageImpl, and only
 * accept is overridden, so a visitor is routed to visitUseCaseDiagram.
 */
package com.cyrenia.together.impl.scriptapi.uml;

import com.cyrenia.openapi.scriptapi.UML.UMLUseCaseDiagram;
import com.cyrenia.openapi.scriptapi.UML.UMLVisitor;

/**
 * An implementation class for UMLUseCaseDiagram
 */
public class UMLUseCaseDiagramImpl extends UMLPackageImpl implements UMLUseCaseDiagram
{
     public static final String className = "com.cyrenia.together.impl.scriptapi.uml.UMLUseCaseDiagramImpl";

public UMLUseCaseDiagramImpl()
{
    super();
}

/**
 * Passes the model diagram on to the package wrapper's constructor.
 */
public UMLUseCaseDiagramImpl(com.cyrenia.openapi.uml.UMLUseCaseDiagram uMLUseCaseDiagram)
{
    super(uMLUseCaseDiagram);
}

public void accept(UMLVisitor visitor)
{
    visitor.visitUseCaseDiagram(this);
}
}
