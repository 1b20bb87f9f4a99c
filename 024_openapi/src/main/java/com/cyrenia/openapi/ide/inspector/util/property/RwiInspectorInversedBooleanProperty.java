/*
 * Presents the absence of a named property on one or more RwiPropertyMaps as a Boolean, the
 * inverse of RwiInspectorBooleanProperty: true means the map does not have the property. loadValue
 * merges every map's answer into one shared value, storeValue writes the negated value back to
 * each map that is not deleted, and canSetValue checks the negated candidate against all maps.
 */
package com.cyrenia.openapi.ide.inspector.util.property;

import com.cyrenia.openapi.rwi.RwiPropertyMap;

public class RwiInspectorInversedBooleanProperty extends RwiInspectorProperty {
  static Class booleanClass;

  public RwiInspectorInversedBooleanProperty(RwiPropertyMap rwiPropertyMap, String propertyName) {
    super(new RwiPropertyMap[] { rwiPropertyMap }, propertyName,
      (booleanClass != null ? booleanClass : (booleanClass = classForName("java.lang.Boolean"))));
  }

  public RwiInspectorInversedBooleanProperty(RwiPropertyMap rwiPropertyMap, String propertyName, Class editorClass) {
    super(new RwiPropertyMap[] { rwiPropertyMap }, propertyName,
      (booleanClass != null ? booleanClass : (booleanClass = classForName("java.lang.Boolean"))), editorClass);
  }

  public RwiInspectorInversedBooleanProperty(RwiPropertyMap[] rwiPropertyMaps, String propertyName) {
    super(rwiPropertyMaps, propertyName, (booleanClass != null ? booleanClass : (booleanClass = classForName("java.lang.Boolean"))));
  }

  public RwiInspectorInversedBooleanProperty(RwiPropertyMap[] rwiPropertyMaps, String propertyName, Class editorClass) {
    super(rwiPropertyMaps, propertyName,
      (booleanClass != null ? booleanClass : (booleanClass = classForName("java.lang.Boolean"))), editorClass);
  }

  public boolean canSetValue(Object obj) {
    // Null and non-Boolean values are refused; a deleted map also rejects the value.
    if (!(obj instanceof Boolean)) {
      return false;
    }

    for (int i = 0; i < myRwiPropertyMaps.length; i++) {
      if (isDeleted(myRwiPropertyMaps[i])) {
        return false;
      }

      // The maps are asked about the negated value, because the flag they store is the opposite of
      // the one shown.
      if (!myRwiPropertyMaps[i].canSetProperty(myPropertyName, !((Boolean)obj).booleanValue())) {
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

    Object value = UNDEFINED_VALUE;

    for (int i = 0; i < myRwiPropertyMaps.length; i++) {
      // A single deleted map makes the whole value undefined and neither readable nor writable.
      if (isDeleted(myRwiPropertyMaps[i])) {
        value = UNDEFINED_VALUE;
        myReadableFlag = false;
        myWritableFlag = false;

        break;
      }

      if (!myRwiPropertyMaps[i].isPropertyReadable(myPropertyName)) {
        myReadableFlag = false;
      }

      if (!myRwiPropertyMaps[i].isPropertyWritable(myPropertyName)) {
        myWritableFlag = false;
      }

      // A map without the property gives TRUE and one with it gives FALSE; only these two
      // instances are used, so the reference comparison below is enough.
      Boolean val = myRwiPropertyMaps[i].hasProperty(myPropertyName) ? Boolean.FALSE : Boolean.TRUE;

      if (i == 0) {
        value = val;
      }
      else {
        // Example: the first map lacks the property (TRUE) and the second has it (FALSE), so the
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
    if (!(myValue instanceof Boolean)) {
      return;
    }

    for (int i = 0; i < myRwiPropertyMaps.length; i++) {
      if (!isDeleted(myRwiPropertyMaps[i])) {
        // An editor value of true stores false on each map, and false stores true.
        myRwiPropertyMaps[i].setProperty(myPropertyName, !((Boolean)myValue).booleanValue());
      }
    }
  }
}
