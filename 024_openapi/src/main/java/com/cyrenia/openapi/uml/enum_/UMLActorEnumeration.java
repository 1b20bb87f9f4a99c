package com.cyrenia.openapi.uml.enum_;

import com.cyrenia.openapi.uml.UMLActor;

/**
 * Enumeration of actors. The typed next method and nextElement advance the same cursor.
 */
public interface UMLActorEnumeration extends UMLClassifierEnumeration {
    /**
     * Returns the next element of the enumeration as a <tt>UMLActor</tt>.
     *
     * @return UMLActor
     */
    UMLActor nextUMLActor();
}
