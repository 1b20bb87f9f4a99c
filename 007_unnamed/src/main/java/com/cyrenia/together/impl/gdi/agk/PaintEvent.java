package com.cyrenia.together.impl.gdi.agk;

import java.awt.Graphics;
import java.util.EventObject;

/**
 * A view is painting itself on the given graphics.
 */
public class PaintEvent extends EventObject {
  public Graphics myGraphics;

  public PaintEvent(Object view, Graphics graphics) {
    super(view);
    myGraphics = graphics;
  }

  public Graphics getGraphics() {
    return myGraphics;
  }
}
