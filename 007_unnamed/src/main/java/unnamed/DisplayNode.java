/*
 * Holds one property's key, name, value and flags, and reports each change through a
 * PropertyChangeSupport, so listeners receive the old and new value. The setters for value, name,
 * UI name, read-only, enabled and correct each fire an event under their own property name.
 * getValueAs, getValue3 and castValue all convert the value the same way. Extra settings are kept
 * in a hashtable, where storing null removes the entry.
 */
package unnamed;

import com.cyrenia.util.exception.CastNotSupportedException;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Hashtable;

/**
 * One property shown in an inspector, navigator or settings tree: its key, its display name, its
 * value and whether it may be edited and shown. Editors and tree nodes read and write the value
 * through it and listen to its changes.
 */
public class DisplayNode implements PropertyEditorView, PropertyModel {
    public String key;
    public String name;
    public Object value;
    public boolean editable;
    public boolean visible;
    /**
     * Listeners added through addListener, addPropertyListener or addPropertyChangeListener all
     * end up here, with this node as the event source.
     */
    public PropertyChangeSupport changes = new PropertyChangeSupport(this);
    public String uiName;
    public boolean correct = true;
    public boolean enabled = true;
    /**
     * Only setValue sets this flag, and nothing in this class clears it.
     */
    public boolean modified = false;
    /**
     * A Hashtable rejects null keys and values, so putProperty removes the entry when given null;
     * a null key throws NullPointerException.
     */
    public Hashtable properties = new Hashtable();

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

    /**
     * The array itself is stored as the value, and getValues returns it unchanged.
     */
    public DisplayNode(String key, String name, Object[] values) {
        this(key, name, values, true, true);
    }

    /**
     * The key and the name are the same text, and the value is null.
     */
    public DisplayNode(String name) {
        this(name, name, null, true, true);
    }

    /**
     * Key and name are null, so toString shows the value's text.
     */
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

    /**
     * modified becomes true even when the new value equals the old one. In that case
     * PropertyChangeSupport fires no event, as it does whenever old and new are equal and
     * non-null.
     */
    public void setValue(Object newValue) {
        Object old = value;
        value = newValue;
        modified = true;
        changes.firePropertyChange(VALUE, old, newValue);
    }

    public void setName(String name) {
        String old = this.name;
        this.name = name;
        changes.firePropertyChange(NAME, old, name);
    }

    public String getUiName() {
        // Falls back to the plain name, so setUiName(null) restores that display.
        return uiName != null ? uiName : name;
    }

    public void setUiName(String uiName) {
        String old = this.uiName;
        this.uiName = uiName;
        changes.firePropertyChange(UI_NAME, old, uiName);
    }

    public Object getValueAs(Class outputClass) throws CastNotSupportedException {
        return castValue(outputClass);
    }

    public boolean isReadOnly() {
        return !editable;
    }

    public void setReadOnly(boolean readOnly) {
        // The event carries read-only states, not editable ones: for an editable node,
        // setReadOnly(true) fires false to true.
        boolean old = !editable;
        editable = !readOnly;
        changes.firePropertyChange(READ_ONLY, old, readOnly);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        boolean old = this.enabled;
        this.enabled = enabled;
        changes.firePropertyChange(ENABLED, old, enabled);
    }

    public boolean isCorrect() {
        return correct;
    }

    public void setCorrect(boolean correct) {
        boolean old = this.correct;
        this.correct = correct;
        changes.firePropertyChange(CORRECT, old, correct);
    }

    public boolean isModified() {
        return modified;
    }

    /** A further named setting of the property (help context, constraints ...). */
    public Object getProperty(Object property) {
        return properties.get(property);
    }

    public void putProperty(Object property, Object value) {
        if (value == null)
            properties.remove(property);
        else
            properties.put(property, value);
    }

    public void firePropertyChange(String propName, Object oldValue, Object newValue) {
        changes.firePropertyChange(propName, oldValue, newValue);
    }

    public void addListener(PropertyChangeListener listener) {
        addPropertyChangeListener(listener);
    }

    public void removeListener(PropertyChangeListener listener) {
        changes.removePropertyChangeListener(listener);
    }

    public void addPropertyListener(PropertyChangeListener listener) {
        addPropertyChangeListener(listener);
    }

    /**
     * The value as an instance of the given class: as it is when it already is one, as text when
     * text is asked for.
     */
    public Object castValue(Class resultClass) throws CastNotSupportedException {
        Object v = getValues();
        // For example, with an Integer 5 as the value, asking for Integer returns the same object,
        // asking for String returns "5", and asking for Long throws "java.lang.Integer ->
        // java.lang.Long". A null value or a null class returns the value unchanged.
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
        // Gives the same result as isReadOnly. EditableComboEditor makes its combo box editable
        // only when this is false and isEditable is true.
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
        // The listeners are first copied into an array and then removed one by one.
        PropertyChangeListener[] l = changes.getPropertyChangeListeners();
        for (int i = 0; i < l.length; i++)
            changes.removePropertyChangeListener(l[i]);
    }

    public String toString() {
        // An unnamed node shows its value, so DisplayNode(5) prints "5".
        return name == null ? String.valueOf(value) : name;
    }
}
