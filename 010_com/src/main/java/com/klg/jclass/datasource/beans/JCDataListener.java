package com.klg.jclass.datasource.beans;

import java.util.EventListener;

/**
 * Any application classes interested in future
 * changes to the {@link com.klg.jclass.datasource.beans.NodeProperties NodeProperties} objects
 * implement the JCDataListener interface.  When a Node Property
 * "event" occurs, the {@link #JCDataValueChanged JCDataValueChanged} method is
 * called for each interested application class, which is passed a 
 * {@link com.klg.jclass.datasource.beans.JCDataEvent JCDataEvent} object describing the 
 * event.
 */
public interface JCDataListener extends EventListener { 

    /**
     * Invoked when the NodeProperties being "viewed" is changed.
     *
     * @param event - JCDataEvent event object that is fired when this method is called
     */
    public void JCDataValueChanged(JCDataEvent event);

}
