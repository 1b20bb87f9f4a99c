package com.cyrenia.openapi.util.propertyMap;

import COM.objectspace.jgl.HashMap;

import com.cyrenia.openapi.util.EventMulticaster;
import com.cyrenia.openapi.util.enum_.EmptyEnumeration;
import com.cyrenia.openapi.util.enum_.FilterEnumeration;
import com.cyrenia.openapi.util.function.UnaryOperation;
import com.cyrenia.util.exception.CastNotSupportedException;

import java.util.Enumeration;

/**
 * Implements a PropertyMap that allows its contents to
 * switch to delegate to any PropertyMap.
 */
public class SwitchablePropertyMap implements PropertyMap
{
  /**
   * The current delegate; all queries return empty, false or null while it is null.
   */
  private PropertyMap myMap = null;
  private PropertyMapListener myListener;
  /**
   * Per-key listener multicasters; a key is removed once its last listener is removed, so every
   * stored value is non-null.
   */
  private HashMap myMulticasterMap     = new HashMap();
  private EventMulticaster myAllKeysMulticaster  = null;

  /**
   * Create an empty SwitchablePropertyMap.
   * 
   * This property map will contain no properties until a
   * PropertyMap is registered to the switchable property map.
   * 
   * @see #setPropertyMap
   */
  public SwitchablePropertyMap()
  {
    this(null);
  }

  /**
   * Create a SwitchablePropertyMap that delegates to a PropertyMap.
   * 
   * @param map the PropertyMap that will provide properties.
   * 
   * @see #setPropertyMap
   */
  public SwitchablePropertyMap(PropertyMap map)
  {
    // set up the listener accordingly.
    myListener = new PropertyMapAdapter() {
      // Both branches forward the same way; fireEvent itself distinguishes property events from
      // key-only events.
      public void propertiesChanged(PropertyMapEvent event)
      {
        if (event.getProperty() != null)
        {
          fireEvent(event);
        }
        else
        {
          fireEvent(event);
        }
      }
    };
    
    // Registering the initial map also fires a key-only change event, though no listeners exist
    // yet.
    setPropertyMap(map);
  }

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
  public Property addProperty(Object propertyKey, Object propertyValue)
  {
    if (myMap != null)
    {
      Property prop = myMap.addProperty(propertyKey, propertyValue);
      if (prop != null)
      {
        // Returned properties are wrapped so they stop working once the delegate map is switched.
        return new MyProperty(prop, myMap);
      }
    }
    
    return null;
  }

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
  public void addPropertyMapListener(Object propertyKey, PropertyMapListener listener)
  {
    if (propertyKey == null)
    {
      // A null key registers for events of every key.
      myAllKeysMulticaster = EventMulticaster.add(myAllKeysMulticaster, listener);
    }
    else
    {
      EventMulticaster multicaster = (EventMulticaster)myMulticasterMap.get(propertyKey);
      // EventMulticaster.add accepts a null existing multicaster, creating a new chain for a first
      // listener on this key.
      multicaster = EventMulticaster.add(multicaster, listener);

      myMulticasterMap.put(propertyKey, multicaster);
    }
  }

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
  public boolean canAddProperty(Object propertyKey, Object propertyValue)
  {
    return ((myMap != null) ? myMap.canAddProperty(propertyKey, propertyValue) : false);
  }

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
  public boolean canSetPropertyValue(Object propertyKey, Object propertyValue)
  {
    return ((myMap != null) ? myMap.canSetPropertyValue(propertyKey, propertyValue) : false);
  }

  /**
   * Fire an event for this property map.
   * 
   * @param event the event to fire.
   */
  protected void fireEvent(PropertyMapEvent event)
  {
    // shift the event to match this PropertyMap and the associated Property
    PropertyMapEvent newEvent = null;
    
    if (event.getProperty() != null)
    {
      // The event is rewrapped so listeners see this map as the source and a wrapped property, not
      // the delegate's objects.
      newEvent = new PropertyMapEvent(this,
         new MyProperty(event.getProperty(), event.getPropertyMap()), event.getOldValue(),
         event.isPropertyAdded());
    }
    else
    {
      newEvent = new PropertyMapEvent(this, event.getPropertyKey());
    }
    
    // A null key means the change may affect any key, so every per-key multicaster is notified; a
    // keyed event reaches only that key's listeners.
    if (event.getPropertyKey() == null)
    {
      Enumeration multicasters = myMulticasterMap.elements();
      while (multicasters.hasMoreElements())
      {
        EventMulticaster multicaster = (EventMulticaster)multicasters.nextElement();
        multicaster.dispatch(newEvent);
      }
    }
    else
    {
      EventMulticaster multicaster = (EventMulticaster) myMulticasterMap.get(event.getPropertyKey());
      if (multicaster != null)
      {
        multicaster.dispatch(newEvent);
      }
    }

    // All-keys listeners are notified last, after any per-key listeners.
    if (myAllKeysMulticaster != null)
    {
      myAllKeysMulticaster.dispatch(newEvent);
    }
  }

