/*
 * Presents a PropertyMap through the IProperties string interface. Reads return a value only when
 * it is a String, writes go to setPropertyValue, and property names come from the map's properties
 * whose values are Strings. Change listeners are kept in a list, and the first one added causes a
 * single listener to be registered on the map for all keys. Map events become PropertyChangeEvents
 * sent to a copy of the list, and removing the last listener unregisters from the map and drops
 * the list.
 */
package com.cyrenia.openapi.util.propertyMap;

import COM.objectspace.jgl.Array;

import com.cyrenia.openapi.util.enum_.FilterEnumeration;
import com.cyrenia.openapi.util.function.UnaryOperation;
import com.cyrenia.openapi.util.function.UniqueElementFilter;
import com.cyrenia.openapi.util.properties.IProperties;

/**
* This class adapts a PropertyMap object to the IPropertiesRO and IProperties
* interface. Only properties with String keys and String values are visible.
*/

public class PropertiesAdapter implements IProperties {

  private PropertyMap myPropertyMap;
  /**
   * Registered on the map only while at least one change listener is held; null otherwise.
   */
  private PropertyMapListener myPropertyMapListener = null;
  /**
   * Null until the first change listener is added and again after the last is removed; it and
   * myPropertyMapListener are set and cleared together.
   */
  private Array myListeners = null;

  public PropertiesAdapter(PropertyMap propertyMap) {
    myPropertyMap = propertyMap;
  }

  public void addPropertyChangeListener(java.beans.PropertyChangeListener listener) {
    if (myListeners == null) myListeners = new Array();
    myListeners.add(listener);
    // Runs on every add, but registers with the map only while myPropertyMapListener is null.
    createPropertyMapListener();
  }

  /**
   * Vetoable listeners are not supported: adding or removing one throws.
   */
  public void addVetoableChangeListener(java.beans.VetoableChangeListener listener) {
    throw new RuntimeException("not implemented");
  }


  private void createPropertyMapListener() {
    if (myPropertyMapListener == null) {
      myPropertyMapListener = new PropertyMapAdapter() {
                                                       public void propertiesChanged(PropertyMapEvent event) {
                                                         if (myListeners!=null) {
                                                           java.beans.PropertyChangeEvent newEvent = null;
                                                           if (event.getPropertyKey() == null) {
                                                             // A map event without a key becomes an event with a
                                                             // null name, which in the JavaBeans convention means
                                                             // any property may have changed.
                                                             newEvent = new java.beans.PropertyChangeEvent(PropertiesAdapter.this,null,null,null);
                                                           }
                                                           else if (event.getPropertyKey() instanceof String) {
                                                             if (event.getProperty()!=null) {
                                                               // Non-String old or new values are reported as null;
                                                               // without a property, only the name is sent.
                                                               String oldValue = event.getOldValue() instanceof String ? (String) event.getOldValue() : null;

                                                               String newValue = event.getProperty().getValue() instanceof String ? (String) event.getProperty().getValue() : null;

                                                               newEvent = new java.beans.PropertyChangeEvent(PropertiesAdapter.this,(String) event.getPropertyKey(),oldValue,newValue);
                                                             }
                                                             else {
                                                               newEvent = new java.beans.PropertyChangeEvent(PropertiesAdapter.this,(String) event.getPropertyKey(),null,null);
                                                             }
                                                           }
                                                           // Events whose key is neither null nor a String are
                                                           // not forwarded.
                                                           if (newEvent == null) {
                                                             return;
                                                           }
                                                           Array targets;

                                                           // Listeners are notified from a copy, so one that
                                                           // adds or removes listeners during notification does
                                                           // not alter this loop.
                                                           synchronized(this) {
                                                             targets = (Array) myListeners.clone();
                                                           }

                                                           for (int i=0; i < targets.size(); ++i) {
                                                             java.beans.PropertyChangeListener target = (java.beans.PropertyChangeListener) targets.at(i);
                                                             target.propertyChange(newEvent);
                                                           }
                                                         }
                                                       }
                                                       ;
                                                     };
      // A null key registers for events of every key, as DefaultPropertyMap handles it.
      myPropertyMap.addPropertyMapListener(null,myPropertyMapListener);
    }
  }

  /**
  * @see IPropertiesRO#getProperty
  */
  public String getProperty(String key,String defaultValue) {
    // DefaultPropertyMap returns only the first value stored under the key; anything that is not a
    // String, including an absent key, gives defaultValue.
    Object value = myPropertyMap.getPropertyValue(key);
    return (value instanceof String) ? (String) value : defaultValue;
  }

  /**
  * @see IPropertiesRO#propertyNames
  */
  public java.util.Enumeration propertyNames() {

    // properties() yields one element per property, and a key may hold several, so the same key
    // can come up more than once; each key passes through this filter, which is made fresh for
    // each enumeration.
    final UnaryOperation filter = new UniqueElementFilter();
    return new FilterEnumeration(myPropertyMap.properties(),
                                 new UnaryOperation() {
                                                        public Object execute(Object obj) {
                                                          Property property = (Property) obj;

                                                          if (property.getValue() instanceof String) {
                                                            return filter.execute(property.getKey());
                                                          }
                                                          else {
                                                            // Properties with non-String values yield null here
                                                            // instead of a key.
                                                            return null;
                                                          }
                                                        }
                                                      });
  }

  public void putProperty(String key,String value) {
    // With a DefaultPropertyMap this leaves at most one property under key, and a null value
    // deletes them all.
    myPropertyMap.setPropertyValue(key,value);
  }

  public void removePropertyChangeListener(java.beans.PropertyChangeListener listener) {
    if (myListeners!=null) {
      myListeners.remove(listener);
    }
    // The check on myPropertyMapListener comes first: when it is null, myListeners is null too, so
    // isEmpty is never reached on null.
    if (myPropertyMapListener != null && myListeners.isEmpty()) {
      myPropertyMap.removePropertyMapListener(null,myPropertyMapListener);
      myPropertyMapListener = null;
      myListeners = null;
    }
  }

  public void removeVetoableChangeListener(java.beans.VetoableChangeListener listener) {
    throw new RuntimeException("not implemented");
  }
}
