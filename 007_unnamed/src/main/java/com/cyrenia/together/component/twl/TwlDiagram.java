package com.cyrenia.together.component.twl;

import java.util.Enumeration;

/**
 * This interface represents a two way linked (TWL) diagram made of
 * nodes and links.
 */
public interface TwlDiagram {
    /**
     * Adds a diagram listener to receive diagram events.
     * 
     * @param listener the listener.
     */
    public void addTwlDiagramListener(TwlDiagramListener listener);

    /**
     * Adds a link to the diagram.
     *
     * @param src source of the link.
     * @param dst destination of the link.
     * @return the link object.
     */
    public TwlLink addTwlLink(TwlNode src, TwlNode dst);

    /**
     * Adds a node for the given element to the diagram.
     *
     * @param element the element represented by the node.
     * @return the node object.
     */
    public TwlNode addTwlNode(TwlElement element);

    /**
     * Adds a node for the given element to the diagram.
     *
     * @param obj the element represented by the node.
     * @param loc the node location.
     * @return the node object.
     */
    public TwlNode addTwlNode(TwlElement obj, Object loc);

    /**
     * Removes all nodes from the diagram.
     */
    public void clear();

    /**
     * Performs full layout of the diagram.
     */
    public void doLayout();

    /**
     * Performs partial layout of the diagram.
     */
    public void doPartialLayout();

    /**
     * Finds the diagram element for the emptyElement.
     * @param emptyElement is element to find the diagram element for
     * @return the element found, or null
     */
    public TwlElement emptyTwlElement(TwlElement emptyElement);

    /**
     * Gets the value of an arbitrary property.
     *
     * @param name the property name.
     * @return the property value, or null.
     */
    public Object getProperty(Object name);

    /**
     * Gets the root node of the diagram.
     *
     * @return root node, or null.
     */
    public TwlNode getRootTwlNode();


    /**
     * Removes a diagram listener from receiving diagram events.
     *
     * @param listener the listener.
     */
    public void removeTwlDiagramListener(TwlDiagramListener listener);

    /**
     * Removes a link from the diagram.
     *
     * @param link the link object to be removed.
     */
    public void removeTwlLink(TwlLink link);

    /**
     * Removes a node from the diagram.
     *
     * @param elem the node to remove.
     */
    public void removeTwlNode(TwlNode elem);

    /**
     * Sets the value of an arbitrary property.
     *
     * @param name  the property name.
     * @param value the property value.
     */
    public void setProperty(Object name, Object value);

    /**
     * Enumerates all links in a diagram.
     * 
     * @return an enumeration of links in a diagram.
     */
    public Enumeration twlLinks();
}
