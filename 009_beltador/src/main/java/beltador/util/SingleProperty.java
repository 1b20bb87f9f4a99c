package beltador.util;

import java.beans.PropertyChangeListener;
import java.beans.VetoableChangeListener;

/*
    Another way to publich the propertyes of singleton - use BeanInfo, so that Introspection would be able to
    find the properties
*/
public interface SingleProperty {

    String getName();

    Object getValue();

    void setValue(Object value);

    void addPropertyChangeListener(PropertyChangeListener listener);

    void removePropertyChangeListener(PropertyChangeListener listener);

    /**
     * The method name is misspelt, and implementers must keep this exact spelling.
     */
    void addVetoableChangeLstener(VetoableChangeListener listener);

    void removeVetoableChangeListener(VetoableChangeListener listener);
}
