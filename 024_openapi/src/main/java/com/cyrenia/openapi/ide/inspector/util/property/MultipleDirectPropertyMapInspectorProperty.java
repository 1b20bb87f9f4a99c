/*
 * Exposes every value stored under one key of a PropertyMap to the inspector as a single
 * PropertyMap, and writes such a map back as that key's full set of values. getValue copies the
 * key's non-null values into a new DefaultPropertyMap, setValue clears the key and re-adds the
 * given map's values, and canSetValue trial-runs that replacement on the live map. The map, the
 * key and the readable and writable flags come from PropertyMapInspectorProperty.
 */
package com.cyrenia.openapi.ide.inspector.util.property;

import com.cyrenia.openapi.util.propertyMap.DefaultPropertyMap;
import com.cyrenia.openapi.util.propertyMap.Property;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;

import java.util.Enumeration;

public class MultipleDirectPropertyMapInspectorProperty extends PropertyMapInspectorProperty {
  /**
   * Filled lazily by the constructors through classForName, then reused as the property class for
   * every later instance.
   */
  static Class propertyMapClass;

  public MultipleDirectPropertyMapInspectorProperty(PropertyMap object, Object key) {
    super(object, key, (propertyMapClass != null ? propertyMapClass
             : (propertyMapClass = classForName("com.cyrenia.openapi.util.propertyMap.PropertyMap"))));

    // Calls the superclass's two-argument setValue, not the one-argument override below.
    setValue("value", Boolean.TRUE);
  }

  public MultipleDirectPropertyMapInspectorProperty(PropertyMap object, Object key, Class propertyClass,
    Class editorClass) {
    super(object, key, (propertyMapClass != null ? propertyMapClass
             : (propertyMapClass = classForName("com.cyrenia.openapi.util.propertyMap.PropertyMap"))),
      editorClass);

    setValue("value", Boolean.TRUE);
  }

  public boolean canSetValue(Object value) {
    // Taken before the key is cleared so the old entries can be re-added if a check fails; when
    // every check passes they are not re-added.
    Enumeration p = myPropertyMap.properties(myKey);

    myPropertyMap.setPropertyValue(myKey, null);

    Enumeration values = ((PropertyMap)value).properties();
    boolean cannot = false;

    while (values.hasMoreElements()) {
      // Each value is checked against the cleared key on its own; earlier values are not added
      // between checks.
      if (!myPropertyMap.canAddProperty(myKey, ((Property)values.nextElement()).getValue())) {
        cannot = true;

        break;
      }
    }

    if (cannot) {
      // restore the original values
      while (p.hasMoreElements()) {
        myPropertyMap.addProperty(myKey, ((Property)p.nextElement()).getValue());
      }

      return false;
    }

    return true;
  }

  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  public Object getValue() {
    PropertyMap pm = new DefaultPropertyMap();
    Enumeration values = myPropertyMap.properties(myKey);

    while (values.hasMoreElements()) {
      Property v = (Property)values.nextElement();

      if (v.getValue() != null) {
        pm.addProperty(myKey, v.getValue());
      }
    }

    return pm;
  }

  public boolean isReadable() {
    return super.isReadable();
  }

  public boolean isWritable() {
    return super.isWritable();
  }

  public void setValue(Object value) {
    myPropertyMap.setPropertyValue(myKey, null);

    // Values of every property in the argument are taken whatever their own keys, and all are
    // filed under myKey.
    Enumeration values = ((PropertyMap)value).properties();

    while (values.hasMoreElements()) {
      myPropertyMap.addProperty(myKey, ((Property)values.nextElement()).getValue());
    }
  }
}
