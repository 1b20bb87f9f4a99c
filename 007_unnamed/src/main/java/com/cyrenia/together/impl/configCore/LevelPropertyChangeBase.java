package com.cyrenia.together.impl.configCore;

import COM.objectspace.jgl.Array;
import COM.objectspace.jgl.UnaryPredicate;

import com.cyrenia.openapi.util.properties.IProperties;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.util.BatchPropertyChangeListener;
import com.cyrenia.util.FilteredPropertyChangeSupport;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.Enumeration;

import unnamed.LevelUtil;

/**
 * Base for levels that take unset properties from a base level. Change events of the base are
 * re-fired to this level's listeners. General listeners get both this level's own changes and
 * forwarded ones; local listeners get only its own changes.
 */
public abstract class LevelPropertyChangeBase {
  public boolean myBaseBatch = false;
  public static final int TOTAL_THRESHOLD = 100;

  /**
   * Starts as the shared NULL support; add and remove return the support to keep, so the field is
   * always reassigned.
   */
  public FilteredPropertyChangeSupport myPropertyChangeSupport = FilteredPropertyChangeSupport.NULL;
  public FilteredPropertyChangeSupport myLocalChangeSupport = FilteredPropertyChangeSupport.NULL;
  /**
   * Registered on the base level; when the base enters or leaves batch mode, this level's batch
   * state is recomputed.
   */
  public BatchPropertyChangeListener myPropertyChangeForwarder = new BatchPropertyChangeListener() {
    public void batchModeEntered(PropertyChangeEvent theTrigger) {
      updateBaseBatch();
    }
    public void batchModeLeft(PropertyChangeEvent theTrigger) {
      updateBaseBatch();
    }
    public void propertyChange(PropertyChangeEvent e) {
      forwardPropertyChange(e.getPropertyName(), (String)e.getOldValue(), (String)e.getNewValue());
    }
  };

  public FilteredPropertyChangeSupport myVetoableChangeSupport = FilteredPropertyChangeSupport.NULL;
  /**
   * Re-raises the base's vetoable changes to this level's vetoable listeners, so their veto
   * reaches the base's caller.
   */
  public VetoableChangeListener myVetoableChangeForwarder = new VetoableChangeListener() {
    public void vetoableChange(PropertyChangeEvent e) throws PropertyVetoException {
      fireVetoableChange(e.getPropertyName(), (String)e.getOldValue(), (String)e.getNewValue());
    }
  };

  public void addLocalPropertyChangeListener(UnaryPredicate theFilter, PropertyChangeListener theListener) {
    myLocalChangeSupport = FilteredPropertyChangeSupport.add(this, myLocalChangeSupport, theFilter, theListener);
  }
  public void addPropertyChangeListener(UnaryPredicate theFilter, PropertyChangeListener theListener) {
    myPropertyChangeSupport = FilteredPropertyChangeSupport.add(this, myPropertyChangeSupport, theFilter, theListener);
  }
  public void addPropertyChangeListener(PropertyChangeListener theListener) {
    addPropertyChangeListener(null, theListener);
  }

  public void addVetoableChangeListener(UnaryPredicate theFilter, VetoableChangeListener theListener) {
    myVetoableChangeSupport = FilteredPropertyChangeSupport.add(this, myVetoableChangeSupport, theFilter, theListener);
  }
  public void addVetoableChangeListener(VetoableChangeListener theListener) {
    addVetoableChangeListener(null, theListener);
  }

  /**
   * General listeners are notified before local ones.
   */
  public void firePropertyChange(String thePropertyName, String theOldValue, String theNewValue) {
    myPropertyChangeSupport.firePropertyChange(thePropertyName, theOldValue, theNewValue);
    myLocalChangeSupport.firePropertyChange(thePropertyName, theOldValue, theNewValue);
  }

  public void fireVetoableChange(String thePropertyName, String theOldValue, String theNewValue) throws PropertyVetoException {
    myVetoableChangeSupport.fireVetoableChange(thePropertyName, theOldValue, theNewValue);
  }

  public void forwardPropertyChange(String thePropertyName, String theOldValue, String theNewValue) {
    // Not forwarded to the local listeners.
    myPropertyChangeSupport.firePropertyChange(thePropertyName, theOldValue, theNewValue);
  }

  public abstract Level getBase();

  public abstract String getProperty(String theName, String theDefault);
/**
 * Performs internal set base without notifying the listeners.<p>
 * Caller is responsible for updating the listeners as needed.<p>
 * Please see comments to the {@link #setBase} for logic on propertyChanges
 */
  public abstract void internalSetBase(Level theBase);

  /**
   * Only the property change supports follow batch mode; vetoable changes are never batched.
   */
  public void internalSetBatchMode(boolean theBatch) {
    myPropertyChangeSupport.setBatchMode(theBatch);
    myLocalChangeSupport.setBatchMode(theBatch);
  }

  /**
   * Batch mode holds while either the base or this level itself is in batch.
   */
  public boolean isBatchMode() {
    return myBaseBatch || localIsBatchMode();
  }

