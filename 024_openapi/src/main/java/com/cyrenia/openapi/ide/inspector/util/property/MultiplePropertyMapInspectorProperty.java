/*
 * Presents the value under one PropertyMap key to the inspector, with PropertyMap as its declared
 * property class; reading, writing and checking are all inherited unchanged from
 * PropertyMapInspectorProperty.
 */
package com.cyrenia.openapi.ide.inspector.util.property;

import com.cyrenia.openapi.util.propertyMap.PropertyMap;

public class MultiplePropertyMapInspectorProperty extends PropertyMapInspectorProperty {
  static Class propertyMapClass;

  public MultiplePropertyMapInspectorProperty(PropertyMap object, Object key) {
    super(object, key, (propertyMapClass != null ? propertyMapClass
             : (propertyMapClass = classForName("com.cyrenia.openapi.util.propertyMap.PropertyMap"))));

    setValue("value", Boolean.TRUE);
  }

  public MultiplePropertyMapInspectorProperty(PropertyMap object, Object key, Class propertyClass, Class editorClass) {
    super(object, key, (propertyMapClass != null ? propertyMapClass
             : (propertyMapClass = classForName("com.cyrenia.openapi.util.propertyMap.PropertyMap"))), editorClass);

    setValue("value", Boolean.TRUE);
  }

  /**
   * Turns a missing class into the unchecked NoClassDefFoundError, so the constructor argument
   * expressions need no try block.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
