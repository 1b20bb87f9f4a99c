/*
 * Sends property change and vetoable change events from one source object to registered listeners,
 * each kept with a predicate on the property name. fillTargets chooses, under the lock, which
 * wrapped listeners to notify. The fire methods then call those listeners in order. In batch mode,
 * listeners that are not batch-aware are only marked. When batch mode ends they receive a single
 * event with a null property name, while BatchPropertyChangeListener listeners are told at once
 * and also hear when the mode starts and ends. The shared NULL instance stands for an empty group,
 * and the static add and remove helpers swap between it and a real instance.
 */
package com.cyrenia.util;

import COM.objectspace.jgl.Array;
import COM.objectspace.jgl.UnaryPredicate;

import com.cyrenia.util.function.ConstantPredicate;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.Enumeration;

public class FilteredPropertyChangeSupport {
  /**
   * Compared by identity in the static helpers; it accepts every call and keeps no state.
   */
  public final static FilteredPropertyChangeSupport NULL = new NullSupport();
  /**
   * Returned when nothing is to be notified; callers only read its size.
   */
  private final static Array EMPTY_ARRAY = new Array();
  
  private Array myListeners = new Array();
  private Object mySource;
  private boolean myBatchMode = false;
  /**
   * Set once a change with a null name is fired in batch mode. From then until batch mode is left,
   * fillTargets returns no targets at all.
   */
  private boolean myTotalChangeSent = false;

  public FilteredPropertyChangeSupport(Object changeSource) {
    mySource = changeSource;
  }
  
  /**
   * A listener added twice gets two wrappers and is notified twice.
   */
  public synchronized void add(UnaryPredicate filter, PropertyChangeListener listener) {
    myListeners.add(new ListenerWrapper(listener, filter));
  }

  public synchronized void add(UnaryPredicate filter, VetoableChangeListener listener) {
    myListeners.add(new ListenerWrapper(listener, filter));
  }
  
  /**
   * Usage: field = add(this, field, filter, listener). A NULL group becomes a new instance whose
   * event source is client.
   */
  public static FilteredPropertyChangeSupport add(Object client, FilteredPropertyChangeSupport group, UnaryPredicate filter, PropertyChangeListener listener) {
    if (group == NULL) {
      group = new FilteredPropertyChangeSupport(client);
    }
    group.add(filter, listener);
    return group;
  }
  
  public static FilteredPropertyChangeSupport add(Object client, FilteredPropertyChangeSupport group, UnaryPredicate filter, VetoableChangeListener listener) {
    if (group == NULL) {
      group = new FilteredPropertyChangeSupport(client);
    }
    group.add(filter, listener);
    return group;
  }

