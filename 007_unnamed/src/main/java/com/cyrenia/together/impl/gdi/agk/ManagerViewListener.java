package com.cyrenia.together.impl.gdi.agk;

import java.util.EventListener;

/**
 * Hears what happens to a view of the manager: painting, content and zoom changes, removal.
 */
public interface ManagerViewListener extends EventListener {
  public void beforePaint(ManagerViewEvent event);

  public void afterPaint(ManagerViewEvent event);

  public void contentsChanged(ManagerViewEvent event);

  public void transformerChanged(ManagerViewEvent event);

  public void viewRemoved(ManagerViewEvent event);
}
