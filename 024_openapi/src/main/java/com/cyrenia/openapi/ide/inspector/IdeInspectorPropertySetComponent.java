package com.cyrenia.openapi.ide.inspector;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeContext;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

/**
 * This class implements a UI panel in the component IdeInspector.
 * The panel contains a set of
 * {@link com.cyrenia.openapi.ide.inspector.IdeInspectorProperty} elements.
 * For each {@link com.cyrenia.openapi.ide.inspector.IdeInspectorProperty}
 * element there is a {@link Condition}
 * element used to distinguish, if the element is visible or not.
 *
 * @see com.cyrenia.openapi.ide.inspector.IdeInspectorProperty
 * @see Condition
 * @see IdeInspectorComponent
 */
public class IdeInspectorPropertySetComponent extends IdeInspectorComponent implements PropertyChangeListener {

    public static final String PROP_VISIBLE_PROPERTIES = "visibleProperties";

    protected IdeContext myContext;
    /**
     * myProperties, myConditions and myWeights are parallel lists: index i in each describes the
     * same property, so every add or remove must touch all three at the same index.
     */
    protected Vector myProperties = new Vector();
    protected Vector myVisibleProperties = new Vector();
    protected Vector myConditions = new Vector();
    protected Vector myWeights = new Vector();
    /**
     * Highest weight handed out or registered so far; the two-argument addProperty takes the next
     * default weight from it and then increments it.
     */
    protected double myMaxWeight = 0;
    private PropertyChangeSupport myPropertyChangeSupport = new PropertyChangeSupport(this);
    /**
     * No use of this counter appears in this class.
     */
    int count;

    public IdeInspectorPropertySetComponent(IdeContext context) {
        super();
        myContext = context;
    }

    /**
     * Adds a property to the visible list including a condition for visibility property and
     * a weight which define the order of visible properties.
     * The properties are ordered from the lowest to highest weight.
     * If more properties have equal weight, than the order is an implementation defined one.
     * Default weight is taken from an internal counter which is incremented with each call,
     * thus adding the property after the previously added ones.
     *
     * @param property a property to add.
     * @param condition a condition which defines, if the property is visible or not.
     */
    public void addProperty(IdeInspectorProperty property, Condition condition) {

        // Post-increment passes the current value and then bumps it, so with no explicit weights
        // the first three calls get weights 0, 1 and 2.
        addProperty(property, condition, myMaxWeight++);

    }

    /**
     * Adds a property to the visible list including a condition for visibility property and
     * a weight which define the order of visible properties.
     * The properties are ordered from the lowest to highest weight.
     * If more properties have equal weight, than the order is an implementation defined one.
     *
     * @param property a property to add.
     * @param condition a condition which defines, if the property is visible or not.
     * @param weight a weight which defines the order of visible properties.
     */
    public void addProperty(IdeInspectorProperty property, Condition condition, double weight) {

        // A second property with an already registered name is silently ignored, including its
        // condition and weight.
        if (findProperty(property.getName()) != null) return;

        myProperties.add(property);
        myConditions.add(condition);
        
        myWeights.add(new Double(weight));
        myMaxWeight = Math.max(myMaxWeight, weight);

        // Only a Boolean TRUE stored under "critical" qualifies; a string "true" or a null value
        // leaves the property untouched.
        Object criticalValue = property.getValue("critical");
        if (criticalValue instanceof Boolean && ((Boolean)criticalValue).booleanValue() == true)
            property.setValue("updateQuery", this.getValue("updateQuery"));
    }

    /**
     * Adds a PropertyChangeListener to this component.
     * The listener is notified when the list of visible properties is updated.
     *
     * @param listener The PropertyChangeListener to be added.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {

        myPropertyChangeSupport.addPropertyChangeListener(listener);
    }

    /**
     * Seeks through the list of properties (visible and invisible) by property name and returns appropriate property.
     *
     * @param propertyName The property name to look for.
     * @return the property with specified name or null if property with such name does not exist in the property list.
     */
    public IdeInspectorProperty findProperty(String propertyName) {

        if (propertyName == null) return null;

        IdeInspectorProperty property;

        for (int i = 0; i < myProperties.size(); ++i) {
            property = (IdeInspectorProperty)myProperties.elementAt(i);
            if (propertyName.equals(property.getName())) return property;
        }

        return null;
    }

    /**
     * Support for reporting bound property changes.  This method can be called when a
     * bound property has changed and it will fire the appropriate PropertyChangeEvent to any registered
     * listeners.  If the specified oldValue and newValue are the equal and non null, then no event is fired.
     *
     * @param propertyName The programmatic name of the property that was changed.
     * @param oldValue The old value of the property.
     * @param newValue The new value of the property.
     */
    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {

        myPropertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }

    /**
     * Returns condition of associated with specified property.
     *
     * @param property The property for which the associated condition is to be returned.
     *
     * @return The property condition.
     *
     * @exception java.lang.IllegalArgumentException Thrown if the property is null
     * or the property is not registered in the list.
     */
    public Condition getCondition(IdeInspectorProperty property) {

        IdeInspectorProperty thisProperty;
        for (int i = 0; i < myProperties.size(); ++i) {
            thisProperty = (IdeInspectorProperty)myProperties.elementAt(i);
            // Matching uses equals, so a null argument never matches and falls through to the
            // exception below.
            if (thisProperty.equals(property)) return (Condition)myConditions.elementAt(i);
        }

        // Reached both for a null property and for one that was never added.
        throw new IllegalArgumentException();
    }

