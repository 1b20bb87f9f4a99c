package com.cyrenia.openapi.uml;

import com.cyrenia.openapi.uml.enum_.UMLPointEnumeration;

import java.awt.Point;

/**
 * The <tt>UMLLink</tt> interface is a relationship drawn as a line between two elements.
 */
public interface UMLLink extends UMLElement {
    /**
     * Returns the point where this link ends.
     */
    Point getDestPoint();
    /**
     * Returns the element this link ends at.
     */
    UMLElement getLinkDestination();
    /**
     * Returns the kind of this link.
     */
    String getLinkKind();
    /**
     * Returns the element this link starts at.
     */
    UMLElement getLinkSource();
    /**
     * Returns the point where this link starts.
     */
    Point getSourcePoint();
    /**
     * Returns the points of this link.
     */
    UMLPointEnumeration points();
}
