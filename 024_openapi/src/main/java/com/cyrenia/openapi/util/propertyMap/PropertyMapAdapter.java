package com.cyrenia.openapi.util.propertyMap;

/**
 * This class provides default implementations for the methods specified in
 * the interface PropertyMapListener.  Classes wishing to be a listener for
 * changes in a PropertyMap may find it convenient to be a sub-class of this
 * class.  Override only those methods that are of interest.
 *
 *
 * @see com.cyrenia.openapi.util.propertyMap.PropertyMapListener
 */
public class PropertyMapAdapter implements PropertyMapListener {

  /**
   * Called when a property has been added to or changed in or removed from a PropertyMap.
   *
   * @see com.cyrenia.openapi.util.propertyMap.Property
   * @see com.cyrenia.openapi.util.propertyMap.PropertyMapEvent
   * @see com.cyrenia.openapi.util.propertyMap.PropertyMap#addPropertyMapListener
   */
  public void propertiesChanged(PropertyMapEvent e) {
  }
}
