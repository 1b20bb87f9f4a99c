/*
 * Holds the activated and deactivated arrays as given, without copying them.
 * ActionManagerImpl.setActive fills only one side, and swapActiveClient may fill either side or
 * both.
 */
package com.cyrenia.impl.actionSystem.event;

import com.cyrenia.component.actionSystem.ActionContext;

import java.util.EventObject;

/**
 * Clients (action contexts) became active or inactive; either array may be null.
 */
public class ActionContextStateEvent extends EventObject {
  public ActionContext[] myActivated;
  public ActionContext[] myDeactivated;

  public ActionContextStateEvent(Object source, ActionContext[] activated, ActionContext[] deactivated) {
    super(source);
    myActivated = activated;
    myDeactivated = deactivated;
  }

  public ActionContext[] getActivatedActionContexts() {
    return myActivated;
  }

  public ActionContext[] getDeactivatedActionContexts() {
    return myDeactivated;
  }
}
