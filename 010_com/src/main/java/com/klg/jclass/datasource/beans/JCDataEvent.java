package com.klg.jclass.datasource.beans;

import java.util.EventObject;

/**
 * This is a simple event that is caught by a 
 * {@link com.klg.jclass.datasource.beans.JCDataListener JCDataListener}.  The
 * value is an integer describing the kind of change
 * and comp is the {@link com.klg.jclass.datasource.beans.NodeProperties NodeProperties} 
 * object being affected.
 */
 
public class JCDataEvent extends EventObject {
    
    static final long serialVersionUID = 6939966897418962308L;
    /**
     * Integer indicating a change to the NodeProperties 
     * is being fired
     */
    public static final int DATASOURCE_BEAN_COMPONENT_VALUE = 1;

    /**
     * Kind of change; the public constructors without a value use DATASOURCE_BEAN_COMPONENT_VALUE.
     */
    int value;
    /**
     * May be null when built through the one- or two-argument constructors.
     */
    NodeProperties comp;
    
    /**
     * Initiates a new JCDataEvent with the value of DATASOURCE_BEAN_COMPONENT_VALUE and the
     * object the event originally occured from
     *
     * @param source - Object that the event is fired from
     */
    public JCDataEvent(Object source)
    {
        this(source, DATASOURCE_BEAN_COMPONENT_VALUE, null);
    }
    /**
     * Initiates a new JCDataEvent
     *
     * @param source - Object that the event is fired from
     * @param value - integer value representing the value being fired
     */
    public JCDataEvent(Object source, int value)
    {
        this(source, value, null);
    }
    /**
     * Initiates a new JCDataEvent
     *
     * @param source - Object that the event is fired from
     * @param value - integer value representing the value being fired
     * @param comp - {@link com.klg.jclass.datasource.beans.NodeProperties NodeProperties} object
     * being affected
     */
    public JCDataEvent(Object source, int value, NodeProperties comp)  
    {
        super(source);
        this.value = value;
        this.comp = comp;
    }
    /**
     * Initiates a new JCDataEvent with the value of DATASOURCE_BEAN_COMPONENT_VALUE
     *
     * @param source - Object that the event is fired from
     * @param comp - {@link com.klg.jclass.datasource.beans.NodeProperties NodeProperties} object
     * being affected
     */
    public JCDataEvent(Object source, NodeProperties comp)  
    {
        this(source, DATASOURCE_BEAN_COMPONENT_VALUE, comp);
    }
 
    /**
     * Returns the {@link com.klg.jclass.datasource.beans.NodeProperties NodeProperties} object being affected
     *
     * @return {@link com.klg.jclass.datasource.beans.NodeProperties NodeProperties} object being affected
     */
    public NodeProperties getNodeProperties()
    {
        return comp;
    }
    /**
     * Returns the value of the Fired Event
     *
     * @return value of the Fired Event
     */
    public int getValue()
    {
        return value;
    }
}
