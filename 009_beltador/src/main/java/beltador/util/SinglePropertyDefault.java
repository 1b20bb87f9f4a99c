/*
 * Holds one named value and notifies vetoable and ordinary change listeners around each update.
 * setValue fires the vetoable change first, and only when no listener vetoes does it store the
 * value and fire the property change. A veto leaves the old value in place and is swallowed. Both
 * support fields start from the nullObject helpers' getInstance. Each add or remove call stores
 * whatever support object the helper returns, so listeners must be registered through these
 * methods.
 */
package beltador.util;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;

import beltador.util.nullObject.NullPropertyChangeSupport;
import beltador.util.nullObject.NullVetoableChangeSupport;

/*
    No attachments, two properties support happen always
*/

public class SinglePropertyDefault implements SingleProperty {

    public SinglePropertyDefault(String name) {
        this(name, null);
    }

    public SinglePropertyDefault(String name, Object initialValue) {
        myName = name;
        myValue = initialValue;
    }

    public String getName() {
        return myName;
    }

    public Object getValue() {
       return myValue;
    }

    public void setValue(Object value) {
        try {
            Object oldValue = getValue();

            // A veto throws before internalSetValue, so a rejected value is never stored or
            // announced to property change listeners.
            fireVetoableChange(oldValue, value);
            internalSetValue(value);
            firePropertyChange(oldValue, value);
        }
        catch (PropertyVetoException ex) {
            // do nothing
            //TBD: report error
        }
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        // The assignment is required because the helper may return a different support object from
        // the one passed in.
        myPropertyChangeSupport = NullPropertyChangeSupport.addPropertyChangeListener(this, myPropertyChangeSupport, listener);

    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        myPropertyChangeSupport = NullPropertyChangeSupport.removePropertyChangeListener(this, myPropertyChangeSupport, listener);
    }

    public void addVetoableChangeLstener(VetoableChangeListener listener) {
        myVetoableChangeSupport = NullVetoableChangeSupport.addVetoableChangeListener(this, myVetoableChangeSupport, listener);
    }

    public void removeVetoableChangeListener(VetoableChangeListener listener) {
        myVetoableChangeSupport = NullVetoableChangeSupport.removeVetoableChangeListener(this, myVetoableChangeSupport, listener);
    }


    /**
     * Subclasses can redirect storage here. setValue reads the old value through getValue, so both
     * should be overridden together.
     */
    protected void internalSetValue(Object value) {
        myValue = value;
    }

    protected void fireVetoableChange(Object oldValue,  Object newValue) throws PropertyVetoException {
        myVetoableChangeSupport.fireVetoableChange(getName(), oldValue, newValue);
    }

    protected void firePropertyChange(Object oldValue,  Object newValue) {
        myPropertyChangeSupport.firePropertyChange(getName(), oldValue, newValue);
    }

    private VetoableChangeSupport myVetoableChangeSupport = NullVetoableChangeSupport.getInstance();

    private PropertyChangeSupport myPropertyChangeSupport = NullPropertyChangeSupport.getInstance();

    private Object myValue;
    private String myName;
}
