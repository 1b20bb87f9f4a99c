package unnamed;

import com.cyrenia.util.exception.CastNotSupportedException;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * One property shown in an inspector or settings tree: its key, its display name, its value and
 * whether it may be edited and shown. Editors read and write the value through it and listen to
 * its changes.
 */
public class DisplayNode implements FieldView {
    public String key;
    public String name;
    public Object value;
    public boolean editable;
    public boolean visible;
    public PropertyChangeSupport changes = new PropertyChangeSupport(this);

    public DisplayNode(String key, String name, Object value, boolean editable, boolean visible) {
        this.key = key;
        this.name = name;
        this.value = value;
        this.editable = editable;
        this.visible = visible;
    }

    public DisplayNode(String key, String name, String value) {
        this(key, name, value, true, true);
    }

    public DisplayNode(String key, String name, Object[] values) {
        this(key, name, values, true, true);
    }

    public DisplayNode(String name) {
        this(name, name, null, true, true);
    }

    public DisplayNode(Object value) {
        this(null, null, value, true, true);
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    public Object getValues() {
        return value;
    }

    public Object getFullName() {
        return value;
    }

    public void setValue(Object newValue) {
        Object old = value;
        value = newValue;
        changes.firePropertyChange(key == null ? "value" : key, old, newValue);
    }

    /**
     * The value as an instance of the given class: as it is when it already is one, as text when
     * text is asked for.
     */
    public Object castValue(Class resultClass) throws CastNotSupportedException {
        Object v = getValues();
        if (v == null || resultClass == null || resultClass.isInstance(v))
            return v;
        if (resultClass == String.class)
            return String.valueOf(v);
        throw new CastNotSupportedException(v.getClass().getName() + " -> " + resultClass.getName());
    }

    public Object getValue3(Class resultClass) throws CastNotSupportedException {
        return castValue(resultClass);
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean isVisible() {
        return visible;
    }

    /** True when the value may not be written. */
    public boolean isAllWritable() {
        return !editable;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changes.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changes.removePropertyChangeListener(listener);
    }

    /** Lets go of the listeners; the node is not used after this. */
    public void dispose() {
        PropertyChangeListener[] l = changes.getPropertyChangeListeners();
        for (int i = 0; i < l.length; i++)
            changes.removePropertyChangeListener(l[i]);
    }

    public String toString() {
        return name == null ? String.valueOf(value) : name;
    }
}
