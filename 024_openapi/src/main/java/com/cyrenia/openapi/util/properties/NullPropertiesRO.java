package com.cyrenia.openapi.util.properties;

import com.cyrenia.openapi.util.enum_.EmptyEnumeration;

import java.util.Enumeration;

/**
 * Use this to provide a null IPropertiesRO to implementors so that
 * the can get an object even though your object is not even initialized yet.
 */
public class NullPropertiesRO implements IPropertiesRO {

  /**
   * Shared instance; it keeps no state, so one object serves every caller.
   */
  private static NullPropertiesRO myInstance = new NullPropertiesRO();

  protected NullPropertiesRO() {
  }

  /**
  * @see  IPropertiesRO#addPropertyChangeListener
  */
  public void addPropertyChangeListener(
    java.beans.PropertyChangeListener listener) {
  }

  /**
   * Returns the shared instance, which has no properties and ignores listeners.
   */
  public static NullPropertiesRO getNullPropertiesRO() {
    return NullPropertiesRO.myInstance;
  }

  /**
  * @see  IPropertiesRO#getProperty
  */
  public String getProperty(String key,String defaultValue) {
    // There are never any properties, so the caller's default is always the answer.
    return defaultValue;
  }

  /**
  * @see  IPropertiesRO#propertyNames
  */
  public Enumeration propertyNames() {
    return EmptyEnumeration.getInstance();
  }

  /**
  * @see  IPropertiesRO#removePropertyChangeListener
  */
  public void removePropertyChangeListener(
      java.beans.PropertyChangeListener listener) {
  }
}
