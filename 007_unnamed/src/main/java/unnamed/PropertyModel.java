package unnamed;

import com.cyrenia.util.exception.CastNotSupportedException;

import java.beans.PropertyChangeListener;

/**
 * A named value with a UI name, flags, free-form properties and change events; the constants are
 * the event property names.
 */
public interface PropertyModel 
//===========================
  {



  public static final String NAME = "name";
  public static final String UI_NAME = "uiName";
  public static final String VALUE = "value";
  public static final String READ_ONLY = "readOnly";
  public static final String ENABLED = "enabled";
  public static final String CORRECT = "correct";


  public void addListener(PropertyChangeListener pcl);


  public void dispose();


  public void firePropertyChange(String propName, Object oldValue, Object newValue);


  public String getName();


  public String getUiName();

  
  /**
   * Values that are not shown in a UI are kept in a property map.
   */
  public Object getProperty(Object property);


  public Object getValue();


  public Object getValueAs(Class outputClass) throws CastNotSupportedException;


  public boolean isCorrect();


  public boolean isEnabled();


  public boolean isModified();


  public boolean isReadOnly();


  public void addPropertyListener(PropertyChangeListener l);


  public void setCorrect(boolean flag);


  public void setEnabled(boolean flag);


  public void setName(String val);


  public void setReadOnly(boolean flag);


  public void setUiName(String val);


  public void putProperty(Object property, Object value);


  public void setValue(Object newValue);

  

  // ---- names the inspector and navigator code use, in terms of the members above

  /** The name shown for the property. */
  public default String getDisplayName() { return getUiName(); }

  public default String getLabel() { return getUiName(); }

  public default String getTitle() { return getUiName(); }

  /** The property's key name. */
  public default String getPropertyName() { return getName(); }

  /** The value as shown. */
  public default Object getDisplayValue() { return getValue(); }

  /** The value as edited. */
  public default Object getEditableValue() { return getValue(); }

  /** The value failed validation. */
  public default boolean hasError() { return !isCorrect(); }

  public default boolean isActive() { return isEnabled(); }

  /** Shows a status text with the property (kept as the "status" property). */
  public default void showStatus(Object status) { putProperty("status", status); }

  /** Whether an empty text stands for no value (kept as the "emptyAsNull" property). */
  public default void setEmptyAsNull(boolean emptyAsNull) { putProperty("emptyAsNull", Boolean.valueOf(emptyAsNull)); }

  /** Appends to the (text) value. */
  public default void append(Object text) {
    Object v = getValue();
    setValue(v == null ? text : String.valueOf(v) + text);
  }

  /** Stops telling the listener; models that keep listeners override it. */
  public default void removeListener(PropertyChangeListener pcl) { }

  /** The object the node shows (its value). */
  public default void setUserObject(Object value) { setValue(value); }

  /** The property map the edited property belongs to; null for a model not over a map. */
  public default com.cyrenia.openapi.util.propertyMap.PropertyMap getPropertyMap() { return null; }

  /** The edited property of that map; null for a model not over a map. */
  public default com.cyrenia.openapi.util.propertyMap.Property getProperty() { return null; }
}
