package com.cyrenia.openapi.util.propertyMap;

import java.util.EventListener;

/**
 * Definition of the listener interface for obtaining property change events.
 * This listens for events about property changes where
 * the listener is added with <code>PropertyMap.addPropertyMapListener</code>.
 *
 *
 * @see com.cyrenia.openapi.util.propertyMap.PropertyMap#addPropertyMapListener
 * @see com.cyrenia.openapi.util.propertyMap.PropertyMapEvent
 */
public interface PropertyMapListener extends EventListener {

  /**
   * Called when a property has been added to or changed in or removed from a PropertyMap.
   *
   * @see com.cyrenia.openapi.util.propertyMap.Property
   * @see com.cyrenia.openapi.util.propertyMap.PropertyMapEvent
   * @see com.cyrenia.openapi.util.propertyMap.PropertyMap#addPropertyMapListener
   */
  public void propertiesChanged(PropertyMapEvent e);
}
