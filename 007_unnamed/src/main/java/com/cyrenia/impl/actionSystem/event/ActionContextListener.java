package com.cyrenia.impl.actionSystem.event;

import java.util.EventListener;

/**
 * Hears actions being put into and taken out of the groups of a client.
 */
public interface ActionContextListener extends EventListener {
  public void actionInserted(ActionContextEvent event);

  public void actionRemoved(ActionContextEvent event);
}