  /**
   * Returns the PropertyMap that this SwitchablePropertyMap uses to
   * determine its properties.
   * 
   * @return PropertyMap reference or <code>null</code> if no property
   * map has been registered with this SwitchablePropertyMap.
   */
  public PropertyMap getPropertyMap()
  {
    return myMap;
  }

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
  public Object getPropertyValue(Object propertyKey)
  {
    return ((myMap != null) ? myMap.getPropertyValue(propertyKey) : null);
  }

  /**
   * Returns the value for the first property with this key using the
   * conversion of the property to the requested class.
   * 
   * @param propertyKey a value to associate for the property.
   * @param requestedClass the class of thie value desired from the property.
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
      throws CastNotSupportedException
  {
    return ((myMap != null) ? myMap.getPropertyValue(propertyKey, requestedClass) : null);
  }

  /**
   * Is the first property with a given key readable.
   * 
   * @return true if the first property associated with this key is readable, otherwise false.
   * 
   * @see com.cyrenia.openapi.util.propertyMap.PropertyMap#properties
   * @see com.cyrenia.openapi.util.propertyMap.Property#isReadable
   */
  public boolean isPropertyReadable(Object propertyKey)
  {
    return ((myMap != null) ? myMap.isPropertyReadable(propertyKey) : false);
  }

  /**
   * Is the first property with a given key writable.
   * 
   * @return true if the first property associated with this key is writable, otherwise false.
   * 
   * @see com.cyrenia.openapi.util.propertyMap.PropertyMap#properties
   * @see com.cyrenia.openapi.util.propertyMap.Property#isWritable
   */
  public boolean isPropertyWritable(Object propertyKey)
  {
    return ((myMap != null) ? myMap.isPropertyWritable(propertyKey) : false);
  }

  /**
   * Return an Enumeration of the properties in this map.
   * 
   * @return an Enumeration of all the elements contained by this PropertyMap.
   * <br>
   * The Objects returned are Property objects wrapping those of the
   * delegated PropertyMap.
   * 
   * @see com.cyrenia.openapi.util.propertyMap.Property
   */
  public java.util.Enumeration properties()
  {
    if (myMap != null)
    {
      // The delegate is captured so properties wrapped later in the enumeration stay bound to the
      // map they came from, even if the delegate switches mid-iteration.
      final PropertyMap map = myMap;
      return new FilterEnumeration(
               map.properties(),
               new UnaryOperation()
               {
                 public Object execute(Object obj)
                 {
                   return new MyProperty((Property)obj, map);
                 }
               });
    }
    else
    {
      return EmptyEnumeration.getInstance();
    }
  }

  /**
   * Return an Enumeration of the properties <b>of a given key</b> in this map.
   * 
   * @param propertyKey a value used to define which properties should be returned.
   * A value of <code>null</code> is equivalent to {@link PropertyMap#properties()}.
   * 
   * @return an Enumeration of all the elements contained by this PropertyMap that
   * have a given key.
   * <br>
   * The Objects returned are Property objects wrapping those of the
   * delegated PropertyMap.
   * 
   * @see com.cyrenia.openapi.util.propertyMap.Property
   * @see com.cyrenia.openapi.util.propertyMap.PropertyMap#properties
   */
  public java.util.Enumeration properties(Object propertyKey)
  {
    if (myMap != null)
    {
      final PropertyMap map = myMap;
      return new FilterEnumeration(
               map.properties(propertyKey),
               new UnaryOperation()
               {
                 public Object execute(Object obj)
                 {
                   return new MyProperty((Property)obj, map);
                 }
               });
    }
    else
    {
      return EmptyEnumeration.getInstance();
    }
  }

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
  public void removePropertyMapListener(Object propertyKey, PropertyMapListener listener)
  {
    if (propertyKey == null)
    {
      myAllKeysMulticaster = EventMulticaster.remove(myAllKeysMulticaster, listener);
    }
    else
    {
      EventMulticaster multicaster = (EventMulticaster)myMulticasterMap.get(propertyKey);
      multicaster = EventMulticaster.remove(multicaster, listener);

      // remove returns null when the last listener is gone, so the entry is dropped instead of
      // storing a null.
      if (multicaster != null)
      {
        myMulticasterMap.put(propertyKey, multicaster);
      }
      else
      {
        myMulticasterMap.remove(propertyKey);
      }
    }
  }

