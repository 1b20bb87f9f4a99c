/*
 * Adapts a model type to the script UMLType interface. It keeps the model object in a public field
 * and passes name lookups straight to it. The classifier is converted through LegacyFactory, and
 * getInternalObject returns the wrapped model type itself.
 */
package com.cyrenia.together.impl.scriptapi.uml;

import com.cyrenia.openapi.scriptapi.UML.LegacyFactory;
import com.cyrenia.openapi.scriptapi.UML.UMLClassifier;
import com.cyrenia.openapi.scriptapi.UML.UMLType;

public class UMLTypeImpl implements UMLType
{
    public com.cyrenia.openapi.uml.UMLType myType;

    public UMLTypeImpl(com.cyrenia.openapi.uml.UMLType myType)
    {
        this.myType = myType;
    }

    public UMLClassifier getClassifier()
    {
        return (UMLClassifier) LegacyFactory.create(myType.getClassifier());
    }

    public Object getInternalObject()
    {
        return this.myType;
    }

    public String getName()
    {
        return myType.getName();
    }

    public String getNameExpression()
    {
        return myType.getNameExpression();
    }
}
