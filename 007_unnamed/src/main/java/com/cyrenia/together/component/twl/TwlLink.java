package com.cyrenia.together.component.twl;

/**
 * The interface represents a link between two nodes of a diagram.
 */
public interface TwlLink extends TwlElement {
    /**
     * Gets the destination node of the link.
     *
     * @return the destination node.
     */
    public TwlNode getTwlDestination();

    /**
     * Gets the source node of the link.
     *
     * @return the source node.
     */
    public TwlNode getTwlSource();

    /**
     * Sets the destination node of the link.
     *
     * @param dst the destination node.
     */
    public void setTwlDestination(TwlNode dst);

    /**
     * Sets the source node of the link.
     *
     * @param src the source node.
     */
    public void setTwlSource(TwlNode src);
}
