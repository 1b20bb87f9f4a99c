package com.cyrenia.openapi.scriptapi.UML;

/**
 * This type does not extend UMLElement, so it has no visit method in UMLVisitor and cannot be
 * walked by an element enumeration.
 */
public interface UMLType  {

    /**
     * Returns the classifier of this Type.
     * @return	classifier
     */
    UMLClassifier getClassifier();

    /**
     * Returns the name of this Type only.
     * @return name of the type.
     */
    String getName();

    /**
     * Returns the name expression of this Type only.
     * @return	name expression of the type.
     */
    String getNameExpression();
}
