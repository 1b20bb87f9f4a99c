package com.cyrenia.together.component.twl;

import java.util.Enumeration;

/**
 * This interface represents a diagram element - node or link.
 * The element has a position, a parent element, a time stamp
 * and arbitrary properties.
 */
public interface TwlElement {
    /**
     * Obtains the user object for this instance.
     *
     * @return the object instance.
     */
    public Object getObject();

    /**
     * Gets the position string for this instance.
     *
     * @return the position string.
     */
    public String getPosition();

    /**
     * Gets the value of an arbitrary property.
     *
     * @param name the property name.
     * @return the property value.
     */
    public Object getProperty(Object name);


    /**
     * Obtains the element time stamp.
     *
     * @return the time stamp.
     */
    public long getTimeStamp();

    /**
     * Gets the parent element.
     *
     * @return the parent element of the instance.
     */
    public TwlElement getTwlParent();

    /**
     * Changes the object associated with this instance.
     *
     * @param obj new object reference.
     */
    public void setObject(Object obj);

    /**
     * Sets the position string.
     *
     * @param newPosition - the new position.
     */
    public void setPosition(String newPosition);

    /**
     * Sets the value of an arbitrary property.
     *
     * @param name  the property name.
     * @param value the property value.
     */
    public void setProperty(Object name, Object value);

    /**
     * Sets the element time stamp.
     *
     * @param val - the new time stamp.
     */
    public void setTimeStamp(long val);
    
    /**
     * Enumerates the nodes of this element.
     *
     * @return an enumeration of nodes.
     */
    public Enumeration twlNodes();
}
