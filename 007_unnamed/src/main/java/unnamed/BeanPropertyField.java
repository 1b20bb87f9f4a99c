package unnamed;

import com.cyrenia.util.exception.CastNotSupportedException;

import java.beans.PropertyChangeListener;

/**
 * Implementierung PropertyModell for a beancompatible object
 *
 */
public final class BeanPropertyField extends DefaultPropertyModel implements FieldView {

  /** Creates a new model.
   *
   * @param name name of the property
   * @param description display name of the property
   * @param obj an object representing a property e.g. String or Boolean
   */
  public BeanPropertyField(String name, String description, Object obj) {
    super(name, description, obj);
  }

  /** Returns the value as a specific class.
   * @exception CastNotSupportedException if obj can't transformed into a class of type <code>clazz</code>.
   * @param clazz class to be transformed into.
   * @return an object representing a property e.g. String or Boolean of type <code>clazz</code>
   */
  public Object getValue(Class clazz) throws CastNotSupportedException {

    // A null value or a null class is rejected rather than returned as null.
    if ((getValue() == null)  || (clazz == null))
      throw new CastNotSupportedException();
    else if (clazz.isAssignableFrom(getValue().getClass()))
      return getValue();
    else
      throw new CastNotSupportedException();
  }

  // FieldView: the bean property as the field of a property view

  public String getKey() {
    return getName();
  }

  public Object getValues() {
    return getValue();
  }

  public Object castValue(Class resultClass) throws CastNotSupportedException {
    return getValue(resultClass);
  }

  public boolean isEditable() {
    return isEnabled() && !isReadOnly();
  }

  /** Every property of the bean is shown on the sheet. */
  public boolean isVisible() {
    return true;
  }

  public boolean isAllWritable() {
    return !isReadOnly();
  }

  public void addPropertyChangeListener(PropertyChangeListener listener) {
    addPropertyListener(listener);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener) {
    removeListener(listener);
  }
}
