package com.cyrenia.openapi.uml;

/**
 * The <tt>UMLAssociationEnd</tt> interface is one end of an association.
 */
public interface UMLAssociationEnd extends UMLElement {
    /**
     * Returns the cardinality of this end.
     */
    String getCardinality();
    /**
     * Returns the qualifier of this end.
     */
    String getQualifier();
    /**
     * Determines whether this end is navigable.
     */
    boolean isNavigable();
    /**
     * Determines whether this end is ordered.
     */
    boolean isOrdered();
}