    /**
     * Returns a conditional list of properties associated with the component.
     * All properties (visible and invisible) are included in the array.
     *
     * @return A conditional list of properties associated with the component.
     */
    public IdeInspectorProperty[] getProperties() {

        IdeInspectorProperty[] properties = new IdeInspectorProperty[myProperties.size()];
        myProperties.copyInto(properties);
        return properties;
    }

    /**
     * Returns a list of visible properties associated with the component.
     *
     * @return A list of visible properties associated with the component.
     */
    public IdeInspectorProperty[] getVisibleProperties() {

        // Copied under the list's own lock: update() may empty and refill it on another thread.
        return (IdeInspectorProperty[])myVisibleProperties.toArray(new IdeInspectorProperty[0]);
    }

    /**
     * Returns weight of the specified property.
     *
     * @param property The property for which the weight is to be returned.
     *
     * @exception java.lang.IllegalArgumentException
     * Thrown if the property is null or the property is not registered in the list.
     *
     * @return The property weight.
     */
    public double getWeight(IdeInspectorProperty property) {

        IdeInspectorProperty thisProperty;
        for (int i = 0; i < myProperties.size(); ++i) {
            thisProperty = (IdeInspectorProperty)myProperties.elementAt(i);
            if (thisProperty.equals(property)) return ((Double)myWeights.elementAt(i)).doubleValue();
        }

        throw new IllegalArgumentException();
    }

    /**
     * Schedules an update of the component when a property value has changed.
     * The update is queued through the IDE manager's command queue.
     *
     * @param event Object originated by the event.
     */
    public void propertyChange(PropertyChangeEvent event) {

        // Changes whose new value is null or equal to the old one are ignored, so only real
        // transitions queue an update.
        if (event.getNewValue() == null || event.getNewValue().equals(event.getOldValue())) return;

        // The update is queued rather than run inline, so update() happens later on the IDE
        // command queue, not inside the listener call.
        IdeAccess.getIdeManager().addCommandToQueue(new Runnable() {
            public void run() {
                update();
            }
        }, "mandatory update ");

    }

    /**
     * Removes the specified property from the property set.
     * If the property is null, nothing happens.
     *
     * @param property The property to be removed from the property set.
     *
     * @exception java.lang.IllegalArgumentException Thrown if the property is not registered in the list.
     */
    public void removeProperty(IdeInspectorProperty property) {

        if (property == null) return;

        // indexOf locates the shared index used to remove the matching entries from all three
        // parallel lists.
        int i = myProperties.indexOf(property);
        if (i < 0) throw new IllegalArgumentException();

        myProperties.removeElementAt(i);
        myConditions.removeElementAt(i);
        
        // The weight must be read before its element is removed, because removeElementAt shifts
        // later entries down.
        double weight = ((Double)myWeights.elementAt(i)).doubleValue();
        myWeights.removeElementAt(i);
        // Only removing the current maximum forces a rescan; the rescan starts at 0, so if the
        // remaining weights are all negative the maximum becomes 0 rather than their true largest
        // value.
        if (weight == myMaxWeight) {
            myMaxWeight = 0;
            for (int j = 0; j < myWeights.size(); ++j)
                myMaxWeight = Math.max(myMaxWeight, ((Double)myWeights.elementAt(j)).doubleValue());
        }
    }

    /**
     * Removes the specified PropertyChangeListener from this component.
     *
     * @param listener The PropertyChangeListener to be removed.
     */
    public void removePropertyChangeListener(PropertyChangeListener listener) {

        myPropertyChangeSupport.removePropertyChangeListener(listener);
    }

    /**
     * Updates all visible properties in the property set.
     *
     * This method checks all the conditions for all properties in the property set
     * and creates a list of visible properties.
     * Only visible properties are updated in the visible property list.
     */
    public void update() {

        // All conditions are checked...
        IdeInspectorProperty[] oValue = getVisibleProperties();
        // The visible list is rebuilt from scratch on every call; the snapshot taken just above
        // keeps the old state for the change event.
        myVisibleProperties.removeAllElements();
        // usedWeights mirrors myVisibleProperties index for index, holding the weight of each
        // visible entry for the sorted insert.
        Vector usedWeights = new Vector();

        Condition condition;
        for (int i = 0; i < myProperties.size(); ++i) {
            condition = (Condition)myConditions.elementAt(i);
            // A null condition means the property is always visible.
            if (condition == null || condition.execute(myContext) == true) {
                double weight = ((Double)myWeights.elementAt(i)).doubleValue();
                int j = 0;
                // Stops at the first strictly larger weight, so equal weights keep insertion
                // order; for weights 5, 1, 5 the visible order is 1, 5 (first), 5 (second).
                for (; j < usedWeights.size(); ++j)
                    if (weight < ((Double)usedWeights.elementAt(j)).doubleValue()) break;
                myVisibleProperties.insertElementAt(myProperties.elementAt(i), j);
                usedWeights.insertElementAt(myWeights.elementAt(i), j);
            }
        }

        // ..and the listed ones are updated.
        IdeInspectorProperty thisProperty;
        for (int i = 0; i < myVisibleProperties.size(); ++i) {
            thisProperty = (IdeInspectorProperty)myVisibleProperties.elementAt(i);
            thisProperty.update();
        }

        IdeInspectorProperty[] nValue = getVisibleProperties();
        // The old and new values are distinct arrays, so PropertyChangeSupport sees them as
        // unequal and fires on every update, even when the visible set has not changed.
        firePropertyChange(PROP_VISIBLE_PROPERTIES, oValue, nValue);
    }
}
