package com.cyrenia.impl.actionSystem.event;

import java.util.EventListener;

/**
 * Hears clients (action contexts) becoming active or inactive.
 */
public interface ActionContextStateListener extends EventListener {
  public void contextActivated(ActionContextStateEvent event);

  public void contextDeactivated(ActionContextStateEvent event);

  /**
   * Several clients changed at once.
   */
  public void activeContextChanged(ActionContextStateEvent event);
}
