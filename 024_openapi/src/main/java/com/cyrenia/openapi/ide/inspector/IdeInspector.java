package com.cyrenia.openapi.ide.inspector;

import com.cyrenia.openapi.ide.IdeContext;

import java.beans.FeatureDescriptor;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Components, conditions and weights are parallel vectors sharing one index, so every add and
 * remove must touch all three together. The visible list changes only in update and clear.
 */
public class IdeInspector extends FeatureDescriptor {

  public static final String PROP_VISIBLE_COMPONENTS = "visibleComponents";
  public static final String PROP_SELECTED_COMPONENT = "selectedComponent";
  protected IdeContext myContext;
  protected Vector myVisibleComponents = new Vector();
  protected Vector myComponents = new Vector();
  protected Vector myConditions = new Vector();
  protected Vector myWeights = new Vector();
  /**
   * Next weight handed out by the two-argument addComponent. Explicit weights from the
   * three-argument form never raise it.
   */
  protected double myMaxWeight = 0;

  private PropertyChangeSupport myPropertyChangeSupport = new PropertyChangeSupport(this);

  /** Stores current services */
  private Hashtable myServices = new Hashtable();

  /** Selected (current) inspector component */
  private IdeInspectorComponent mySelectedComponent = null;

  /**
   * Constructor
   */
  public IdeInspector(IdeContext context) {
    myContext = context;
  }

  /**
   * Adds a new Inspector component to the Inspector, using the current maximum weight and then increasing it
   * 
   * @param component - Inspector component to add
   * @param condition - precondition (visibility condition) it is the operation that decides if a component is at all displayed to user.
   * Returns true if component is to be shown and false otherwise.
   */

  public void addComponent(IdeInspectorComponent component, Condition condition) {
    // Post-increment: the current value is used, then raised. For example, max 0 gives weight 0
    // and leaves max at 1, so auto-added components keep insertion order.
    double weight = myMaxWeight++;
    addComponent(component, condition, weight);
  }

  /**
   * Adds a new Inspector component to the Inspector
   * 
   * @param component - Inspector component to add
   * @param condition - precondition (visibility condition) it is the operation that decides if a component is at all displayed to user.
   * Returns true if component is to be shown and false otherwise.
   * @param weight - weight factor; visible components are ordered by ascending weight
   */

  public void addComponent(IdeInspectorComponent component, Condition condition, double weight) {
    myComponents.add(component);
    myConditions.add(condition);
    // Boxed weight sits at the same index as its component and condition.
    myWeights.add(new Double(weight));

  }

  /**
   * Adds a property change listener to listen on changes in Inspector
   */
  public void addPropertyChangeListener(PropertyChangeListener listener) {

    myPropertyChangeSupport.addPropertyChangeListener(listener);

  }

  /**
   * Clears the inspector
   */
  public void clear() {
    // Drops services and the selection too, and fires no property change for either.
    myVisibleComponents.removeAllElements();
    myComponents.removeAllElements();
    myConditions.removeAllElements();
    myWeights.removeAllElements();
    myMaxWeight = 0;
    myServices.clear();
    mySelectedComponent = null;
  }

  /**
   * Searches and returns component with a specified name
   * 
   * @param name - name of the component to return
   * @return Inspector component, or null if not found
   */
  public IdeInspectorComponent findComponent(String name) {
    for (int i = 0; i < myComponents.size(); i++) {
      IdeInspectorComponent c = (IdeInspectorComponent) myComponents.elementAt(i);

      // A null name throws NullPointerException. Components with a null name never match. The
      // first match wins.
      if (name.equals(c.getName())) {
        return c;
      }

    }

    return null;

  }

