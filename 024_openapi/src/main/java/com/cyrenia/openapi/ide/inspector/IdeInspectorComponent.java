package com.cyrenia.openapi.ide.inspector;

import java.beans.FeatureDescriptor;
import java.util.Hashtable;

/**
 * Class which represents an inspector component. Plugins can inherit this class in order to create their own
 * components.
 */
public class IdeInspectorComponent extends FeatureDescriptor {

  /** Stores current services */
  private Hashtable myServices = new Hashtable();

  /**
   * Returns a service by its class
   * 
   * @return current service related to the specified class (or null if not defined)
   */
  public Object getService(Class cls) {
    return myServices.get(cls);
  }

  /**
   * Sets the service for the specified class. Refer also {@link #getService(Class)}
   *
   * @param service - service to set
   */
  public void setService(Class cls, Object service) {
    // Hashtable rejects null keys and values, so a null class or service throws
    // NullPointerException. An existing entry for the class is replaced.
    myServices.put(cls, service);
  }

  /**
   * Called when the component is being updated; does nothing by default
   */
  public void update() {
  }
}
