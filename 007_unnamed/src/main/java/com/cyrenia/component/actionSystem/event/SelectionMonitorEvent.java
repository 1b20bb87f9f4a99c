package com.cyrenia.component.actionSystem.event;

import java.util.EventObject;

/**
 * Selection monitor events class.
 */
public class SelectionMonitorEvent extends EventObject {
  
  public String myActionId;
  public boolean myfInvokedByShortcut = false;
  /**
   * Starts false; a listener may set it so later code can see the event was handled.
   */
  public boolean myfConsumed = false;
    
  public SelectionMonitorEvent(Object source, 
    String actionId, boolean fInvokedByShortcut) 
    {
      super(source);
      myActionId = actionId;
      myfInvokedByShortcut =  fInvokedByShortcut;
    }
  
  
  /**
   * Selected action.
   */
  public String getActionId() {
    return myActionId;
  }
  
  /**
   * True if event was consumed.
   */
  public boolean isConsumed() {
    return myfConsumed;
  }

  /**
   * True if action was called with a shortcut key.
   */
  public boolean isInvokedByShortcut() {
    return myfInvokedByShortcut;
  }

  /**
   * True if event was consumed.
   */
  public void setConsumed(boolean f) {
    myfConsumed = f;
  }
}