  public abstract boolean localIsBatchMode();

  public void removePropertyChangeListener(PropertyChangeListener theListener) {
    myPropertyChangeSupport = FilteredPropertyChangeSupport.remove(myPropertyChangeSupport, theListener);
    myLocalChangeSupport = FilteredPropertyChangeSupport.remove(myLocalChangeSupport, theListener);
  }
  public void removeVetoableChangeListener(VetoableChangeListener theListener) {
    myVetoableChangeSupport = FilteredPropertyChangeSupport.remove(myVetoableChangeSupport, theListener);
  }
/**
 * Sets another <code>Level</code> as a base. Base acts as a default level for properties that are not defined on this level.
 * 1) If levels have same base - then properties previously set by theBase will be forwarded as <br>
 *       PropertyChange events without names (if the list of the properties is larger than some const)<br>
 *       ,or with names and values previously taken from theBase (if the list is smaller)<br>
 * 2) If theBase is not the same as previous base<br>
 *       then previuosly forwarded properties will be forwarded as<br>
 *       PropertyChange events with the new values taken from the new base (the list of properties is taken<br>
 *       from the previous base. If the previous base is the same as theBase then the list is taken from theBase)<br>
 * 3) If theBase is the same as currentBase then no events fired
 */
  public void setBase(Level base) {
    // Everything forwarded except for the Value (PropertyChangeEvent.oldValue <=> theBase.getProperty(theName, null))
    if (LevelUtil.isSameLevel(getBase(), base)) return;
    // Level.NULL stands in for a missing base so base.getBase() and localPropertyNames() below
    // never see null; internalSetBase receives Level.NULL, not null.
    if (base == null) base = Level.NULL;

//    Make a list of forwardable properties
//    Precedence - new base forwardable, old base forwardable, none forwardable
//    Size limit - if too many properties - just put onle null change
    Array forwardedProperties = null;
    boolean singleNull = false;
    Enumeration en = null;
    // Only in two cases is the set of changed names known. If the new base sits directly on the
    // old one, its own properties can change value. If the old base sat directly on the new one,
    // the old base's own properties can. In every other case no list is made, and one unnamed
    // change is fired.
    if (LevelUtil.isSameLevel(getBase(), base.getBase())) {
      en = base.localPropertyNames();
    } else if (getBase() != null &&
        LevelUtil.isSameLevel(getBase().getBase(), base != Level.NULL ? base : null)) {
      en = getBase().localPropertyNames();
    }
    if (en!=null) {
      // An empty name list means no property changes, so singleNull stays true and no event at all
      // is fired.
      singleNull = !en.hasMoreElements();
      if (!singleNull) forwardedProperties = new COM.objectspace.jgl.Array();
      // Stores pairs of name and current value, so 3 names give 6 entries; at most TOTAL_THRESHOLD
      // names are taken.
      for (int i=0; i<TOTAL_THRESHOLD && en.hasMoreElements(); i++) {
        String n = (String)en.nextElement();
        forwardedProperties.add(n);
        forwardedProperties.add(getProperty(n, null));
      }
      // More than TOTAL_THRESHOLD names: the list is dropped and one unnamed change is fired
      // instead.
      if (en.hasMoreElements()) {
        forwardedProperties = null;
        singleNull = false;
      }
    }

    // Old values were read above, before the switch, because getProperty resolves through the
    // base.
    if (getBase() != null) {
      stopForwarding(getBase());
    }
    internalSetBase(base);

//    Start forwarding current base change events
    if (getBase() != null) {
      // From now on the new base's changes and vetoes reach this level's listeners.
      startForwarding(getBase());
    }
    // Batch state must follow the new base before the events below are fired.
    updateBaseBatch();

    // Each pair fires its name, the value captured before the switch and the value resolved now.
    // Local listeners are not told.
    if (forwardedProperties != null) {
      for (int i=0; i<forwardedProperties.size(); i+=2) {
        String n = (String)forwardedProperties.at(i);
        forwardPropertyChange(n,
            (String)forwardedProperties.at(i+1),
            getProperty(n, null));
      }
    } else if (!singleNull) {
      // A null property name tells listeners that any property may have changed.
      forwardPropertyChange(null, null, null);
    }
  }
  public void startForwarding(IProperties prop) {
    prop.addVetoableChangeListener(myVetoableChangeForwarder);
    ((IPropertiesRO) prop).addPropertyChangeListener(myPropertyChangeForwarder);
  }
  public void stopForwarding(IProperties prop) {
    prop.removeVetoableChangeListener(myVetoableChangeForwarder);
    ((IPropertiesRO) prop).removePropertyChangeListener(myPropertyChangeForwarder);
  }
  /**
   * myBaseBatch is reset first because isBatchMode() reads it.
   */
  public void updateBaseBatch() {
    myBaseBatch = false;
    if (getBase() != null) {
      myBaseBatch = getBase().isBatchMode();
    }
    internalSetBatchMode(isBatchMode());
  }

}
