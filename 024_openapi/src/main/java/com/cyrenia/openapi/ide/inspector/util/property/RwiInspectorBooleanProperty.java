/*
 * Shows whether a named property is present on one or more RwiPropertyMaps as a Boolean. loadValue
 * reads presence from every map into one shared value, storeValue writes that value back to each
 * map that is not deleted, and canSetValue checks a candidate against all maps first. The
 * inherited myValue, myReadableFlag and myWritableFlag fields are refreshed by loadValue.
 */
package com.cyrenia.openapi.ide.inspector.util.property;

import com.cyrenia.openapi.rwi.RwiPropertyMap;

public class RwiInspectorBooleanProperty extends RwiInspectorProperty {
  static Class booleanClass;

  public RwiInspectorBooleanProperty(RwiPropertyMap rwiPropertyMap, String propertyName) {
    super(new RwiPropertyMap[] { rwiPropertyMap }, propertyName,
      (booleanClass != null ? booleanClass : (booleanClass = classForName("java.lang.Boolean"))));
  }

  public RwiInspectorBooleanProperty(RwiPropertyMap rwiPropertyMap, String propertyName, Class editorClass) {
    super(new RwiPropertyMap[] { rwiPropertyMap }, propertyName,
      (booleanClass != null ? booleanClass : (booleanClass = classForName("java.lang.Boolean"))), editorClass);
  }

  public RwiInspectorBooleanProperty(RwiPropertyMap[] rwiPropertyMaps, String propertyName) {
    super(rwiPropertyMaps, propertyName, (booleanClass != null ? booleanClass : (booleanClass = classForName("java.lang.Boolean"))));
  }

  public RwiInspectorBooleanProperty(RwiPropertyMap[] rwiPropertyMaps, String propertyName, Class editorClass) {
    super(rwiPropertyMaps, propertyName,
      (booleanClass != null ? booleanClass : (booleanClass = classForName("java.lang.Boolean"))), editorClass);
  }

  public boolean canSetValue(Object obj) {
    // Null and non-Boolean values are refused; one deleted map or one refusing map rejects the
    // value for all of them.
    if (!(obj instanceof Boolean)) {
      return false;
    }

    for (int i = 0; i < myRwiPropertyMaps.length; i++) {
      if (isDeleted(myRwiPropertyMaps[i])) {
        return false;
      }

      if (!myRwiPropertyMaps[i].canSetProperty(myPropertyName, ((Boolean)obj).booleanValue())) {
        return false;
      }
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

  protected void loadValue() {
    myReadableFlag = true;
    myWritableFlag = true;

    // Stays UNDEFINED_VALUE when the array is empty.
    Object value = UNDEFINED_VALUE;

    for (int i = 0; i < myRwiPropertyMaps.length; i++) {
      if (isDeleted(myRwiPropertyMaps[i])) {
        value = UNDEFINED_VALUE;
        myReadableFlag = false;
        myWritableFlag = false;

        break;
      }

      // The flags are ANDed over the maps seen before any break, so after a mismatch the
      // restrictions of later maps are not applied.
      if (!myRwiPropertyMaps[i].isPropertyReadable(myPropertyName)) {
        myReadableFlag = false;
      }

      if (!myRwiPropertyMaps[i].isPropertyWritable(myPropertyName)) {
        myWritableFlag = false;
      }

      Boolean val = myRwiPropertyMaps[i].hasProperty(myPropertyName) ? Boolean.TRUE : Boolean.FALSE;

      if (i == 0) {
        value = val;
      }
      else {
        // Reference comparison is enough because val is only ever Boolean.TRUE or Boolean.FALSE.
        // Example: a map with the property, then one without it, give TRUE then FALSE, so the
        // result is UNDEFINED_VALUE.
        if (val != value) {
          value = UNDEFINED_VALUE;

          break;
        }
      }
    }

    Object oldValue = myValue;
    myValue = value;
    firePropertyChange("value", oldValue, myValue);
  }

  protected void storeValue() {
    // Nothing is written unless the current value is a Boolean; deleted maps are skipped rather
    // than failing the store.
    if (!(myValue instanceof Boolean)) {
      return;
    }

    for (int i = 0; i < myRwiPropertyMaps.length; i++) {
      if (!isDeleted(myRwiPropertyMaps[i])) {
        myRwiPropertyMaps[i].setProperty(myPropertyName, ((Boolean)myValue).booleanValue());
      }
    }
  }
}
