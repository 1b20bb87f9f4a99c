package com.cyrenia.impl.actionSystem.event;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.actionSystem.ActionGroup;

import java.util.EventObject;

/**
 * An action of a client was put into or taken out of a group (null group: out of the client).
 */
public class ActionContextEvent extends EventObject {
  public String myClientId;
  public ActionGroup myGroup;
  public ActionBase myAction;

  public ActionContextEvent(Object source, String clientId, ActionGroup group, ActionBase action) {
    super(source);
    myClientId = clientId;
    myGroup = group;
    myAction = action;
  }

  public String client() {
    return myClientId;
  }

  public ActionGroup group() {
    return myGroup;
  }

  public ActionBase action() {
    return myAction;
  }
}
