package com.cyrenia.impl.actionSystem.model;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.actionSystem.event.ActionSelectionEvent;

/**
 * A single client's registration of an action. It carries the id of the client that registered it
 * and that client's priority.
 */
public class ClientAction extends ActionBaseImpl {
  public String myClientId;
  public int    myClientPriority;

  public ClientAction(String actionId,String actionType) {
    super(actionId,actionType);
    // A client's action starts enabled, so while its client is active it outweighs the disabled
    // entry that the action configuration keeps in the default context.
    setEnabled(true);
  }

  /**
   * A linear search of the direct children by id. It returns null when this action is not a group
   * or no child matches.
   */
  private ActionBase childById(String actionId) {
    if(!isGroup()) return null;
    ClientActionGroup group=(ClientActionGroup)this;
    for(int i=0,limit=group.getActionCount();i<limit;i++) {
      ActionBase child=group.actionAt(i);
      if(child.getId().equals(actionId)) return child;
    }
    return null;
  }

  /**
   * A group forwards the event to its direct child whose id matches the selected action. An item
   * forwards to itself. If no child matches, nothing is dispatched. The lookup holds this object's
   * lock, but the dispatch runs outside it.
   */
  public void dispatchActionSelectionEvent(ActionSelectionEvent event) {
    ActionBase target=null;
    synchronized(this) {
      if(isGroup()) {
        ActionBase child=childById(event.getSelectedAction().getId());
        if(child!=null) target=child;
      }
      else {
        target=this;
      }
    }
    if(target==null) return;
    // The new event keeps the source and the shortcut and menu flags, and changes only the target.
    ActionSelectionEvent e=new ActionSelectionEvent(event.getSource(),target);
    e.setInvokedByShortcut(event.isInvokedByShortcut());
    e.setInvokedFromMenu(event.isInvokedFromMenu());
    super.dispatchActionSelectionEvent(e);
  }
  /**
   * Same routing as selection dispatch, but sent down the shortcut-invoked path.
   */
  public void dispatchShortcutInvokedEvent(ActionSelectionEvent event) {
    ActionBase target=null;
    synchronized(this) {
      if(isGroup()) {
        ActionBase child=childById(event.getSelectedAction().getId());
        if(child!=null) target=child;
      }
      else {
        target=this;
      }
    }
    if(target==null) return;
    ActionSelectionEvent e=new ActionSelectionEvent(event.getSource(),target);
    e.setInvokedByShortcut(event.isInvokedByShortcut());
    e.setInvokedFromMenu(event.isInvokedFromMenu());
    super.dispatchShortcutInvokedEvent(e);
  }
  /**
   * Returns client which registered action
   * @return String    client identifier
   */
  public String getClientId() {
    return myClientId;
  }
  /**
   * Returns priority of client action
   * @return int    client priority
   */
  public int getClientPriority() {
    return myClientPriority;
  }
  /**
   * Sets client identifer which registerd action
   * @param clientId String client identifier
   */
  public void setClientId(String clientId) {
    myClientId=clientId;
  }
  /**
   * Sets client priority for action
   * @param priority int    client action priority
   */
  public void setClientPriority(int priority) {
    myClientPriority=priority;
  }
}
