package com.cyrenia.together.impl.gdi.agk;

import java.util.EventListener;

/**
 * Paints the items of a view when the view paints itself.
 */
public interface PaintListener extends EventListener {
  public void paint(PaintEvent event);
}
