/*
 * Stores every attribute of an action as an entry in one property table, so the named getters and
 * setters are thin wrappers over getProperty and setProperty. Each change fires a property change
 * event with the old and new values. Boolean attributes go through a flag helper, which stores
 * Boolean.TRUE or Boolean.FALSE and reads a default when the entry is missing or is not a Boolean.
 * Selection and shortcut events go to the selection listeners on a copy of their list.
 */
package com.cyrenia.impl.actionSystem.model;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.actionSystem.ActionGroup;
import com.cyrenia.component.actionSystem.ActionShortcut;
import com.cyrenia.component.actionSystem.event.ActionSelectionEvent;
import com.cyrenia.component.actionSystem.event.ActionSelectionListener;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Base of the actions of the action model: an id, a type ("genericAction", "rootGroup", ...) and
 * named properties (name, icons, shortcut, enabled, ...) whose changes are told to the property
 * change listeners; selections are passed on to the selection listeners.
 */
public abstract class ActionBaseImpl implements ActionBase {
  public static final String IMAGE_ICON = "imageIcon";

  public String myId;
  public String myType;
  /**
   * Maps property name to value. A missing key means the property is unset, because setProperty
   * removes the entry for a null value, which a Hashtable cannot hold.
   */
  public Hashtable myProperties;
  /**
   * Built with this action as the event source. It fires nothing when the old and new values are
   * equal and non-null, so setting the same value twice notifies only once.
   */
  public PropertyChangeSupport myPropertyChangeSupport;
  public Vector mySelectionListeners;

  /**
   * initAction runs inside this constructor, so an override runs before the subclass's own field
   * initializers. An override must call super.initAction(), or the property table and listener
   * lists stay null.
   */
  public ActionBaseImpl(String actionId, String actionType) {
    myId = actionId;
    myType = actionType;
    initAction();
  }

  /**
   * Sets up the property store and listener lists; subclasses add their own state.
   */
  public void initAction() {
    myProperties = new Hashtable();
    myPropertyChangeSupport = new PropertyChangeSupport(this);
    mySelectionListeners = new Vector();
  }

  public String getId() {
    return myId;
  }

  public String getType() {
    return myType;
  }

  public void setType(String type) {
    myType = type;
  }

  /**
   * An action of the model itself has no client; client actions answer their own.
   */
  public String getClientId() {
    return null;
  }

  public boolean isGroup() {
    // A group is recognized by its Java type, while isRoot compares myType, so setType can turn
    // the root state on or off but never the group state.
    return this instanceof ActionGroup;
  }

  public boolean isRoot() {
    return ActionGroup.ROOT.equals(myType);
  }

  public Object getProperty(String name) {
    return myProperties.get(name);
  }

  /**
   * A null value removes the property.
   */
  public void setProperty(String name, Object value) {
    Object old;
    // Only the table update is locked. The event fires outside the lock, so a listener can call
    // back into this action without holding its monitor. For example, the first setName("Open")
    // fires old null and new "Open".
    synchronized (this) {
      old = value == null ? myProperties.remove(name) : myProperties.put(name, value);
    }
    myPropertyChangeSupport.firePropertyChange(name, old, value);
  }

  /**
   * The names of the properties set on this action.
   */
  public Enumeration propertyNames() {
    // Enumerates the keys of a copy, so setting or removing properties while walking the names
    // does not disturb the walk.
    return ((Hashtable) myProperties.clone()).keys();
  }

  /**
   * Whether a property set by the clients is passed on to the views; the shown and really-visible
   * states go the other way, from the views to the model.
   */
  public boolean isModel2ViewDispatchableProperty(String name) {
    return !SHOWN.equals(name) && !REALLY_VISIBLE.equals(name);
  }

  /**
   * Records whether a view shows this action.
   */
  public void setShown(boolean shown) {
    setFlag(SHOWN, shown);
  }

  public boolean isShown() {
    return getFlag(SHOWN, false);
  }

  private boolean getFlag(String name, boolean defaultValue) {
    // If the value is missing or of another type, the default is returned. For example, with
    // ENABLED never set, isEnabled answers true.
    Object value = getProperty(name);
    return value instanceof Boolean ? ((Boolean) value).booleanValue() : defaultValue;
  }

  private void setFlag(String name, boolean value) {
    // Passes the shared Boolean constants, so setting a flag to its current value counts as
    // unchanged and fires no event.
    setProperty(name, value ? Boolean.TRUE : Boolean.FALSE);
  }

  public void addPropertyChangeListener(PropertyChangeListener listener) {
    myPropertyChangeSupport.addPropertyChangeListener(listener);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener) {
    myPropertyChangeSupport.removePropertyChangeListener(listener);
  }

  public void addActionSelectionListener(ActionSelectionListener listener) {
    // A duplicate add is ignored, so a listener hears each selection once.
    if (!mySelectionListeners.contains(listener)) {
      mySelectionListeners.addElement(listener);
    }
  }

  public void removeActionSelectionListener(ActionSelectionListener listener) {
    mySelectionListeners.removeElement(listener);
  }

