package com.cyrenia.openapi.uml;

/**
 * The <tt>UMLLinkReference</tt> interface is the reference of a link on a diagram.
 */
public interface UMLLinkReference extends UMLReference {
    /**
     * Returns the reference at the destination end, or null.
     */
    UMLLinkReference getDestinationReference();
    /**
     * Returns the link this reference shows.
     */
    UMLLink getLink();
    /**
     * Returns the positions of the link on the diagram.
     */
    UMLLinkPositions getLinkPositions();
    /**
     * Returns the reference at the source end, or null.
     */
    UMLLinkReference getSourceReference();
}
