package unnamed;

import com.cyrenia.util.exception.CastNotSupportedException;

/**
 * Implementierung PropertyModell for a beancompatible object
 *
 */
public final class BeanPropertyField extends DefaultPropertyModel {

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
}
