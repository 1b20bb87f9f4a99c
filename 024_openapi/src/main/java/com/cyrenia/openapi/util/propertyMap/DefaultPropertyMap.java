/*
 * Stores properties under keys and allows several properties per key. myMap holds, for each key,
 * the first property of a circular doubly linked ring of DefaultProperty objects in order of
 * addition. myKeys keeps each key once, in the order it first gained a live property. A property
 * whose value becomes null unlinks itself, and setting a non-null value on it links it back in.
 * Value changes are reported as PropertyMapEvents to listeners registered for that key and to
 * those registered for all keys.
 */
package com.cyrenia.openapi.util.propertyMap;

import COM.objectspace.jgl.Array;
import COM.objectspace.jgl.Container;
import COM.objectspace.jgl.HashMap;
import COM.objectspace.jgl.SList;
import COM.objectspace.jgl.Sequence;

import com.cyrenia.openapi.util.Comparing;
import com.cyrenia.openapi.util.EventMulticaster;
import com.cyrenia.openapi.util.enum_.CompositeEnumeration;
import com.cyrenia.openapi.util.enum_.FilterEnumeration;
import com.cyrenia.openapi.util.function.UnaryOperation;
import com.cyrenia.util.exception.CastNotSupportedException;

import java.util.Enumeration;

public class DefaultPropertyMap  implements PropertyMap {

  /**
   * Maps each key to the head, the oldest live property of that key's ring; a key is present only
   * while it has at least one live property.
   */
  private HashMap myMap = new HashMap();
  /**
   * Keys in the order they were first added, one entry per key in myMap; an entry is removed
   * together with the map entry when the key's last property is deleted.
   */
  private Sequence myKeys = new SList();
  /**
   * Per-key listener chains; an entry is dropped when its chain becomes empty, so fireEvent can
   * dispatch to every value without a null check.
   */
  private HashMap myMulticasterMap = new HashMap();
  /**
   * Listeners for events of every key; null until the first such listener is added.
   */
  private EventMulticaster myAllKeysMulticaster = null;

  /**
   * Always creates a new property, even if the key already has some, so repeated calls stack
   * values under one key. A null value gives an unlinked property that is returned without any
   * event; it joins the map only if a non-null value is set on it later.
   */
  public Property addProperty(Object propertyKey,Object propertyValue) {
    DefaultProperty property = createProperty(propertyKey,propertyValue);

    if (propertyValue!=null) {
      addPropertyToEnd(property);
      fireEvent(new PropertyMapEvent(this,property,null,true));
    }

    return property;
  }

  public void addPropertyMapListener(Object propertyKey,PropertyMapListener listener) {
    if (propertyKey == null) {
      // A null key means the listener receives events for all keys.
      myAllKeysMulticaster = EventMulticaster.add(myAllKeysMulticaster,listener);
    }
    else {
      EventMulticaster multicaster = (EventMulticaster) myMulticasterMap.get(propertyKey);
      multicaster = EventMulticaster.add(multicaster,listener);
      myMulticasterMap.put(propertyKey,multicaster);
    }
  }
  /**
   * Appends at the tail of the key's ring: inserting just before the head puts the property after
   * the youngest one. E.g. with A alone (A.next = A.prev = A), adding B sets B.prev = A, B.next =
   * A, A.next = B, A.prev = B, giving the order A, B.
   */
  protected void addPropertyToEnd(DefaultProperty property) {
    DefaultProperty first = (DefaultProperty) myMap.get(property.getKey());

    if (first==null) {
      myMap.add(property.getKey(),property);
      ((Container) myKeys).add(property.getKey());

      // A single property forms a ring of itself; properties(key) relies on the ring to stop when
      // it gets back to the head.
      property.next = property;
      property.prev = property;
    }
    else {
      DefaultProperty last = first.prev;

      property.prev = last;
      property.next = first;

      last.next = property;
      first.prev = property;
    }
  }
  /**
   * Accepts every key and value; this map puts no limit on additions or updates.
   */
  public boolean canAddProperty(Object propertyKey,Object propertyValue) {
    return true;
  }

  public boolean canSetPropertyValue(Object propertyKey,Object propertyValue) {
    return true;
  }
  protected DefaultProperty createProperty(Object key,Object value) {
    return new DefaultProperty(key,value);
  }
  /**
   * An event with a null key goes to every per-key chain, and an event with a key goes only to
   * that key's chain. The all-keys chain then receives every event, so a listener registered both
   * ways gets it twice.
   */
  protected void fireEvent(PropertyMapEvent event) {
    if (event.getPropertyKey() == null) {
      for (Enumeration multicasters = myMulticasterMap.elements();multicasters.hasMoreElements();) {
        EventMulticaster multicaster = (EventMulticaster) multicasters.nextElement();
        multicaster.dispatch(event);
      }
    }
    else {
      EventMulticaster multicaster = (EventMulticaster) myMulticasterMap.get(event.getPropertyKey());
      if (multicaster != null) {
        multicaster.dispatch(event);
      }
    }
    if (myAllKeysMulticaster != null) {
      myAllKeysMulticaster.dispatch(event);
    }
  }

