package com.cyrenia.openapi.util.propertyMap;

import java.util.Enumeration;

/**
 * This class provides an adapter interface to allow a PropertyMap to look like a PropertyProvider.
 */
public class PropertyProviderAdapter implements PropertyProvider
{
  private PropertyMap myPropertyMap;
  private Object myPropertyKey;

  /**
   * Constructs an instance of a PropertyMap that delegates
   * to a PropertyMap, but all operations perform using a specific property key.
   * 
   * @param propertyMap a PropertyMap to delegate to.
   * @param propertyKey the property key to perform all methods with.
   */
  public PropertyProviderAdapter(PropertyMap propertyMap,
      Object propertyKey)
  {
    // Neither argument is checked; a null map fails on first use, and a null key makes every call
    // apply to all keys of the map.
    myPropertyMap = propertyMap;
    myPropertyKey = propertyKey;
  }

  /* (non-Javadoc)
   * @see com.cyrenia.openapi.util.propertyMap.PropertyMap#addProperty(java.lang.Object, java.lang.Object)
   */
  public Property addProperty(Object propertyValue)
  {
    // The provider's fixed key is supplied to every delegated call, so all properties added here
    // share that key.
    return myPropertyMap.addProperty(myPropertyKey, propertyValue);
  }

  /* (non-Javadoc)
   * @see com.cyrenia.openapi.util.propertyMap.PropertyMap#addPropertyMapListener(java.lang.Object, com.cyrenia.openapi.util.propertyMap.PropertyMapListener)
   */
  public void addPropertyMapListener(PropertyMapListener l)
  {
    // Listener methods are not part of PropertyProvider and are reachable only through this class
    // type.
    myPropertyMap.addPropertyMapListener(myPropertyKey, l);
  }

  /* (non-Javadoc)
   * @see com.cyrenia.openapi.util.propertyMap.PropertyProvider#canAddProperty(java.lang.Object)
   */
  public boolean canAddProperty(Object propertyValue)
  {
    return myPropertyMap.canAddProperty(myPropertyKey, propertyValue);
  }

  /* (non-Javadoc)
   * @see com.cyrenia.openapi.util.propertyMap.PropertyProvider#isReadable()
   */
  public boolean isReadable()
  {
    return myPropertyMap.isPropertyReadable(myPropertyKey);
  }

  /* (non-Javadoc)
   * @see com.cyrenia.openapi.util.propertyMap.PropertyProvider#isWritable()
   */
  public boolean isWritable()
  {
    return myPropertyMap.isPropertyWritable(myPropertyKey);
  }

  /* (non-Javadoc)
   * @see com.cyrenia.openapi.util.propertyMap.PropertyProvider#properties()
   */
  public Enumeration properties()
  {
    // With a null key this returns every property of the map, per the PropertyMap contract.
    return myPropertyMap.properties(myPropertyKey);
  }

  /* (non-Javadoc)
   * @see com.cyrenia.openapi.util.propertyMap.PropertyMap#removePropertyMapListener(java.lang.Object, com.cyrenia.openapi.util.propertyMap.PropertyMapListener)
   */
  public void removePropertyMapListener(PropertyMapListener l)
  {
    myPropertyMap.removePropertyMapListener(myPropertyKey, l);
  }
}
