/*
 * Holds one named value and notifies java.beans listeners around each change made through
 * setValue. Vetoable listeners are asked first, then the value is stored, then plain change
 * listeners are told, all under the property's name. Each listener field starts as the instance
 * from the Null support classes and is replaced by whatever their static add and remove helpers
 * return, so those return values must always be kept.
 */
package com.cyrenia.util;

import com.cyrenia.openapi.util.nullObject.NullPropertyChangeSupport;
import com.cyrenia.openapi.util.nullObject.NullVetoableChangeSupport;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;

public class SinglePropertyDefault implements SingleProperty {
    private String myName;
    private Object myValue;

    private VetoableChangeSupport myVetoableChangeSupport = NullVetoableChangeSupport.getInstance();
    private PropertyChangeSupport myPropertyChangeSupport = NullPropertyChangeSupport.getInstance();

    /**
     * Contstructor SinglePropertyDefault
     *
     * @param name
     */
    public SinglePropertyDefault(String name) {
        // With no initial value the property starts as null, so the first setValue reports null as
        // the old value.
        this(name, null);
    }

    /**
     * Contstructor SinglePropertyDefault
     *
     * @param name
     * @param initialValue
     */
    public SinglePropertyDefault(String name, Object initialValue) {
        myName = name;
        myValue = initialValue;
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener listen) {
        // The helper gets this object as the event source plus the current support, and its result
        // replaces the field, so later fire and remove calls use the updated support.
        myPropertyChangeSupport =
                NullPropertyChangeSupport.addPropertyChangeListener(this, myPropertyChangeSupport, listen);
    }

    @Override
    public void addVetoableChangeLstener(VetoableChangeListener listen) {
        myVetoableChangeSupport = NullVetoableChangeSupport.addVetoableChangeListener(this, myVetoableChangeSupport,
                                                                                      listen);
    }

    /**
     * Method firePropertyChange
     *
     * @param oldValue
     * @param newValue
     */
    protected void firePropertyChange(Object oldValue, Object newValue) {
        // The name from getName labels the event, so a subclass overriding getName changes what
        // listeners see.
        myPropertyChangeSupport.firePropertyChange(getName(), oldValue, newValue);
    }

    /**
     * Method fireVetoableChange
     *
     * @param oldValue
     * @param newValue
     * @throws PropertyVetoException
     */
    protected void fireVetoableChange(Object oldValue, Object newValue) throws PropertyVetoException {
        myVetoableChangeSupport.fireVetoableChange(getName(), oldValue, newValue);
    }

    @Override
    public String getName() {
        return myName;
    }

    @Override
    public Object getValue() {
        return myValue;
    }

    /**
     * Method internalSetValue
     *
     * @param value
     */
    protected void internalSetValue(Object value) {
        // Stores without firing any event, so subclasses can change the value without asking or
        // telling listeners.
        myValue = value;
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener listen) {
        myPropertyChangeSupport =
                NullPropertyChangeSupport.removePropertyChangeListener(this, myPropertyChangeSupport, listen);
    }

    @Override
    public void removeVetoableChangeListener(VetoableChangeListener listen) {
        myVetoableChangeSupport = NullVetoableChangeSupport.removeVetoableChangeListener(this,
                                                                                         myVetoableChangeSupport,
                                                                                         listen);
    }

    @Override
    public void setValue(Object value) {
        try {
            Object oldValue = getValue();
            // Vetoable listeners run before the store; a PropertyVetoException skips both the
            // store and the change notice, the old value stays, and setValue returns normally.
            fireVetoableChange(oldValue, value);
            internalSetValue(value);
            firePropertyChange(oldValue, value);
        } catch (PropertyVetoException e) {
        }
    }
} // end class SinglePropertyDefault
