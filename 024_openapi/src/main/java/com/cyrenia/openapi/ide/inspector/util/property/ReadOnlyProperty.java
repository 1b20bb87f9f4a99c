/*
 * Wraps a value fixed at construction for display: reads return it and report readable, while
 * writes are refused and setValue ignores its argument.
 */
package com.cyrenia.openapi.ide.inspector.util.property;

import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;

public class ReadOnlyProperty extends IdeInspectorProperty {
  private Object myValue;

  public ReadOnlyProperty(Object value, Class propertyClass) {
    super(propertyClass);
    myValue = value;
  }

  public boolean canSetValue(Object value) {
    return false;
  }

  public Object getValue() {
    return myValue;
  }

  public boolean isReadable() {
    return true;
  }

  public boolean isWritable() {
    return false;
  }

  public void setValue(Object value) {
  }
}
