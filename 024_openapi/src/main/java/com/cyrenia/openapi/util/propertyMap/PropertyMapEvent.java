package com.cyrenia.openapi.util.propertyMap;

import com.cyrenia.openapi.util.DispatchableEvent;

import java.util.EventListener;

/**
 * This class provides information about a change in a property witha PropertyMap.
 * Only information about one property is maintained in each event instance.
 *
 *
 * @see com.cyrenia.openapi.util.propertyMap.Property
 * @see com.cyrenia.openapi.util.propertyMap.PropertyMap
 */
public class PropertyMapEvent extends DispatchableEvent {

  private final Property      myProperty;
  private final Object        myPropertyKey;
  private final Object        myOldValue;
  private final boolean       myPropertyAdded;

  /**
   * Constructs an instance of event with information about and changes to a property.
   *
   * @param source property map where the property change occured
   * @param property property that has changed
   * @param oldValue the value of the property before the change
   * @param propertyAdded true if the property was added, false
   *                      if the property was changed or removed.
   */
  public PropertyMapEvent(PropertyMap source, Property property, Object oldValue,
                                boolean propertyAdded) {
    super(source);

    myProperty  = property;
    // The key is copied at construction, so getPropertyKey reports the key the property had when
    // the event was made; a null property gives a null key.
    myPropertyKey = (myProperty != null ? property.getKey() : null);
    myOldValue  = oldValue;
    myPropertyAdded = propertyAdded;
  }

  /**
   * Constructs an instance of event that doesn't have specific information about
   * changes in a particular property, but that changes have occured with
   * elements matching a given key.
   *
   * @param source property map where the property change occured
   * @param propertyKey key used to identiy the changed properties.
   *
   * @see com.cyrenia.openapi.util.propertyMap.Property
   */
  public PropertyMapEvent(PropertyMap source, Object propertyKey) {
    super(source);

    // Key-only events carry no property, no old value and report not-added, so listeners must use
    // getPropertyKey to learn what changed.
    myProperty = null;
    myPropertyKey = propertyKey;
    myOldValue = null;
    myPropertyAdded = false;
  }

  /**
   * Calls the appropriate method on the
   * listener for this event.
   */
  public void dispatch(EventListener el) {
    ((PropertyMapListener)el).propertiesChanged(this);
  }

  /**
   * Returns the value of the property before the change.
   *
   * @return the value of the property before the change.
   */
  public Object getOldValue() {

    return myOldValue;
  }

  /**
   * Returns the changed property or null if the event can only identify
   * a changed property by its key.
   *
   * @see #getPropertyKey
   */
  public Property getProperty() {

    return myProperty;
  }

  /**
   * Returns the changed property key or null if the event can only identify
   * a changed property by a specific <code>Property</code> object.
   */
  public Object getPropertyKey()
  {
    return myPropertyKey;
  }

  /**
   * Returns the property map where the property change occurred.
   *
   * @see com.cyrenia.openapi.util.propertyMap.PropertyMap
   * @see com.cyrenia.openapi.util.propertyMap.PropertyMap#addProperty
   */
  public PropertyMap getPropertyMap() {
    // The cast holds because both constructors only accept a PropertyMap as the source.
    return (PropertyMap)getSource();
  }

  /**
   * Returns if the property brought about by the event was added to the
   * the property map or not.  If the property was not added to the
   * property map, then it was changed or removed.
   *
   * @see com.cyrenia.openapi.util.propertyMap.PropertyMap#addProperty
   */
  public boolean isPropertyAdded() {
    return myPropertyAdded;
  }

  /**
   * Same as {@link #isPropertyAdded}: true when the event tells of a property created.
   */
  public boolean isPropertyCreation() {
    return myPropertyAdded;
  }

  /**
   * Returns true if the event tells of a change of one property (it carries the
   * property), false if it only names the key of the properties that changed.
   */
  public boolean isDirectChange() {
    return myProperty != null;
  }

  /* (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  public String toString() {
    // Key-only events print no details; the "new" value is read from the property now, so it may
    // differ from the value at the time of the change.
    if (myProperty != null) {
      return new StringBuffer("PropertyMapEvent key: ")
                  .append(myProperty.getKey())
                  .append(" old: ").append(myOldValue)
                  .append(" new: ").append(myProperty.getValue())
                  .toString();
    }

    return "PropertyMapEvent";
  }
}
