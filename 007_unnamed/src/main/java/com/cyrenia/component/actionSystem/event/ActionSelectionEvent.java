package com.cyrenia.component.actionSystem.event;

import com.cyrenia.component.actionSystem.ActionBase;

import java.util.EventObject;

/**
 * Action system events class.
 */
public class ActionSelectionEvent extends EventObject {
  
  public ActionBase mySelectedAction;
  /**
   * Both flags start false and are set after construction through the setters.
   */
  public boolean myfInvokedByShortcut = false;
  public boolean myfInvokedFromMenu = false;  
    
  public ActionSelectionEvent(Object source, ActionBase action) {
    super(source);
    mySelectedAction = action;
  }
  
  
  /**
   * Selected action.
   */
  public ActionBase getSelectedAction() {
    return mySelectedAction;
  }
  
  /**
   * The source of the event.
   * @return ActionBase
   */
  public ActionBase getSourceAction() {
    // Same value as getSelectedAction; the event source itself is kept separately by EventObject.
    return getSelectedAction();
  }
  
  /**
   * True if action was called with a shortcut key.
   */
  public boolean isInvokedByShortcut() {
    return myfInvokedByShortcut;
  }
  
  /**
   * True if action is called from a menu.
   */
  public boolean isInvokedFromMenu() {
    return myfInvokedFromMenu;
  }

  /**
   * True if action is called with a shortcut key.
   */
  public void setInvokedByShortcut(boolean f) {
    myfInvokedByShortcut = f;
  }
  
  /**
   * True if action is called from a menu.
   */
  public void setInvokedFromMenu(boolean f) {
    myfInvokedFromMenu = f;
  }
  
  public String toString() {
    StringBuffer sb = new StringBuffer("AS event: select=");
    // Throws NullPointerException if the event was built with a null action.
    sb.append(getSelectedAction().getId()).
       append(" by shortcut=").
       append(isInvokedByShortcut()).
       append(" from menu=").
       append(isInvokedFromMenu());
    return sb.toString();
  }
}