  /**
   * Returns the value of the head, the oldest live property of the key, or null when the key has
   * none; later properties under the same key are not consulted.
   */
  public Object getPropertyValue(Object propertyKey) {
    Property property = (Property) myMap.get(propertyKey);

    return (property==null) ? null : property.getValue();
  }

  /**
   * Same lookup, with the type check of DefaultProperty.getValue(Class); returns null when the key
   * is absent.
   */
  public Object getPropertyValue(Object propertyKey,Class valueClass) throws CastNotSupportedException {
    Property property = (Property) myMap.get(propertyKey);

    return (property==null) ? null : property.getValue(valueClass);
  }
  public boolean isPropertyReadable(Object propertyKey) {
    return true;
  }
  public boolean isPropertyWritable(Object propertyKey) {
    return true;
  }

  /**
   * The operation below turns each key of myKeys into that key's property enumeration, and
   * CompositeEnumeration combines these enumerations.
   */
  public java.util.Enumeration properties() {
    return new CompositeEnumeration(new FilterEnumeration(((Container) myKeys).elements(),// the property keys
        new UnaryOperation() {// for keys do  properties(...)

          public Object execute(Object key) {
            return DefaultPropertyMap.this.properties(key);
          }
        }));

  }

  /**
   * Walks the ring from the head along next and stops once it would return to the head; an absent
   * key gives an empty enumeration. Once hasMoreElements is false, nextElement is not to be
   * called.
   */
  public java.util.Enumeration properties(Object propertyKey) {
    final DefaultProperty first = (DefaultProperty) myMap.get(propertyKey);

    return new java.util.Enumeration() {
        private DefaultProperty current = first;

        public boolean hasMoreElements() {
          return current != null;
        }
        public Object  nextElement() {
          Object result = current;
          current = current.next;
          if (current == first) {
            current = null;
          }
          return result;
        }
      };
  }

  /**
   * Removing the last listener of a key drops the map entry instead of storing null. This keeps
   * fireEvent's loop over myMulticasterMap from dispatching to null.
   */
  public void removePropertyMapListener(Object propertyKey,PropertyMapListener listener) {
    if (propertyKey == null) {
      myAllKeysMulticaster = EventMulticaster.remove(myAllKeysMulticaster,listener);
    }
    else {
      EventMulticaster multicaster = (EventMulticaster) myMulticasterMap.get(propertyKey);
      multicaster = EventMulticaster.remove(multicaster,listener);
      if (multicaster != null) {
        myMulticasterMap.put(propertyKey,multicaster);
      }
      else {
        myMulticasterMap.remove(propertyKey);
      }
    }
  }

  /**
   * Collapses the key to at most one property. With a value, the head is reused and all later
   * properties are deleted. With null, the head is not consumed, so it is collected with the rest
   * and every property is deleted, which removes the key. E.g. with A, B, C under k,
   * setPropertyValue(k, "x") leaves A = "x", and setPropertyValue(k, null) deletes all three, each
   * deletion firing its own event.
   */
  public void setPropertyValue(Object propertyKey,Object propertyValue) {

    java.util.Enumeration properties = properties(propertyKey);
    if (properties.hasMoreElements()) { // reuse first
      if (propertyValue!=null) {
        Property property = (Property) properties.nextElement();
        property.setValue(propertyValue);
      }

      // Collect the remaining properties before clearing them, because clearing
      // a property unlinks it from the list being enumerated.

      Array propertiesToRemove = new COM.objectspace.jgl.Array();

      while (properties.hasMoreElements()) {
        propertiesToRemove.add((Property) properties.nextElement());
      }

      for (properties = propertiesToRemove.elements();properties.hasMoreElements();) {
        Property property = (Property) properties.nextElement();
        property.setValue(null);
      }
    }
    else if (propertyValue!=null) {
      // No property exists yet, so a non-null value creates one; a null value for an absent key
      // does nothing.
      addProperty(propertyKey,propertyValue);
    }
  }




  /**
   * Writes one line per property in the order of properties(), so a key with several properties
   * appears several times.
   */
  public String toString() {
    StringBuffer text = new StringBuffer();
    text.append("PropertyMap:\n");
    for (java.util.Enumeration properties = properties(); properties.hasMoreElements();) {
      Property prop = (Property) properties.nextElement();
      text.append(prop.getKey());
      text.append(" --> ");
      text.append(prop.getValue());
      text.append("\n");
    }
    return text.toString();
  }