  /**
   * Sets the PropertyMap that this SwitchablePropertyMap will use to determine it's
   * properties.
   * 
   * @param map a PropertyMap or <code>null</code> if there should be no PropertyMap
   * associated with this SwitchablePropertyMap.
   */
  public void setPropertyMap(PropertyMap map)
  {
    // Setting the same map again is a no-op and fires nothing.
    if (map != myMap)
    {
      if (myMap != null)
      {
        // The internal listener is detached from the old map first so its later events are not
        // forwarded.
        myMap.removePropertyMapListener(null, myListener);
      }

      myMap = map;

      if (myMap != null)
      {
        myMap.addPropertyMapListener(null, myListener);
      }

      // Every property may have changed, so a key-only event with a null key is fired to all
      // listeners.
      fireEvent(new PropertyMapEvent(this, (Object)null));
    }
  }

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
  public void setPropertyValue(Object propertyKey, Object propertyValue)
  {
    if (myMap != null)
    {
      myMap.setPropertyValue(propertyKey, propertyValue);
    }
  }

  /*
   * This class looks like a Property but it really hooks into the map that the
   * SwitchablePropertyMap is delegating to.  This object will only work if the switchable
   * property map is still using the same PropertyMap as it was when this property was
   * created.
   */
  class MyProperty implements Property
  {
    private Property     myProperty;
    private PropertyMap  myMap;

    public MyProperty(Property property, PropertyMap map)
    {
      myProperty = property;
      myMap = map;
    }
    
    /* (non-Javadoc)
     * @see com.cyrenia.openapi.util.propertyMap.Property#canSetValue(java.lang.Object)
     */
    public boolean canSetValue(Object value)
    {
      // Operations pass through only while the switchable map still delegates to the map this
      // property came from; otherwise they return false or null, or do nothing.
      if (myMap == SwitchablePropertyMap.this.myMap)
      {
        return myProperty.canSetValue(value);
      }
      
      return false;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj)
    {
      if (obj instanceof MyProperty)
      {
        MyProperty prop = (MyProperty)obj;

        // Maps are compared by identity, so wrappers of the same property from different delegate
        // maps are unequal.
        return ((prop.myMap == myMap) &&
                prop.myProperty.equals(myProperty));
      }
      
      return false;
    }

    /* (non-Javadoc)
     * @see com.cyrenia.openapi.util.propertyMap.Property#getKey()
     */
    public Object getKey()
    {
      // The key is returned even after the delegate has switched, unlike the value and access
      // checks.
      return myProperty.getKey();
    }

    /* (non-Javadoc)
     * @see com.cyrenia.openapi.util.propertyMap.Property#getSubproperties()
     */
    public PropertyMap getSubproperties()
    {
      if (myMap == SwitchablePropertyMap.this.myMap)
      {
        return myProperty.getSubproperties();
      }
      
      return null;
    }

    /* (non-Javadoc)
     * @see com.cyrenia.openapi.util.propertyMap.Property#getValue()
     */
    public Object getValue()
    {
      if (myMap == SwitchablePropertyMap.this.myMap)
      {
        return myProperty.getValue();
      }
      
      return null;
    }

    /* (non-Javadoc)
     * @see com.cyrenia.openapi.util.propertyMap.Property#getValue(java.lang.Class)
     */
    public Object getValue(Class valueClass) throws CastNotSupportedException
    {
      if (myMap == SwitchablePropertyMap.this.myMap)
      {
        return myProperty.getValue(valueClass);
      }
      
      return null;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    public int hashCode()
    {
      // Hashes only the inner property, which stays consistent with equals since equal wrappers
      // share it.
      return myProperty.hashCode();
    }

    /* (non-Javadoc)
     * @see com.cyrenia.openapi.util.propertyMap.Property#isReadable()
     */
    public boolean isReadable()
    {
      if (myMap == SwitchablePropertyMap.this.myMap)
      {
        return myProperty.isReadable();
      }

      return false;
    }

    /* (non-Javadoc)
     * @see com.cyrenia.openapi.util.propertyMap.Property#isWritable()
     */
    public boolean isWritable()
    {
      if (myMap == SwitchablePropertyMap.this.myMap)
      {
        return myProperty.isWritable();
      }

      return false;
    }

    /* (non-Javadoc)
     * @see com.cyrenia.openapi.util.propertyMap.Property#setValue(java.lang.Object)
     */
    public void setValue(Object value)
    {
      if (myMap == SwitchablePropertyMap.this.myMap)
      {
        myProperty.setValue(value);
      }
    }
  }
}
