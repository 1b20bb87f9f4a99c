/*
 * Shows a single-valued string property that may span several maps. The value is the shared string
 * when every map agrees and UNDEFINED_VALUE otherwise, and a store writes one string, or null, to
 * every non-deleted map. The empty string becomes null both in the check here and, through the
 * base class setValue, before a store.
 */
package com.cyrenia.openapi.ide.inspector.util.property;

import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.Comparing;

public class RwiInspectorStringProperty extends RwiInspectorProperty {

  static Class stringClass;
  
  public RwiInspectorStringProperty(RwiPropertyMap rwiPropertyMap, String propertyName) {
    super(new RwiPropertyMap[]{rwiPropertyMap}, propertyName, stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
  }

  public RwiInspectorStringProperty(RwiPropertyMap rwiPropertyMap, String propertyName, Class editorClass) {
    super(new RwiPropertyMap[]{rwiPropertyMap}, propertyName, stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), editorClass);
  }

  public RwiInspectorStringProperty(RwiPropertyMap[] rwiPropertyMaps, String propertyName) {
    super(rwiPropertyMaps, propertyName, stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
  }

  public RwiInspectorStringProperty(RwiPropertyMap[] rwiPropertyMaps, String propertyName, Class editorClass) {
    super(rwiPropertyMaps, propertyName, stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), editorClass);
  }

  protected RwiInspectorStringProperty(RwiPropertyMap[] rwiPropertyMaps, String propertyName, Class valueType, Class editorClass) {
    super(rwiPropertyMaps, propertyName, valueType, editorClass);
  }

  /**
   * Refuses non-strings and deleted maps, and asks each map whether it accepts the value, with the
   * empty string offered as null.
   */
  public boolean canSetValue( Object value ) {
    if ( value != null && !(value instanceof String) ) {
      return false;
    }
    if ( "".equals(value) ) {
      value = null;
    }
    for ( int i = 0; i < myRwiPropertyMaps.length; i++ ) {
      if ( isDeleted(myRwiPropertyMaps[i]) ) {
        return false;
      }
      if ( !myRwiPropertyMaps[i].canSetProperty(myPropertyName, (String)value) ) {
        return false;
      }
    }
    return true;
  }
  
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }

  /**
   * Example: maps holding x, x and y give x for the first two; then y differs, and the value
   * becomes UNDEFINED_VALUE. The loop stops there, so the readable and writable flags of any later
   * map are not read.
   */
  protected void loadValue() {
    myReadableFlag = true;
    myWritableFlag = true;
    Object oldValue = UNDEFINED_VALUE;
    for ( int i = 0; i < myRwiPropertyMaps.length; i++ ) {
      if ( isDeleted(myRwiPropertyMaps[i]) ) {
        oldValue = UNDEFINED_VALUE;
        myReadableFlag = false;
        myWritableFlag = false;
        break;
      }
      if ( !myRwiPropertyMaps[i].isPropertyReadable(myPropertyName) ) {
        myReadableFlag = false;
      }
      if ( !myRwiPropertyMaps[i].isPropertyWritable(myPropertyName) ) {
        myWritableFlag = false;
      }
      String prop = myRwiPropertyMaps[i].getProperty(myPropertyName);
      if (i == 0) {
        oldValue = prop;
      } else if ( !Comparing.equal(prop, oldValue) ) {
        oldValue = UNDEFINED_VALUE;
        break;
      }
    }
    Object newValue = myValue;
    myValue = oldValue;
    firePropertyChange("value", newValue, myValue);
  }

  /**
   * Any other value type, such as UNDEFINED_VALUE, is not written; null is passed to setProperty
   * as is.
   */
  protected void storeValue() {
    if ( myValue == null || myValue instanceof String ) {
      for ( int i = 0; i < myRwiPropertyMaps.length; i++ ) {
        if ( isDeleted(myRwiPropertyMaps[i]) ) {
          continue;
        }
        myRwiPropertyMaps[i].setProperty(myPropertyName, (String)myValue);
      }
    }
  }

}
