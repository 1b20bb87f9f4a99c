package com.cyrenia.openapi.rwi;

/**
 * This class represents a link in the model.
 * A link connects two RWI model elements.
 * The meaning of the link depends on the type of the element and the type itself.
 *
 */
public interface RwiLink extends RwiElement {

    /** 
     * Checks whether the destination of this link can be changed to a specific element.
     * @param element The element to which this link would point.
     * @return True if the destination of this link can be changed to the specific element.
     * @see #setDestination
     */
    public boolean canSetDestination(RwiElement element);

    /** 
     * Checks whether the source of this link can be changed to a specific element.
     * @param element The element from which this link would start.
     * @return True if the source of this link can be changed to the specific element.
     * @see #setSource
     */
    public boolean canSetSource(RwiElement element);

    /**
     * Returns the target element of the link.
     * @return The target element of the link.
     */
    public RwiElement getDestination();

    /**
     * Returns the source element of the link.
     * The link starts at the source element. 
     * @return The source element of the link.
     */
    public RwiElement getSource();

    /** 
     * Sets a new target element.
     * @param element The target element.
     */
    public void setDestination(RwiElement element);

    /** 
     * Sets a new source element.
     * @param element The new source element.
     */
    public void setSource(RwiElement element);
}
