/*
 * Receives ActionSelectionEvent callbacks, one for action selection and one for shortcut
 * invocation.
 */
package com.cyrenia.component.actionSystem.event;

import java.util.EventListener;

/**
 * Action system listener.
 */
public interface ActionSelectionListener extends EventListener {

  public void actionSelected(ActionSelectionEvent e);
  
  public void shortcutInvoked(ActionSelectionEvent e);

}
