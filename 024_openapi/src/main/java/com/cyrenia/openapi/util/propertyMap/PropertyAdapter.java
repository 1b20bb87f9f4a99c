/*
 * Holds a key and a value as a standalone Property. When a PropertyMap is given, that map is asked
 * by key whether the property is readable, writable and may take a value; without one, all three
 * are true. Reading an unreadable property gives null, and writes that are not allowed are ignored
 * without error.
 */
package com.cyrenia.openapi.util.propertyMap;

import com.cyrenia.util.exception.CastNotSupportedException;

/**
* This class adapts an object to the Property interface.
*
* If a PropertyMap is given, it decides whether the property is readable,
* writable and whether a value can be set.
*/


public class PropertyAdapter implements Property {

  private Object  key;
  private Object  value;
  private PropertyMap myPropertyMap = null;

  public PropertyAdapter(Object key) {
    this(key,null);
  }

  public PropertyAdapter(Object key, Object value) {
    this.key = key;
    this.value = value;
  }

  public PropertyAdapter(Object key, Object value, PropertyMap propertyMap) {
    this(key, value);
    myPropertyMap = propertyMap;
  }

 /**
  * @see Property#canSetValue
  */
  public boolean canSetValue(Object value) {
    // With a map, the map alone decides and isWritable is not consulted.
    if (myPropertyMap != null) {
      return myPropertyMap.canSetPropertyValue(getKey(),value);
    }
    else {
      return isWritable();
    }
  }

  public Object getKey() {
    return key;
  }

  public PropertyMap getSubproperties() {
    return null;
  }

  public Object getValue() {
    if (isReadable()) {
      return value;
    }
    else {
      return null;
    }
  }

  public Object getValue(Class valueClass) throws CastNotSupportedException {

    Object value = getValue();

    // Unlike DefaultProperty, a null value, which is also what an unreadable property gives,
    // throws CastNotSupportedException instead of returning null.
    if ((value != null) && (valueClass.isAssignableFrom(value.getClass()))) {
      return value;
    }
    else {
      throw new CastNotSupportedException();
    }
  }

  public boolean isReadable() {
    if (myPropertyMap != null) {
      return myPropertyMap.isPropertyReadable(getKey());
    }
    else {
      return true;
    }
  }

  public boolean isWritable() {
    if (myPropertyMap != null) {
      return myPropertyMap.isPropertyWritable(getKey());
    }
    else {
      return true;
    }
  }

  public void setValue(Object value) {
    // A rejected value leaves the old one in place, and the caller is not told.
    if (canSetValue(value)) {
      this.value = value;
    }
  }
}
