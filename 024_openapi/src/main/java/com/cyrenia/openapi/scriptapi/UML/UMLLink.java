package com.cyrenia.openapi.scriptapi.UML;

import com.cyrenia.openapi.scriptapi.UML.enums.UMLPointEnumeration;

import java.awt.Point;

/**
 * Script-API view of a link between two elements.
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
     * Returns the points of this link.
     */
    UMLPointEnumeration getPoints();
    /**
     * Returns the point where this link starts.
     */
    Point getSourcePoint();
}
