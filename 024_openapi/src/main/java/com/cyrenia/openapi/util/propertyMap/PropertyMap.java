package com.cyrenia.openapi.util.propertyMap;

import com.cyrenia.util.exception.CastNotSupportedException;

import java.util.Enumeration;

/**
 * A map that allows the storing of "properties" that maintain
 * type information about the values they store.  Properties maybe
 * read only, write only or read/write.  Properties also define
 * if they can store values of a certain type.
 * <br>
 * Property maps allow the storage of multiple properties of the same key.
 *
 *
 * @see com.cyrenia.openapi.util.propertyMap.Property
 */
public interface PropertyMap {

  /**
   * Add a property object with a given key.
   * This will allow the addition of properties of the same key.
   *
   * @param propertyKey a value to associate the property with.
   * @param propertyValue the value for this property, can be <code>null</code>.
   *
   * @return a <code>Property</code> object if this map supports this particular
   * property key and value, or <code>null</code> if not a supported key/value pair.
   *
   * @see com.cyrenia.openapi.util.propertyMap.PropertyMap#canAddProperty
   */
  public Property addProperty(Object propertyKey, Object propertyValue);

  /**
   * Adds a listener for changes in this property map.
   *
   * @param propertyKey a value used to filter events on property changes to
   * the given property key.  This can be <code>null</code> and property change events
   * from any key will be dispatched to listeners registered with <code>null</code>.
   * Listeners registered with a specific key will only get events changes to
   * the properties registered with that key.
   *
   * @param listener the object that contains the callbeck method that will be called
   * when events occur.
   *
   * @see com.cyrenia.openapi.util.propertyMap.PropertyMapEvent
   * @see com.cyrenia.openapi.util.propertyMap.PropertyMapListener
   */
  public void addPropertyMapListener(Object propertyKey, PropertyMapListener listener);

  /**
   * Can a property be added with a given key and value combination.
   * If a property can be added then a call to addProperty with the same key and value
   * will succeed.
   *
   * @param propertyKey a value to associate the property with.
   * @param propertyValue the value for this property, can be <code>null</code>.
   *
   * @return true if a property with the given key and value can be added to
   * this map.
   *
   * @see com.cyrenia.openapi.util.propertyMap.PropertyMap#addProperty
   */
  public boolean canAddProperty(Object propertyKey, Object propertyValue);

  /**
   * Can a value be set for a property with a given key.
   *
   * @param propertyKey a value to associate for the property.
   * @param propertyValue the value for this property, can be <code>null</code>.
   *
   * @return true if a property with the given key can be set to the specified
   * value.
   *
   * @see com.cyrenia.openapi.util.propertyMap.PropertyMap#setPropertyValue
   */
  public boolean canSetPropertyValue(Object propertyKey, Object propertyValue);

  /**
   * Returns the value for the first property with this key.
   *
   * @param propertyKey a value to associate for the property.
   *
   * @return the value for the first property with this key or <code>null</code> if
   * there isn't a property with this key.
   *
   * @see com.cyrenia.openapi.util.propertyMap.PropertyMap#properties
   * @see com.cyrenia.openapi.util.propertyMap.Property#getValue()
   */
  public Object getPropertyValue(Object propertyKey);

  /**
   * Returns the value for the first property with this key using the
   * conversion of the property to the requested class.
   *
   * @param propertyKey a value to associate for the property.
   * @param requestedClass the class of thie value desired from the property.
   *
   * @return the value in the desired class for the property, or NULL
   * if there is no property with this key or the value cannot be
   * converted into the requested class.
   *
   * @throws CastNotSupportedException if the property's value cannot
   * be converted into the requested class.
   *
   * @see com.cyrenia.openapi.util.propertyMap.PropertyMap#properties
   * @see com.cyrenia.openapi.util.propertyMap.Property#getValue(Class)
   */
  public Object getPropertyValue(Object propertyKey, Class requestedClass)
    throws CastNotSupportedException;

  /**
   * Is the first property with a given key readable.
   *
   * @return true if the first property associated with this key is readable, otherwise false.
   *
   * @see com.cyrenia.openapi.util.propertyMap.PropertyMap#properties
   * @see com.cyrenia.openapi.util.propertyMap.Property#isReadable
   */
  public boolean isPropertyReadable(Object propertyKey);

  /**
   * Is the first property with a given key writable.
   *
   * @return true if the first property associated with this key is writable, otherwise false.
   *
   * @see com.cyrenia.openapi.util.propertyMap.PropertyMap#properties
   * @see com.cyrenia.openapi.util.propertyMap.Property#isWritable
   */
  public boolean isPropertyWritable(Object propertyKey);

  /**
   * Return an Enumeration of the properties in this map.
   *
   * @return an Enumeration of all the elements contained by this PropertyMap.
   * <br>
   * The Objects returned are Property objects.
   *
   * @see com.cyrenia.openapi.util.propertyMap.Property
   */
  public Enumeration properties();

  /**
   * Return an Enumeration of the properties <b>of a given key</b> in this map.
   *
   * @param propertyKey a value used to define which properties should be returned.
   * A value of <code>null</code> is equivalent to {@link PropertyMap#properties()}.
   *
   * @return an Enumeration of all the elements contained by this PropertyMap that
   * have a given key.
   * <br>
   * The Objects returned are Property objects.
   *
   * @see com.cyrenia.openapi.util.propertyMap.Property
   * @see com.cyrenia.openapi.util.propertyMap.PropertyMap#properties
   */
  public Enumeration properties(Object propertyKey);

  /**
   * Removes a listener for changes in this property map.
   *
   * @param propertyKey a value used to filter events on property changes to
   * the given property key
   *
   * @param listener the object that contains the callbeck method that will be called
   * when events occur.
   *
   * @see com.cyrenia.openapi.util.propertyMap.PropertyMapEvent
   * @see com.cyrenia.openapi.util.propertyMap.PropertyMapListener
   */
  public void removePropertyMapListener(Object propertyKey, PropertyMapListener listener);

  /**
   * Sets the value for the first property the given key.
   *
   * @param propertyKey a value used to retrieve the first property to be set.
   * @param propertyValue the new value for the property being set.
   * <br>
   * If the first property value does not exist and a property can be created to support
   * the given propertyKey/propertyValue combination, then a new property will be created
   * by calling addProperty.
   * <br>
   * If the property exists, then the property will be set with setValue, but
   * only if the call to property.canSetValue succeeds.
   *
   * @see com.cyrenia.openapi.util.propertyMap.PropertyMap#properties
   * @see com.cyrenia.openapi.util.propertyMap.Property#canSetValue
   * @see com.cyrenia.openapi.util.propertyMap.Property#setValue
   * @see com.cyrenia.openapi.util.propertyMap.PropertyMap#addProperty
   * @see com.cyrenia.openapi.util.propertyMap.PropertyMap#canAddProperty
   */
  public void setPropertyValue(Object propertyKey, Object propertyValue);
}
