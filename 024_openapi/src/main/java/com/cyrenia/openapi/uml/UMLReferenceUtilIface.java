/*
 * Declares conversions that each take an enumeration of references and return an enumeration of
 * model elements of one kind: actors, attributes, classes, interfaces, operations, states or use
 * cases. The class holds no state and implements nothing; subclasses supply every method.
 */
package com.cyrenia.openapi.uml;

import com.cyrenia.openapi.uml.enum_.UMLActorEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLAttributeEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLClassEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLInterfaceEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLOperationEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLReferenceEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLStateEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLUseCaseEnumeration;

abstract public class UMLReferenceUtilIface {
    /**
     * Every method receives its references in r; which references are kept and how others are
     * treated is left to the implementing subclass.
     */
    abstract public UMLActorEnumeration actors(UMLReferenceEnumeration r);

    abstract public UMLAttributeEnumeration attributes(UMLReferenceEnumeration r);

    abstract public UMLClassEnumeration classes(UMLReferenceEnumeration r);

    abstract public UMLInterfaceEnumeration interfaces(UMLReferenceEnumeration r);

    abstract public UMLOperationEnumeration operations(UMLReferenceEnumeration r);

    abstract public UMLStateEnumeration states(UMLReferenceEnumeration r);

    abstract public UMLUseCaseEnumeration useCases(UMLReferenceEnumeration r);
}
