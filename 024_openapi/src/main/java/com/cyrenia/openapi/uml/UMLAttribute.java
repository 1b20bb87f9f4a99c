package com.cyrenia.openapi.uml;

/**
 * The <tt>UMLAttribute</tt> interface is an attribute of a classifier.
 */
public interface UMLAttribute extends UMLMember {
    /**
     * Returns the initial value of this attribute, or null.
     */
    String getInitialValue();
    /**
     * Determines whether this attribute is transient.
     */
    boolean isTransient();
    /**
     * Determines whether this attribute is volatile.
     */
    boolean isVolatile();
}
