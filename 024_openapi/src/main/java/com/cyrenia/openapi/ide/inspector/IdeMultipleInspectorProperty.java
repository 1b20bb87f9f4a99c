package com.cyrenia.openapi.ide.inspector;

import java.beans.PropertyChangeSupport;
import java.beans.PropertyEditor;
import java.util.Enumeration;

/**
 * This class slightly differs from {@link com.cyrenia.openapi.ide.inspector.IdeInspectorProperty}.
 * It is used when the property consists of several atomic sub-properties.
 * Its value is an <code>Enumeration</code> of the atomic properties, which are edited
 * by the property editor created from the editor class given to the constructor.
 *
 * @see com.cyrenia.openapi.ide.inspector.IdeInspectorProperty
 */
public class IdeMultipleInspectorProperty extends IdeInspectorProperty {

    private PropertyEditor myEditor = null;
    /**
     * The current value; it is replaced as a whole by setValue and returned by getValue.
     */
    private Enumeration myAtomicProperties;
    private Class myValueType;
    private Class myEditorClass;
    private PropertyChangeSupport myPropertyChangeSupport = new PropertyChangeSupport(this);

    /**
     * Creates the <code>IdeMultipleInspectorProperty</code> element and associates it with
     * the atomic properties enumeration, without an editor class.
     *
     * @param atomicProperties an enumeration of IdeInspectorProperty objects contained in a single cell of the inspector panel.
     * @param valueType the type of the property value.
     */
    public IdeMultipleInspectorProperty(Enumeration atomicProperties, Class valueType) {

        // No editor class is given, so getPropertyEditor throws unless an editor has been set some
        // other way.
        super(valueType, null);
        myAtomicProperties = atomicProperties;
        myValueType = valueType;
		myEditorClass = null;
    }

    /**
     * Creates the <code>IdeMultipleInspectorProperty</code> element and associates it with
     * the atomic properties enumeration and the property editor class.
     *
     * @param atomicProperties an enumeration of IdeInspectorProperty objects contained in a single cell of the inspector panel.
     * @param valueType the type of the property value.
     * @param editorClass the class of the property editor managed by this element.
     */
    public IdeMultipleInspectorProperty(Enumeration atomicProperties, Class valueType, Class editorClass) {

        super(valueType, editorClass);
        myAtomicProperties = atomicProperties;
        myValueType = valueType;
        myEditorClass = editorClass;
    }

    /**
     * Determines if it is possible to set the value of the property.
     * The property is settable only if the specified object is an <code>Enumeration</code> element.
     *
     * @param value The value to be set for the property.
     *
     * @return A value, specifying if it is possible to set the value of the property.
     *
     * @see com.cyrenia.openapi.ide.inspector.IdeInspectorProperty
     */
    public boolean canSetValue(Object value) {

        // A null value fails instanceof, so null is never accepted.
        return value instanceof Enumeration;
    }

    /**
     * Returns the property editor associated with this property.
     *
     * @return The property editor instance associated with this property.
     *
     * @see PropertyEditor
     */
    public PropertyEditor getPropertyEditor() {

        // The editor is created lazily on first use and then cached for every later call.
        if (myEditor == null) {
            if (myEditorClass == null)
                throw new IllegalArgumentException("For multiple properties either editor class or editor instance must be specified");
            try {
                // Needs a public no-argument constructor; if creation fails, null is returned and
                // the next call tries again.
                myEditor = (PropertyEditor)myEditorClass.newInstance();
            }
            catch (IllegalAccessException e) {
                return null;
            }
            catch (InstantiationException e) {
                return null;
            }
        }

        return myEditor;
    }

    /**
     * Returns the <code>Enumeration</code> element, which contains atomic properties associated with this element.
     *
     * @return The <code>Enumeration</code> element associated with this element.
     *
     * @see com.cyrenia.openapi.ide.inspector.IdeInspectorProperty
     */
    public Object getValue() {

        // The same Enumeration object is returned on each call; once a caller has consumed it, it
        // yields no further elements.
        return myAtomicProperties;
    }

    /**
     * Returns a boolean value, specifying, if this element is readable.
     *
     * @return A value specifying, if this element is readable.
     */
    public boolean isReadable() {

        return true;
    }

    /**
     * Returns a boolean value, specifying, if this element is writable.
     *
     * @return A value specifying, if this element is writable.
     */
    public boolean isWritable() {

        return true;
    }

    /**
     * Sets new value for this element.
     *
     * @param value The value to be set for this <code>IdeMultipleInspectorProperty</code> element.
     */
    public void setValue(Object value) {

        if (!(value instanceof Enumeration))
            throw new IllegalArgumentException("Value for IdeMultipleProperty should be Enumeration");

        // The enumeration is stored as is, without copying it.
        myAtomicProperties = (Enumeration)value;
    }
}
