package com.cyrenia.openapi.uml;

/**
 * The <tt>UMLGeneralization</tt> interface is a generalization (or implementation) between two
 * generalizable elements.
 */
public interface UMLGeneralization extends UMLLink {
    /**
     * Returns the more specific element.
     */
    UMLGeneralizableElement getSubtype();
    /**
     * Returns the more general element.
     */
    UMLGeneralizableElement getSupertype();
    /**
     * Determines whether this is an implementation rather than an extension.
     */
    boolean isImplementation();
}
