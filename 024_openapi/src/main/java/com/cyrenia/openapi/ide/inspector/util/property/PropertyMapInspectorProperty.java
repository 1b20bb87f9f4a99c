/*
 * Adapts one key of a PropertyMap to the inspector property interface: getValue, setValue and
 * canSetValue forward to the map's getPropertyValue, setPropertyValue and canSetPropertyValue for
 * that key. The map and the key are fixed at construction. Readability and writability are plain
 * flags that both constructors set to true and that callers may change through the setters.
 */
package com.cyrenia.openapi.ide.inspector.util.property;

import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;

public class PropertyMapInspectorProperty extends IdeInspectorProperty {
  protected final PropertyMap myPropertyMap;
  protected final Object myKey;
  protected boolean myReadable;
  protected boolean myWritable;

  public PropertyMapInspectorProperty(PropertyMap object, Object key, Class propertyClass) {
    super(propertyClass);
    myPropertyMap = object;
    myKey = key;
    setReadable(true);
    setWritable(true);
  }

  public PropertyMapInspectorProperty(PropertyMap object, Object key, Class propertyClass, Class editorClass) {
    super(propertyClass, editorClass);
    myPropertyMap = object;
    myKey = key;
    setReadable(true);
    setWritable(true);
  }

  public boolean canSetValue(Object value) {
    return myPropertyMap.canSetPropertyValue(myKey, value);
  }

  public Object getValue() {
    return myPropertyMap.getPropertyValue(myKey);
  }

  /**
   * Reports the flag only; the map itself is not consulted.
   */
  public boolean isReadable() {
    return myReadable;
  }

  public boolean isWritable() {
    return myWritable;
  }

  public void setReadable(boolean state) {
    myReadable = state;
  }

  public void setValue(Object value) {
    myPropertyMap.setPropertyValue(myKey, value);
  }

  public void setWritable(boolean state) {
    myWritable = state;
  }
}
