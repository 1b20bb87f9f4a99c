package com.cyrenia.openapi.scriptapi.UML;

import com.cyrenia.openapi.scriptapi.UML.enums.UMLClassifierEnumeration;
import com.cyrenia.openapi.scriptapi.UML.enums.UMLParameterEnumeration;
import com.cyrenia.openapi.scriptapi.UML.enums.UMLStringEnumeration;

/**
 * Script-API view of an operation.
 */
public interface UMLOperation extends UMLMember {
    /**
     * Returns the lines of the body of this operation.
     */
    UMLStringEnumeration getBody();
    /**
     * Returns the concurrency of this operation.
     */
    String getConcurrency();
    /**
     * Returns the parameter list of this operation as text.
     */
    String getParameterList();
    /**
     * Returns the parameters of this operation.
     */
    UMLParameterEnumeration getParameters();
    /**
     * Returns the exceptions this operation throws.
     */
    UMLClassifierEnumeration getThrownExceptions();
    /**
     * Determines whether this operation is abstract.
     */
    boolean isAbstract();
    /**
     * Determines whether this operation is virtual.
     */
    boolean isVirtual();
}