  /**
   * Fires a PropertyChange event
   * 
   * @param propertyName - property name
   * @param oldValue - old property value
   * @param newValue - new property value
   */
  protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {

    myPropertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);

  }

  /**
   * Returns all the components of the inspector (regardless of their visibility)
   */
  public IdeInspectorComponent[] getComponents() {
    // A fresh array each call, so changes to it do not reach the inspector.
    IdeInspectorComponent[] comps = new IdeInspectorComponent[myComponents.size()];
    myComponents.copyInto(comps);
    return comps;
  }

  /**
   * Gets the condition for a component
   * 
   * @param component - component to get the condition for
   * @return Condition
   */
  public Condition getCondition(IdeInspectorComponent component) {
    for (int i = 0; i < myComponents.size(); i++) {
      IdeInspectorComponent c = (IdeInspectorComponent) myComponents.elementAt(i);
      // Matches by equals. An unregistered component throws IllegalArgumentException rather than
      // returning null.
      if (c.equals(component)) {
        return (Condition) myConditions.elementAt(i);
      }

    }

    throw new IllegalArgumentException();

  }

  /**
   * Returns the currently selected component.
   * 
   * @return IdeInspectorComponent
   */
  public IdeInspectorComponent getSelectedComponent() {
    return mySelectedComponent;
  }

  /**
   * Gets current service correspondent to the specified class
   * 
   * @param serviceClass - service class
   * @return current service related to the specified class (null if not defined)
   */
  public Object getService(Class serviceClass) {
    // Hashtable keys cannot be null, so a null class throws NullPointerException.
    return myServices.get(serviceClass);
  }

  /**
   * Returns visible (shown in Inspector pane) components
   * 
   * @return array of visible components.
   */
  public IdeInspectorComponent[] getVisibleComponents() {
    IdeInspectorComponent[] comps = new IdeInspectorComponent[myVisibleComponents.size()];
    myVisibleComponents.copyInto(comps);
    return comps;
  }

  /**
   * Gets the weight of a component
   * 
   * @param component - component to get the weight of
   * @return weight of the component
   */
  public double getWeight(IdeInspectorComponent component) {
    for (int i = 0; i < myComponents.size(); i++) {
      IdeInspectorComponent c = (IdeInspectorComponent) myComponents.elementAt(i);
      if (c.equals(component)) {
        return ((Double) myWeights.elementAt(i)).doubleValue();
      }

    }

    throw new IllegalArgumentException();

  }

  /**
   * Removes a component and recalculates the maximum weight if the removed component had it
   * 
   * @param component - component to remove
   */
  public void removeComponent(IdeInspectorComponent component) {
    int idx = myComponents.indexOf(component);

    if (idx < 0)
      throw new IllegalArgumentException();
    myComponents.removeElementAt(idx);
    myConditions.removeElementAt(idx);
    // The weight must be read before its entry is removed, since the index becomes stale
    // afterwards.
    double component_weight = ((Double) myWeights.elementAt(idx)).doubleValue();
    myWeights.removeElementAt(idx);
    // Recomputes only when the removed weight equals myMaxWeight. The new value is the largest
    // remaining weight, or 0 when none remain.
    if (component_weight != myMaxWeight)
      return;
    // Starting from 0, negative weights never become the maximum.
    myMaxWeight = 0;
    for (int i = 0; i < myWeights.size(); i++) {
      double new_max = ((Double) myWeights.elementAt(i)).doubleValue();
      myMaxWeight = Math.max(myMaxWeight, new_max);
    }

  }

  /**
   * Removes a property change listener
   * 
   * @param listener - listener to remove
   */
  public void removePropertyChangeListener(PropertyChangeListener listener) {

    myPropertyChangeSupport.removePropertyChangeListener(listener);

  }

  /**
   * Sets a specified component as the current component to be displayed
   * 
   * @param selectedComponent - IdeInspectorComponent to be made current
   */
  public void setSelectedComponent(IdeInspectorComponent selectedComponent) {
    IdeInspectorComponent oldComponent = mySelectedComponent;
    mySelectedComponent = selectedComponent;

    // PropertyChangeSupport fires nothing when the old and new values are equal and non-null.
    firePropertyChange(IdeInspector.PROP_SELECTED_COMPONENT, oldComponent, mySelectedComponent);

  }

  /**
   * Sets the specified service as the current service for the specified class. None of the components is going to be
   * notified.
   * 
   * @param serviceClass - service class
   * @param service - service to set
   */
  public void setService(Class serviceClass, Object service) {
    // Replaces any earlier service for the class. A null class or service throws
    // NullPointerException.
    myServices.put(serviceClass, service);
  }

  /**
   * Inspector update (calculates the visibility of components) basing on the actual context of IDE.
   */
  public void update() {
    // Snapshot taken before clearing, so listeners receive the previous list as oldValue.
    IdeInspectorComponent[] oldValue = getVisibleComponents();
    myVisibleComponents.removeAllElements();

    Vector newWeights = new Vector();

    for (int i = 0; i < myComponents.size(); i++) {
      Condition cond = (Condition) myConditions.elementAt(i);
      // Conditions are evaluated against the context given to the constructor, not a per-call one.
      if (cond == null || cond.execute(myContext)) {
        double curr_crit = ((Double) myWeights.elementAt(i)).doubleValue();
        int j;
        // Insertion sort: stops at the first strictly larger weight, so equal weights keep their
        // add order. For example, weights 2, 1, 1 give 1, 1, 2 with both 1s in the order they were
        // added.
        for (j = 0; j < newWeights.size(); j++) {
          double j_crit = ((Double) newWeights.elementAt(j)).doubleValue();
          if (curr_crit < j_crit)
            break;
        }
        // Component and weight go in at the same j, so newWeights mirrors myVisibleComponents.
        myVisibleComponents.insertElementAt(myComponents.elementAt(i), j);
        newWeights.insertElementAt(myWeights.elementAt(i), j);
      }
    }

    // Runs after ordering and only on visible components. Hidden ones are not updated.
    for (int i = 0; i < myVisibleComponents.size(); i++) {
      IdeInspectorComponent comp = (IdeInspectorComponent) myVisibleComponents.elementAt(i);
      comp.update();
    }

    IdeInspectorComponent[] newValue = getVisibleComponents();
    // Arrays compare by identity, so this event fires on every update even when the list is
    // unchanged.
    firePropertyChange(PROP_VISIBLE_COMPONENTS, oldValue, newValue);
  }

}
