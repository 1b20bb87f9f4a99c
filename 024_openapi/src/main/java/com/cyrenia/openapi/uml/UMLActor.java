package com.cyrenia.openapi.uml;

import com.cyrenia.openapi.uml.enum_.UMLCommunicationEnumeration;

/**
 * The <tt>UMLActor</tt> interface is a role played by a user or system that interacts with use
 * cases.
 */
public interface UMLActor extends UMLClassifier {
    /**
     * Returns the communications of this actor.
     */
    UMLCommunicationEnumeration communications();
    /**
     * Returns the class of this actor when it is an instance, or null.
     */
    UMLClass getClassOfInstance();
    /**
     * Determines whether this actor is a class (not an instance).
     */
    boolean isClass();
}
