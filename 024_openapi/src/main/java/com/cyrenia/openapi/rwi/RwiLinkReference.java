package com.cyrenia.openapi.rwi;

/**
 * This class represents a link as a reference to some link.
 * 
 * @see #getLink
 * @see #getLinkPositions
 */
public interface RwiLinkReference extends RwiReference {

    /**
     * Returns the destination element reference.
     * @return The destination element reference.
     */
    public RwiReference getDestinationReference();

    /**
     * Returns the element which is referenced.
     * @return the element which is referenced.
     * @see #getLinkPositions
     */
    public RwiLink getLink();

    /**
     * Returns the current arrangement of the link.
     * @return The current arrangement of the link.
     */
    public RwiLinkPositions getLinkPositions();

    /**
     * Returns the source element reference.
     * @return The source element reference.
     */
    public RwiReference getSourceReference();
}