  /**
   * Turns a missing class into NoClassDefFoundError, an Error, so callers need not catch anything.
   */
  static Class classForName(String clsName) {
    try {
      return Class.forName(clsName);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  protected PropertyChangeEvent createChangeEvent(String propName, Object oldValue, Object newValue)
  {
    return new PropertyChangeEvent(mySource, propName, oldValue, newValue);
  }

  /**
   * A wrapper qualifies only if its wrapped listener is an instance of eventClass. For a deferred
   * pass, only wrappers marked by notifyLater qualify. Otherwise a null name matches every wrapper
   * and a named change goes through the filter. In batch mode, qualifying listeners that are not
   * batch-aware are marked and left out. firePropertyChange and fireVetoableChange then notify the
   * returned list without holding the lock.
   */
  private synchronized Array fillTargets(String propName, Class eventClass, boolean isDeferredStateChange) {
    Array result = null;
    if (isBatchMode() && myTotalChangeSent) {
      return EMPTY_ARRAY;
    }
    for (int i = 0; i < myListeners.size(); i++) {
      ListenerWrapper currListener = (ListenerWrapper)myListeners.at(i);
      boolean needNotify = currListener.needNotify(propName, eventClass, isDeferredStateChange);
      if (needNotify) {
        if (isBatchMode() && !currListener.ignoreBatchMode()) {
          currListener.notifyLater();
        }
        else {
          if (result == null) {
            result = new Array();
          }
          result.add(currListener);
        }
      }
    }
    return result != null ? result : EMPTY_ARRAY;
  }

  private void fireBatchModeEntered() {
    // Called after myBatchMode is already true. Asking for BatchPropertyChangeListener instances
    // means every target is batch-aware, so each one is returned rather than marked.
    Array targets = fillTargets(null, 
                                batchPropertyChangeListenerClass != null ? 
                                  batchPropertyChangeListenerClass : 
                                  (batchPropertyChangeListenerClass = classForName("com.cyrenia.util.BatchPropertyChangeListener")), false);
    if (targets.size() > 0) {
      PropertyChangeEvent evt = createChangeEvent(null, null, null);
      for (int i = 0; i < targets.size(); i++) {
        // Targets are ListenerWrapper objects, which forward the call to the wrapped listener.
        BatchPropertyChangeListener currTarget = (BatchPropertyChangeListener)targets.at(i);
        currTarget.batchModeEntered(evt);
      }
    }
  }

  private void fireBatchModeLeft() {
    Array targets = fillTargets(null, 
                                batchPropertyChangeListenerClass != null ? 
                                  batchPropertyChangeListenerClass : 
                                  (batchPropertyChangeListenerClass = classForName("com.cyrenia.util.BatchPropertyChangeListener")), false);
    if (targets.size() > 0) {
      PropertyChangeEvent evt = createChangeEvent(null, null, null);
      for (int i = 0; i < targets.size(); i++) {
        BatchPropertyChangeListener currTarget = (BatchPropertyChangeListener)targets.at(i);
        currTarget.batchModeLeft(evt);
      }
    }
  }

  /**
   * Sends one null-name event to each listener marked during batch mode; the wrapper's
   * propertyChange clears the mark.
   */
  private void fireDeferedChange() {
    Array targets = fillTargets(null, 
                                propertyChangeListenerClass != null ? 
                                  propertyChangeListenerClass : 
                                  (propertyChangeListenerClass = classForName("java.beans.PropertyChangeListener")), true);
    if (targets.size() > 0) {
      PropertyChangeEvent evt = createChangeEvent(null, null, null);
      for (int i = 0; i < targets.size(); i++) {
        PropertyChangeListener currTarget = (PropertyChangeListener)targets.at(i);
        currTarget.propertyChange(evt);
      }
    }
  }
  
  public void firePropertyChange(String propName, String oldValue, String newValue) {
    // Skipped only when all three values are non-null and old equals new. A null name means a
    // total change and reaches every listener of the right type, whatever its filter.
    if (propName != null && oldValue != null && newValue != null && oldValue.equals(newValue)) return;
    Array targets = fillTargets(propName, 
                                propertyChangeListenerClass != null ? 
                                  propertyChangeListenerClass : 
                                  (propertyChangeListenerClass = classForName("java.beans.PropertyChangeListener")), false);
    // Set after fillTargets has run, so the first total change in batch mode still marks the
    // deferred listeners and still reaches the batch-aware ones.
    if (isBatchMode() && propName == null) {
      myTotalChangeSent = true;
    }
    if (targets.size() > 0) {
      PropertyChangeEvent evt = createChangeEvent(propName, oldValue, newValue);
      for (int i = 0; i < targets.size(); i++) {
        PropertyChangeListener currTarget = (PropertyChangeListener)targets.at(i);
        currTarget.propertyChange(evt);
      }
    }
  }
  
  public void fireVetoableChange(String propName, String oldValue, String newValue) throws PropertyVetoException {
    if (propName != null && oldValue != null && newValue != null && oldValue.equals(newValue)) return;
    Array targets = fillTargets(propName, 
                                vetoableChangeListenerClass != null ? 
                                  vetoableChangeListenerClass : 
                                  (vetoableChangeListenerClass = classForName("java.beans.VetoableChangeListener")), false);
    if (isBatchMode() && propName == null) {
      myTotalChangeSent = true;
    }
    if (targets.size() > 0) {
      PropertyChangeEvent evt = createChangeEvent(propName, oldValue, newValue);
      // Ends up as the index of the listener that vetoed, so listeners 0 to curr-1 are the ones to
      // revert.
      int curr = 0;
      try {
        for (curr = 0; curr < targets.size(); curr++) {
          VetoableChangeListener currTarget = (VetoableChangeListener)targets.at(curr);
          currTarget.vetoableChange(evt);
        }
      }
      catch (PropertyVetoException veto) {
        // Example: with three targets and the second vetoing, curr is 1. The first target gets an
        // event with new and old values swapped, any veto it raises is ignored, and the original
        // veto is rethrown.
        if (curr > 0) {
          // tell the listeners already notified that the change is reverted
          evt = createChangeEvent(propName, newValue, oldValue);
          for (int i = 0; i < curr; i++) {
            try {
              VetoableChangeListener currTarget = (VetoableChangeListener)targets.at(i);
              currTarget.vetoableChange(evt);
            }
            catch (PropertyVetoException e) {// ignore
            }
          }
        }
        throw veto;
      }
    }
  }
  
  /**
   * Pairs a listener with its name filter and a pending flag for changes held back by batch mode.
   * It implements all three listener types, so the fire methods can cast any target, and it
   * forwards only when the wrapped listener has that type.
   */
  private static class ListenerWrapper implements BatchPropertyChangeListener, VetoableChangeListener {
    private Object myListener;
    private UnaryPredicate myFilter;
    private boolean myDeferedNotify = false;
    
    ListenerWrapper(Object listener, UnaryPredicate filter) {
      myListener = listener;
      // A null filter is replaced here, so execute is never called on null.
      myFilter = filter != null ? filter : ConstantPredicate.TRUE; 
    }
    
    public void batchModeEntered(PropertyChangeEvent evt) {
      if (myListener instanceof BatchPropertyChangeListener) {
        ((BatchPropertyChangeListener)myListener).batchModeEntered(evt);
      }
    }

    public void batchModeLeft(PropertyChangeEvent evt) {
      if (myListener instanceof BatchPropertyChangeListener) {
        ((BatchPropertyChangeListener)myListener).batchModeLeft(evt);
      }
    }
    
    /**
     * Two wrappers are equal only when they are the same object; any other object is compared
     * through the wrapped listener's equals, and hashCode uses the listener's hash to match.
     */
    public boolean equals(Object obj) {
      if (obj instanceof ListenerWrapper) {
        return obj == this;
      }
      return myListener.equals(obj);
    }

    public int hashCode() {
      return myListener.hashCode();
    }
    
    /**
     * Batch-aware listeners are notified at once, even in batch mode.
     */
    boolean ignoreBatchMode() {
      return myListener instanceof BatchPropertyChangeListener;
    }
    
    boolean needNotify(String propName, Class eventClass, boolean isDeferredChange) {
      boolean result = false;
      // Tests the wrapped listener's class, not the wrapper's, so a listener that only handles
      // property changes is skipped for vetoable events.
      if (eventClass.isAssignableFrom(myListener.getClass())) {
        if (isDeferredChange) {
          result = myDeferedNotify;
        }
        else {
          result = propName == null || myFilter.execute(propName);
        }
      }
      return result;
    }

    void notifyLater() {
      myDeferedNotify = true;
    }
        
    public void propertyChange(PropertyChangeEvent evt) {
      if (myListener instanceof PropertyChangeListener) {
        ((PropertyChangeListener)myListener).propertyChange(evt);
        // Clears the mark set by notifyLater only after delivery; if the listener throws, the mark
        // stays.
        myDeferedNotify = false;
      }
    }

    public void vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException {
      if (myListener instanceof VetoableChangeListener) {
        ((VetoableChangeListener)myListener).vetoableChange(evt);
        myDeferedNotify = false;
      }
    }
  }

  /**
   * A null name asks whether any listener is registered. A given name uses Object as the event
   * class, so every listener is judged by its filter alone.
   */
  public synchronized boolean hasListeners(String propName) {
    if (propName == null) return !myListeners.isEmpty();
    for (Enumeration listeners = myListeners.elements(); listeners.hasMoreElements(); ) {
      ListenerWrapper currListener = (ListenerWrapper)listeners.nextElement();
      if (currListener.needNotify(propName, 
                                  objectClass != null ? objectClass : (objectClass = classForName("java.lang.Object")), 
                                  false)) {
        return true;
      }
    }
    return false;
  }
  
  public boolean isBatchMode() {
    return myBatchMode;
  }

  /**
   * Returns NULL once the group is empty, so callers store the result: field = remove(field,
   * listener). Passing NULL returns NULL.
   */
  public static FilteredPropertyChangeSupport remove(FilteredPropertyChangeSupport group, PropertyChangeListener listener) {
    group.remove(listener);
    if (!group.hasListeners(null)) {
      group = NULL;
    }
    return group;
  }

  public static FilteredPropertyChangeSupport remove(FilteredPropertyChangeSupport group, VetoableChangeListener listener) {
    group.remove(listener);
    if (!group.hasListeners(null)) {
      group = NULL;
    }
    return group;
  }
  
  public synchronized void remove(PropertyChangeListener listener) {
    myListeners.remove(listener);
  }

  public synchronized void remove(VetoableChangeListener listener) {
    myListeners.remove(listener);
  }

  /**
   * Does nothing unless the mode changes. Entering notifies batch-aware listeners. Leaving
   * notifies them, clears the total-change flag, and then sends one deferred null-name event to
   * every listener marked during the batch.
   */
  public synchronized void setBatchMode(boolean batchMode) {
    boolean sendEvent = isBatchMode() != batchMode;
    myBatchMode = batchMode;
    if (sendEvent) {
      if (isBatchMode()) {
        fireBatchModeEntered();
      }
      else {
        fireBatchModeLeft();
        myTotalChangeSent = false;
      }
    }
    if (sendEvent && !isBatchMode()) {
      fireDeferedChange();
    }
  }
  
  /**
   * Every add, remove, fire and setBatchMode call does nothing, and the queries report no
   * listeners and no batch mode.
   */
  private static class NullSupport extends FilteredPropertyChangeSupport {
    NullSupport() {
      super(null);
    }
    
    public synchronized void add(UnaryPredicate filter, PropertyChangeListener listener) {
    }

    public synchronized void add(UnaryPredicate filter, VetoableChangeListener listener) {
    }
    
    public void firePropertyChange(String propName, String oldValue, String newValue) {
    }
    
    public void fireVetoableChange(String propName, String oldValue, String newValue) {
    }
    
    public synchronized boolean hasListeners(String propName) {
      return false;
    }
    
    public boolean isBatchMode() {
      return false;
    }
  
    public synchronized void remove(PropertyChangeListener listener) {
    }

    public synchronized void remove(VetoableChangeListener listener) {
    }
  
    public synchronized void setBatchMode(boolean batchMode) {
    }
  }

  /**
   * Resolved through classForName on first use by the fire methods and hasListeners, then cached.
   */
  static Class objectClass;
  static Class propertyChangeListenerClass;
  static Class vetoableChangeListenerClass;
  static Class batchPropertyChangeListenerClass;
}