  /**
   * An inner class: each property is bound to the map that created it and edits that map's myMap
   * and myKeys directly when its value changes.
   */
  public class DefaultProperty implements Property {


    private Object myKey;
     private Object myValue;
     /**
      * After a delete, next keeps pointing at the live property that followed, or is null if this
      * one was last; setValue uses it to link the property back at its old place.
      */
     DefaultProperty next = null; // used in property map: a circular list that is ordered from oldest to youngest


    private DefaultProperty prev = null; // used in property map: a circular list that is ordered from oldest to youngest


    public DefaultProperty(Object key,Object value) {
      myKey = key;
      myValue = value;
    }
    /**
     * DefaultPropertyMap does not override equals, so this checks that the property was created by
     * the given map instance.
     */
    boolean  belongsToMap(DefaultPropertyMap map) {

      return DefaultPropertyMap.this.equals(map);
    }

    public boolean canSetValue(Object value) {
      return true;
    }
    /**
     * Properties are equal when they come from the same map and have equal keys, whatever their
     * values, so two properties under one key compare equal; hashCode mixes the same two parts.
     */
    public boolean equals(Object obj) {
      if (!(obj instanceof DefaultProperty)) {
        return false;
      } else {
        DefaultProperty prop = (DefaultProperty) obj;
        return prop.belongsToMap(DefaultPropertyMap.this) && Comparing.equal(getKey(),prop.getKey());
      }
    }
    public Object getKey() {
      return myKey;
    }

    public PropertyMap getSubproperties() {
      return null;
    }
    public Object getValue() {
      return myValue;
    }

    /**
     * A null value is returned as null for any class. Otherwise the value's class must be the
     * requested class or a subtype of it. E.g. a String value is returned for Object.class, while
     * Integer.class throws.
     */
    public Object getValue(Class valueClass) throws CastNotSupportedException {
      Object value = getValue();

      if (value == null) {
        return null;
      } else {
        if (valueClass.isAssignableFrom(value.getClass())) {
          return value;
        }
        else {
          throw new CastNotSupportedException();
        }
      }
    }
    public int hashCode() {
      return DefaultPropertyMap.this.hashCode() ^ (getKey() == null ? 0 : getKey().hashCode());
    }
    public boolean isReadable() {
      return true;
    }
    public boolean isWritable() {
      return true;
    }

    /**
     * Handles three transitions: non-null to another non-null updates in place, non-null to null
     * unlinks (delete), and null to non-null links back in (add). An unchanged value and null to
     * null fire no event.
     */
    public void setValue(Object newValue) {

      Object oldValue = myValue;

      myValue = newValue;


      if (oldValue != null) {
        if (newValue != null ) {
          if (newValue.equals(oldValue)) {
            return;
          }
        }
        else { // this is a delete
          // Unlinks by joining the neighbours. For a lone property both neighbours are itself, so
          // it stays a ring of one and is caught by the checks below.
          next.prev = prev;
          prev.next = next;

          // next is the head only when this was the tail, so no live property follows; clearing
          // next makes a later re-add append at the end.
          if (next == myMap.get(myKey)) {
            next = null;
          }

          prev = null;

          // Deleting the head promotes the next live property, or removes the key from both myMap
          // and myKeys when none is left. E.g. deleting A from A, B, C makes B the head.
          if (this == myMap.get(myKey)) {
            if (next != null) {
              myMap.put(myKey,next);
            }
            else {
              myMap.remove(myKey);
              myKeys.remove(myKey);
            }
          }
        }
      }
      else {
        if (newValue == null) {
          return;
        } else { // this is an add
          // Skip the deleted properties (null values) that followed this one
          // and link this property back in before the next live one.
          if (next != null) {
            DefaultProperty prop;

            // Stops at the first live property; the loop body runs only while stepping over
            // deleted ones.
            for (prop = next; prop.getValue() == null; prop = prop.next) {
              if (prop.next == null) { // no live property follows, so append at the end
                addPropertyToEnd(this);
                break;
              }
            }
            // Reached with a live prop only when one was found; after the append above, prop is
            // still a deleted one, so this is skipped. Inserting before prop restores the old
            // order, and if prop is the head this property becomes the new head.
            if (prop.getValue() != null) {
              next = prop;
              prev = prop.prev;

              prop.prev.next = this;
              prop.prev = this;

              if (prop == myMap.get(myKey)) {
                myMap.put(myKey,this);
              }
            }
          }
          else {// no property in list, so we just add
            // next is null for a property created with a null value or for one deleted while it
            // was the tail.
            addPropertyToEnd(this);
          }
        }
      }

      // Fired for updates, deletes and re-adds alike and carries the previous value; for a delete,
      // the property's current value is null.
      fireEvent(new PropertyMapEvent(DefaultPropertyMap.this,this,oldValue,false));
    }
  }

}
