/*
 * Presents a model use case to scripts as a classifier with use-case relationships. Each getter
 * gets the model use case through getUseCase(), which casts the inherited identity object. It then
 * wraps the collection the model returns (communications, extends and uses relationships,
 * extension points) in the matching script enumeration type. accept sends visitors to
 * visitUseCase.
 */
package com.cyrenia.together.impl.scriptapi.uml;

import com.cyrenia.openapi.scriptapi.UML.UMLUseCase;
import com.cyrenia.openapi.scriptapi.UML.UMLVisitor;
import com.cyrenia.openapi.scriptapi.UML.enums.UMLCommunicationEnumeration;
import com.cyrenia.openapi.scriptapi.UML.enums.UMLExtendsEnumeration;
import com.cyrenia.openapi.scriptapi.UML.enums.UMLStringEnumeration;
import com.cyrenia.openapi.scriptapi.UML.enums.UMLUsesEnumeration;

/**
 * An implementation class for UMLUseCase
 */
public class UMLUseCaseImpl extends UMLClassifierImpl implements UMLUseCase
{
     public static final String className = "com.cyrenia.together.impl.scriptapi.uml.UMLUseCaseImpl";

public UMLUseCaseImpl()
{
    super();
}

public UMLUseCaseImpl(com.cyrenia.openapi.uml.UMLUseCase uMLUseCase)
{
    super(uMLUseCase);
}

public void accept(UMLVisitor visitor)
{
    visitor.visitUseCase(this);
}

/**
 * Each call builds a new enumeration object over the model's communications().
 */
public UMLCommunicationEnumeration getCommunications()
{
    return new UMLCommunicationEnumeration(getUseCase().communications());
}

public UMLExtendsEnumeration getExtendsRelationships()
{
    return new UMLExtendsEnumeration(getUseCase().extendsRelationships());
}

public UMLStringEnumeration getExtensionPoints()
{
    return new UMLStringEnumeration(getUseCase().extensionPoints());
}

/**
 * All four getters use this cast, which throws ClassCastException if the identity object is not a
 * model use case.
 */
private com.cyrenia.openapi.uml.UMLUseCase getUseCase()
{
    return (com.cyrenia.openapi.uml.UMLUseCase)getIdentityObject();
}

public UMLUsesEnumeration getUsesRelationships()
{
    return new UMLUsesEnumeration(getUseCase().usesRelationships());
}
}
