package com.cyrenia.modules.qa;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * Passes the mouse events of a table header on to a listener, leaving out the clicks that end a
 * column drag or resize (the mouse moved between press and release).
 */
final class MouseProcessor implements MouseListener
{
  private final MouseListener listener;
  private int pressX;
  private int pressY;

  MouseProcessor(MouseListener listener)
  {
    this.listener = listener;
  }

  public void mouseClicked(MouseEvent ev)
  {
    if (ev.getX() == pressX && ev.getY() == pressY)
      listener.mouseClicked(ev);
  }

  public void mouseEntered(MouseEvent ev)
  {
    listener.mouseEntered(ev);
  }

  public void mouseExited(MouseEvent ev)
  {
    listener.mouseExited(ev);
  }

  public void mousePressed(MouseEvent ev)
  {
    pressX = ev.getX();
    pressY = ev.getY();
    listener.mousePressed(ev);
  }

  public void mouseReleased(MouseEvent ev)
  {
    listener.mouseReleased(ev);
  }
}
