/*
 * No-op ActionSelectionListener, so a subclass overrides only the callback it needs.
 */
package com.cyrenia.component.actionSystem.event;

/**
 * Empty ActionSelectionListener implementation.
 */
public class ActionSelectionAdapter implements ActionSelectionListener {

  public void actionSelected(ActionSelectionEvent event) {
  }

  public void shortcutInvoked(ActionSelectionEvent event) {
  }

}
