package com.cyrenia.openapi.uml;

import com.cyrenia.openapi.uml.enum_.UMLParameterEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLStringEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLTypeEnumeration;

/**
 * The <tt>UMLOperation</tt> interface is an operation of a classifier.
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
     * Determines whether this operation is abstract.
     */
    boolean isAbstract();
    /**
     * Determines whether this operation is a constructor.
     */
    boolean isConstructor();
    /**
     * Determines whether this operation is a destructor.
     */
    boolean isDestructor();
    /**
     * Determines whether this operation is inline.
     */
    boolean isInline();
    /**
     * Determines whether this operation is native.
     */
    boolean isNative();
    /**
     * Determines whether this operation is virtual.
     */
    boolean isVirtual();
    /**
     * Returns the parameters of this operation.
     */
    UMLParameterEnumeration parameters();
    /**
     * Returns the exception types this operation throws.
     */
    UMLTypeEnumeration thrownExceptions();
}
