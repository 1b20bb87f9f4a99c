package com.cyrenia.openapi.ide.inspector;

import com.cyrenia.openapi.util.Key;

import java.beans.FeatureDescriptor;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;

/**
 * Represents a single-valued property of an inspector's component.
 */
public abstract class IdeInspectorProperty extends FeatureDescriptor {

  /** Property tag */
  public static final String PROP_VALUE = "value";

  /** Value of the tag for multivalued properties */
  public static final String MULTI_VALUE_TAG = "value";

  /** Tag for undefined values (those of different properties) */
  public static final Object UNDEFINED_VALUE = new Key("UNDEFINED_VALUE");

  /** Value type and custom editor class for the property */
  private Class myValueType, myEditorClass;

  /** Editor for the property (may be set by the IDE) */
  private PropertyEditor myEditor = null;

  /**
   * Property change supporter
   */
  private PropertyChangeSupport myPropertyChangeSupport = new PropertyChangeSupport(this);

  /** Constructor. valueType - value type of the property */
  public IdeInspectorProperty(Class valueType) {
    // Without an editor class, getPropertyEditor falls back to PropertyEditorManager lookup by
    // value type.
    this(valueType, null);
  }

  /**
   * Constructor takes value type and custom editor class which is used instead java.beans.PropertyEditorManager as default editor.
   */
  public IdeInspectorProperty(Class valueType, Class editorClass) {
    myValueType = valueType;
    myEditorClass = editorClass;
  }

  /**
   * Adds a property change listener.
   */
  public void addPropertyChangeListener(PropertyChangeListener listener) {

    myPropertyChangeSupport.addPropertyChangeListener(listener);

  }

  /**
   * Checks whether value can be set to value or not. The return value ignores whether the property is writable or not.
   *
   * @param value - value to check for setting referenced from {@link #setValue}
   * @return true if property can be set to the given value, false otherwise
   */
  public abstract boolean canSetValue(Object value);

  /** Fires a change event */
  protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {

    // PropertyChangeSupport skips the event when the old and new values are equal and non-null.
    myPropertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);

  }

  /**
   * Returns the editor set with setPropertyEditor(); otherwise creates one from the editor class given in the
   * constructor, or finds one with PropertyEditorManager if no editor class was given.
   *
   * @return the editor for the property value, or null if the editor class can not be instantiated
   */
  public PropertyEditor getPropertyEditor() {
    // The editor is created once and cached. Later calls return the same instance until
    // setPropertyEditor replaces it.
    if (myEditor == null) {
      if (myEditorClass != null) {
        try {
          // On failure null is returned and myEditor stays null, so each call tries again. A class
          // that is not a PropertyEditor throws ClassCastException.
          myEditor = (PropertyEditor) myEditorClass.newInstance();
        } catch (IllegalAccessException e) {
          return null;
        } catch (InstantiationException e) {
          return null;
        }
      } else {
        // May be null when no editor is registered for the type. Nothing is cached then, so the
        // lookup repeats on the next call.
        myEditor = PropertyEditorManager.findEditor(getValueType());
      }
    }
    return myEditor;
  }

  /**
   * @return the property value
   */
  public abstract Object getValue();

  /** @return java class specifying value type of the property */
  public Class getValueType() {
    return myValueType;
  }

  /** Tells whether the code can read property values or not */
  public abstract boolean isReadable();

  /** Tells whether the code can modify property values */
  public abstract boolean isWritable();

  /**
   * Removes a listener interested in changes to the data
   * 
   *
   * @param listener - listener to remove
   */
  public void removePropertyChangeListener(PropertyChangeListener listener) {

    myPropertyChangeSupport.removePropertyChangeListener(listener);

  }

  /**
   * Sets custom editor. Editor is used to edit the property in inspector.
   */
  public void setPropertyEditor(PropertyEditor editor) {
    // Passing null drops the override, so the next getPropertyEditor builds or looks up an editor
    // again.
    myEditor = editor;
  }

  /**
   * Sets the property value.
   *
   * @param value - new value to set
   */
  public abstract void setValue(Object value);

  /** Updates the property; does nothing by default */
  public void update() {
  }

}
