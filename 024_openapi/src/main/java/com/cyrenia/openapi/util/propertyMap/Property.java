package com.cyrenia.openapi.util.propertyMap;

import com.cyrenia.util.exception.CastNotSupportedException;

/**
 * A Property is a key/value pair. A property may have zero, one or more
 * sub-properties.
 */

public interface Property {
  /**
   * Returns whether the property's value can be changed to the given value.
   *
   * So a property may be not writable, but a client may also eliminate the possibility
   * of adding a value to the property. This is an extra level of protection against
   * misuse of a client.
   *
   * @param value the value to which you may wish to set this property to.
   * @return whether you can set the value.
   */
  public boolean canSetValue(Object value);
  /**
   * The key of a property is an identifying object. A client makes the mapping between
   * the key object associated with a property and the value object on its own.
   *
   * The only exception is for keys of primitive types (e.g. String, Integer, ...)
   *
   * @return the key of the property.
   */
  public Object getKey();
  /**
   * The PropertyMap object associated with a property contains information about this
   * property and only this property.
   *
   * @return the properties of the given property.
   */
  public PropertyMap getSubproperties();
  /**
   * A client makes the mapping between the key object associated with a property
   * and the value object on its own.
   *
   * In the case of Primitive values, The client doesn't have to do the mapping if
   * it gets back the properties that have a given string value.
   *
   * @return the value associated with a property.
   */
  public Object getValue();
  /**
   * In some cases, the property map maps class objects to class instances. In that case, it
   * is more convenient to use this function, because a clients wants to see the value with
   * the right type (so that no "instanceof" statements are required), and
   * because the return value may change with the same property, e.g. if someone gives a
   * Matrix property. A call requesting a vector will return a Vector View to the vector,
   * while a call for a matrix will return the matrix itself.
   *
   * If the value class is not supported, expect an exception.
   *
   */
  public Object getValue(Class valueClass) throws CastNotSupportedException;
  /**
   * Any property is either readable or not readable. You may not get a value of a property
   * if it isn't readable. A Non readable property is only useful if you can observe it
   * and thus observe the changes to the property.
   *
   * @return whether the property is readable.
   */
  public boolean isReadable();
  /**
   * Any property is either writable or not writable. You may only set the value of a property
   * if it is writable.
   *
   * Some implementations of property objects may allow you to change the property if you provide
   * the right key. These implementations may thrown no error if you try to change a non writable property,
   * or even if you provide the wrong key.
   *
   * @return whether the property is writable.
   */
  public boolean isWritable();
  /**
   * A client sets the value of this property to the new value
   */
  public void setValue(Object value);
}