  public void dispatchActionSelectionEvent(ActionSelectionEvent event) {
    // Iterates a snapshot, so a listener that removes itself inside actionSelected does not shift
    // the indices and cause the next listener to be skipped.
    Vector listeners = (Vector) mySelectionListeners.clone();
    for (int i = 0; i < listeners.size(); i++) {
      ((ActionSelectionListener) listeners.elementAt(i)).actionSelected(event);
    }
  }

  /**
   * Delivers to the same snapshot of listeners as selection, but calls shortcutInvoked instead of
   * actionSelected.
   */
  public void dispatchShortcutInvokedEvent(ActionSelectionEvent event) {
    Vector listeners = (Vector) mySelectionListeners.clone();
    for (int i = 0; i < listeners.size(); i++) {
      ((ActionSelectionListener) listeners.elementAt(i)).shortcutInvoked(event);
    }
  }

  public String getName() {
    return (String) getProperty(NAME);
  }

  public void setName(String name) {
    setProperty(NAME, name);
  }

  public String getToolTip() {
    return (String) getProperty(SHORT_DESCRIPTION);
  }

  public void setToolTip(String toolTip) {
    setProperty(SHORT_DESCRIPTION, toolTip);
  }

  public String getToolTipChecked() {
    return (String) getProperty(SHORT_DESCRIPTION_CHECKED);
  }

  public void setToolTipChecked(String toolTip) {
    setProperty(SHORT_DESCRIPTION_CHECKED, toolTip);
  }

  public Object getDefaultIcon() {
    return getProperty(DEFAULT_ICON);
  }

  public void setDefaultIcon(Object icon) {
    setProperty(DEFAULT_ICON, icon);
  }

  public Object getImageIcon() {
    // IMAGE_ICON is declared in this class, while the other property names used by these accessors
    // come from ActionBase.
    return getProperty(IMAGE_ICON);
  }

  public void setImageIcon(Object icon) {
    setProperty(IMAGE_ICON, icon);
  }

  public Object getPressedIcon() {
    return getProperty(PRESSED_ICON);
  }

  public void setPressedIcon(Object icon) {
    setProperty(PRESSED_ICON, icon);
  }

  public Object getDisabledIcon() {
    return getProperty(DISABLED_ICON);
  }

  public void setDisabledIcon(Object icon) {
    setProperty(DISABLED_ICON, icon);
  }

  public Object getSelectedIcon() {
    return getProperty(SELECTED_ICON);
  }

  public void setSelectedIcon(Object icon) {
    setProperty(SELECTED_ICON, icon);
  }

  public Object getDisabledSelectedIcon() {
    return getProperty(DISABLED_SELECTED_ICON);
  }

  public void setDisabledSelectedIcon(Object icon) {
    setProperty(DISABLED_SELECTED_ICON, icon);
  }

  public Object getRolloverIcon() {
    return getProperty(ROLLOVER_ICON);
  }

  public void setRolloverIcon(Object icon) {
    setProperty(ROLLOVER_ICON, icon);
  }

  public Object getRolloverSelectedIcon() {
    return getProperty(ROLLOVER_SELECTED_ICON);
  }

  public void setRolloverSelectedIcon(Object icon) {
    setProperty(ROLLOVER_SELECTED_ICON, icon);
  }

  public ActionShortcut getShortcut() {
    return (ActionShortcut) getProperty(SHORTCUT);
  }

  public void setShortcut(ActionShortcut shortcut) {
    // A null shortcut removes the entry, so getShortcut then returns null, just as it does for a
    // shortcut that was never set.
    setProperty(SHORTCUT, shortcut);
  }

  public ActionShortcut getSecondShortcut() {
    return (ActionShortcut) getProperty(SECOND_SHORTCUT);
  }

  public void setSecondShortcut(ActionShortcut shortcut) {
    setProperty(SECOND_SHORTCUT, shortcut);
  }

  public Character getMnemonic() {
    return (Character) getProperty(MNEMONIC);
  }

  public void setMnemonic(Character mnemonic) {
    setProperty(MNEMONIC, mnemonic);
  }

  public boolean isEnabled() {
    // Enabled and visible default to true, while hidden, shown and both separators default to
    // false. A new action is therefore enabled, visible and unshown until something sets these
    // flags.
    return getFlag(ENABLED, true);
  }

  public void setEnabled(boolean enabled) {
    setFlag(ENABLED, enabled);
  }

  public boolean isVisible() {
    return getFlag(VISIBLE, true);
  }

  public void setVisible(boolean visible) {
    setFlag(VISIBLE, visible);
  }

  public boolean isHidden() {
    return getFlag(HIDDEN, false);
  }

  public void setHidden(boolean hidden) {
    setFlag(HIDDEN, hidden);
  }

  public boolean isSeparatorBefore() {
    return getFlag(SEPARATOR_BEFORE, false);
  }

  public void setSeparatorBefore(boolean separator) {
    setFlag(SEPARATOR_BEFORE, separator);
  }

  public boolean isSeparatorAfter() {
    return getFlag(SEPARATOR_AFTER, false);
  }

  public void setSeparatorAfter(boolean separator) {
    setFlag(SEPARATOR_AFTER, separator);
  }

  public String toString() {
    // Gives type and id joined by a colon, for example genericAction:item#3.
    return myType + ":" + myId;
  }
}
