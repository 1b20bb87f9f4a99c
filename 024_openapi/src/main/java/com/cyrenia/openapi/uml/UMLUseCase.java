package com.cyrenia.openapi.uml;

import com.cyrenia.openapi.uml.enum_.UMLCommunicationEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLExtendsEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLStringEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLUsesEnumeration;

/**
 * The <tt>UMLUseCase</tt> interface represents the specification of a sequence
 * of actions, including variant sequences and error sequences, that a system,
 * subsystem, or class can perform by interacting with outside actors together.
 * A use case has a set of messages associated with it.
 *
 * @see UMLClassifier
 */
public interface UMLUseCase extends UMLClassifier {
    /**
     *  Returns an communications for this use case.
     *
     *  @return UMLCommunicationEnumeration
     */
    UMLCommunicationEnumeration communications();
    /**
     *  Returns an extends relationships associated with this use case.
     *
     *  @return UMLExtendsEnumeration
     */
    UMLExtendsEnumeration extendsRelationships();
    /**
     *  Returns an extension points of this use case.
     *
     *  @return UMLStringEnumeration
     */
    UMLStringEnumeration extensionPoints();
    /**
     *  Returns an uses relationships associated with this use case.
     *
     *  @return UMLUsesEnumeration
     */
    UMLUsesEnumeration usesRelationships();
}
