package com.cyrenia.openapi.uml;

import com.cyrenia.openapi.uml.enum_.UMLClassEnumeration;

/**
 * The <tt>UMLInterface</tt> interface is an interface of the model.
 */
public interface UMLInterface extends UMLClassifier {
    /**
     * Returns the classes that implement this interface.
     */
    UMLClassEnumeration implementations();
    /**
     * Determines whether this is an interface of a component.
     */
    boolean isComponentInterface();
}
