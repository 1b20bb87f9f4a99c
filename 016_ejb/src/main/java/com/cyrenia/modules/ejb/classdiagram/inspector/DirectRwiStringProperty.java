package com.cyrenia.modules.ejb.classdiagram.inspector;

import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.rwi.RwiElement;

/**
 * String property of an RWI element that writes a new value to the element at once, instead of
 * through the IDE command queue, so the names shown beside it read the changed value.
 */
public class DirectRwiStringProperty extends RwiInspectorStringProperty {

  public DirectRwiStringProperty(RwiElement element, String propertyName) {
    super(element, propertyName);
  }

  public void setValue(Object value) {
    Object oldValue = myValue;
    // An empty string is stored as null, as in the queued property.
    myValue = "".equals(value) ? null : value;
    storeValue();
    firePropertyChange("value", oldValue, myValue);
  }
}
