/*
 * Keeps a list of action model listeners with no duplicates and delivers four kinds of model
 * change to them: actions inserted, removed, moved and released. Each fire method takes a copy of
 * the list under the lock and then calls the listeners outside it. A listener can therefore add or
 * remove listeners while an event is being delivered, and that change takes effect from the next
 * event.
 */
package com.cyrenia.impl.actionSystem.event;

import com.cyrenia.component.actionSystem.event.ActionModelEvent;
import com.cyrenia.component.actionSystem.event.ActionModelListener;

import java.util.Vector;

/**
 * Passes action model events on to every listener added.
 */
public class ActionModelMulticaster {
  public Vector myListeners = new Vector();

  public synchronized void addActionModelListener(ActionModelListener listener) {
    if (!myListeners.contains(listener)) {
      myListeners.addElement(listener);
    }
  }

  public synchronized void removeActionModelListener(ActionModelListener listener) {
    myListeners.removeElement(listener);
  }

  /**
   * The copy is taken under the same lock as add and remove, so a fire never sees a list that is
   * halfway through a change.
   */
  private synchronized Vector listeners() {
    return (Vector) myListeners.clone();
  }

  public void fireActionsInserted(ActionModelEvent event) {
    Vector listeners = listeners();
    for (int i = 0; i < listeners.size(); i++) {
      ((ActionModelListener) listeners.elementAt(i)).actionsInserted(event);
    }
  }

  public void fireActionsRemoved(ActionModelEvent event) {
    Vector listeners = listeners();
    for (int i = 0; i < listeners.size(); i++) {
      ((ActionModelListener) listeners.elementAt(i)).actionsRemoved(event);
    }
  }

  public void fireActionsLocationChanged(ActionModelEvent event) {
    Vector listeners = listeners();
    for (int i = 0; i < listeners.size(); i++) {
      ((ActionModelListener) listeners.elementAt(i)).actionsLocationChanged(event);
    }
  }

  public void fireActionsReleased(ActionModelEvent event) {
    Vector listeners = listeners();
    for (int i = 0; i < listeners.size(); i++) {
      ((ActionModelListener) listeners.elementAt(i)).actionsReleased(event);
    }
  }
}
