package com.cyrenia.openapi.util.properties;

/**
 * Use this to provide a null IProperties to implementors so that
 * the can get an object even though your object is not even initialized yet.
 */
public class NullProperties extends NullPropertiesRO implements IProperties {

  /**
   * Shared instance; the class keeps no state, so every caller can use this one object.
   */
  private static NullProperties myInstance = new NullProperties();


  protected NullProperties() {

  }

  /**
   * @see IProperties#addVetoableChangeListener
   */
  public void addVetoableChangeListener(java.beans.VetoableChangeListener listener) {
  }

  /**
   * Returns the shared instance, which ignores all writes and listener registrations.
   */
  public static NullProperties getNullProperties() {
    return NullProperties.myInstance;
  }

  /**
   * @see IProperties#putProperty
   */
  public void putProperty(String key,String value) {
  }

  /**
   * @see IProperties#removeVetoableChangeListener
   */
  public void removeVetoableChangeListener(java.beans.VetoableChangeListener listener) {
  }
}
