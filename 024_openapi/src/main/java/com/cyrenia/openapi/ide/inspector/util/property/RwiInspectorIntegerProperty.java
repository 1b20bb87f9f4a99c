/*
 * Edits an Integer property kept as decimal text on one or more RwiPropertyMaps. loadValue parses
 * each map's text and merges the results into one shared value. storeValue writes the current
 * value's text to every map that is not deleted, and canSetValue asks all maps whether the
 * candidate's text may be set before accepting it.
 */
package com.cyrenia.openapi.ide.inspector.util.property;

import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.Comparing;

public class RwiInspectorIntegerProperty extends RwiInspectorProperty {
  static Class integerClass;

  public RwiInspectorIntegerProperty(RwiPropertyMap rwiPropertyMap, String propertyName) {
    super(new RwiPropertyMap[] { rwiPropertyMap }, propertyName,
      (integerClass != null ? integerClass : (integerClass = classForName("java.lang.Integer"))));
  }

  public RwiInspectorIntegerProperty(RwiPropertyMap[] rwiPropertyMaps, String propertyName) {
    super(rwiPropertyMaps, propertyName, (integerClass != null ? integerClass : (integerClass = classForName("java.lang.Integer"))));
  }

  public boolean canSetValue(Object obj) {
    // Null is allowed and is offered to the maps as a null string.
    if (obj != null && !(obj instanceof Integer)) {
      return false;
    }

    String s = (obj != null) ? obj.toString() : null;

    for (int i = 0; i < myRwiPropertyMaps.length; i++) {
      if (isDeleted(myRwiPropertyMaps[i])) {
        return false;
      }

      if (!myRwiPropertyMaps[i].canSetProperty(myPropertyName, s)) {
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

      String s = myRwiPropertyMaps[i].getProperty(myPropertyName);
      Integer val = null;

      // Unparseable text is treated like an unset property: both "abc" and a missing value give
      // null, so two such maps agree.
      if (s != null) {
        try {
          val = new Integer(Integer.parseInt(s));
        }
        catch (NumberFormatException nfe) {
        }
      }

      if (i == 0) {
        value = val;
      }
      else {
        // For example, "42" and "042" both parse to 42 and agree, while "42" and "7" make the
        // value UNDEFINED_VALUE.
        if (!Comparing.equal(val, value)) {
          value = UNDEFINED_VALUE;

          // Once a mismatch is found, later maps are not checked, so their readable and writable
          // restrictions are not applied.
          break;
        }
      }
    }

    Object oldValue = myValue;
    myValue = value;
    firePropertyChange("value", oldValue, myValue);
  }

  protected void storeValue() {
    if (myValue != null && !(myValue instanceof Integer)) {
      return;
    }

    // An Integer such as 42 is stored as "42"; null is stored as a null string.
    String s = (myValue != null) ? myValue.toString() : null;

    for (int i = 0; i < myRwiPropertyMaps.length; i++) {
      if (!isDeleted(myRwiPropertyMaps[i])) {
        myRwiPropertyMaps[i].setProperty(myPropertyName, s);
      }
    }
  }
}
