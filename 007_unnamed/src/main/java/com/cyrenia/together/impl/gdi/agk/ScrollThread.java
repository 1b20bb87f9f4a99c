package com.cyrenia.together.impl.gdi.agk;

import com.cyrenia.patches.Scroller;

import java.awt.Point;

/**
 * This Thread repeatedly shifts the scroll position of a Scroller by the
 * amount given in setShift.
 */

public class ScrollThread extends Thread
{
  public int myScrollDx = 0;
  public int myScrollDy = 0;

  public Scroller myScroller = null;

  public ScrollThread()
  {
    start();
  }

  public void run()
  {
    try {
      // The first shift comes after 300 ms, then one every 100 ms until interrupted.
      Thread.sleep(300); // let the scroller wait for a while..
    } catch (InterruptedException ie) {
      return;
    }
    while (true) {
      try {
        Thread.sleep(100);
      } catch (InterruptedException ie) {
        return;
      }
      Scroller scr;
      int dx;
      int dy;
      synchronized (this) {
        scr = myScroller;
        dx = myScrollDx;
        dy = myScrollDy;
      }
      if (scr == null) {
        continue;
      }
      Point startPos = scr.getScrollPosition();

      Point newPos = new Point(startPos);
      newPos.x += dx;
      newPos.y += dy;
      scr.setScrollPosition(newPos);
    }
  }

  public synchronized void setShift(int dx, int dy, Scroller scr)
  {
    myScrollDx = dx;
    myScrollDy = dy;
    myScroller = scr;
  }
}
