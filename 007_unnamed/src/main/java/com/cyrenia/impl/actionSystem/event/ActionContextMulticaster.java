/*
 * Keeps a list of action context listeners with no duplicates and passes each inserted or removed
 * event on to them. Every fire method works on a copy of the list taken under the lock, so a
 * listener may add or remove listeners during delivery without changing the current round.
 */
package com.cyrenia.impl.actionSystem.event;

import java.util.Vector;

/**
 * Passes action context events on to every listener added.
 */
public class ActionContextMulticaster {
  public Vector myListeners = new Vector();

  public synchronized void addActionContextListener(ActionContextListener listener) {
    // Adding the same listener twice keeps one entry, so it hears each event once.
    if (!myListeners.contains(listener)) {
      myListeners.addElement(listener);
    }
  }

  public synchronized void removeActionContextListener(ActionContextListener listener) {
    myListeners.removeElement(listener);
  }

  private synchronized Vector listeners() {
    return (Vector) myListeners.clone();
  }

  public void fireActionInserted(ActionContextEvent event) {
    Vector listeners = listeners();
    for (int i = 0; i < listeners.size(); i++) {
      ((ActionContextListener) listeners.elementAt(i)).actionInserted(event);
    }
  }

  public void fireActionRemoved(ActionContextEvent event) {
    Vector listeners = listeners();
    for (int i = 0; i < listeners.size(); i++) {
      ((ActionContextListener) listeners.elementAt(i)).actionRemoved(event);
    }
  }
}
