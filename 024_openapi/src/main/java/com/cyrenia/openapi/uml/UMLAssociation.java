package com.cyrenia.openapi.uml;

/**
 * The <tt>UMLAssociation</tt> interface is an association between two classifiers.
 */
public interface UMLAssociation extends UMLLink {
    /**
     * Returns the association class of this association, or null.
     */
    UMLClass getAssociationClass();
    /**
     * Returns the attribute that holds this association.
     */
    UMLAttribute getAttribute();
    /**
     * Returns the classifier at the destination end.
     */
    UMLClassifier getDest();
    /**
     * Returns the destination end of this association.
     */
    UMLAssociationEnd getDestAssociationEnd();
    /**
     * Returns the implementation stereotype of this association.
     */
    String getImplementationStereotype();
    /**
     * Returns the classifier at the source end.
     */
    UMLClassifier getSource();
    /**
     * Returns the source end of this association.
     */
    UMLAssociationEnd getSourceAssociationEnd();
}
