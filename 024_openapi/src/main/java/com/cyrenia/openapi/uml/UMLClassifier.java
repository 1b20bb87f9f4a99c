package com.cyrenia.openapi.uml;

import com.cyrenia.openapi.uml.enum_.UMLAssociationEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLAttributeEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLClassifierEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLOperationEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLTypeEnumeration;

/**
 * The <tt>UMLClassifier</tt> interface is an element that describes behavioral and structural
 * features: classes, interfaces, actors, use cases.
 */
public interface UMLClassifier extends UMLGeneralizableElement {
    /**
     * Returns the attributes of this classifier, inherited ones included.
     */
    UMLAttributeEnumeration allAttributes();
    /**
     * Returns the operations of this classifier, inherited ones included.
     */
    UMLOperationEnumeration allOperations();
    /**
     * Returns the associations of this classifier.
     */
    UMLAssociationEnumeration associations();
    /**
     * Returns the attributes declared in this classifier.
     */
    UMLAttributeEnumeration attributes();
    /**
     * Returns the types this classifier extends.
     */
    UMLTypeEnumeration extendsTypes();
    /**
     * Returns the node that contains this classifier, or null.
     */
    UMLNode getContainingNode();
    /**
     * Returns the state diagram of this classifier, or null.
     */
    UMLStateDiagram getStateDiagram();
    /**
     * Returns the UCL (unique classifier location) of this classifier.
     */
    String getUCL();
    /**
     * Returns the types this classifier implements.
     */
    UMLTypeEnumeration implementsTypes();
    /**
     * Returns the classifiers declared inside this classifier.
     */
    UMLClassifierEnumeration innerClassifiers();
    /**
     * Determines whether this classifier is abstract.
     */
    boolean isAbstract();
    /**
     * Determines whether this classifier is final.
     */
    boolean isFinal();
    /**
     * Determines whether this classifier is an inner classifier.
     */
    boolean isInner();
    /**
     * Determines whether this classifier is, or inherits from, the named classifier.
     */
    boolean isInstanceOf(String classifierName);
    /**
     * Determines whether this classifier is private.
     */
    boolean isPrivate();
    /**
     * Determines whether this classifier is protected.
     */
    boolean isProtected();
    /**
     * Determines whether this classifier is public.
     */
    boolean isPublic();
    /**
     * Determines whether this classifier is static.
     */
    boolean isStatic();
    /**
     * Returns the operations declared in this classifier.
     */
    UMLOperationEnumeration operations();
}
