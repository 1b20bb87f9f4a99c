/*
 * Lets the user drag out a rubber-band rectangle on a view and hands the finished rectangle to a
 * subclass's doIt. A press on the focused component anchors the rectangle in startDrag, and each
 * drag erases the XOR outline, reshapes it and draws it again. The release erases the outline,
 * reinstalls the previous interactor and calls doIt with a normalized copy. Inside a Scroller the
 * pointer is also kept relative to the scroll position, so afterPaint can rebuild and redraw the
 * outline after a repaint. Escape drops the drag without calling doIt.
 */
package com.cyrenia.together.impl.gdi.agk;

import com.cyrenia.patches.Scroller;
import com.cyrenia.patches.Workarounds;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public abstract class DragRectangleInteractor
                        extends ViewInteractor
                        implements MouseListener,
                                   MouseMotionListener,
                                   KeyListener,
                                   ManagerViewListener
{
  /**
   * Normalized drag rectangle: the top-left is the smaller corner and the size is the difference;
   * it is set to all zeros on release.
   */
  public Rectangle myXorRectangle = new Rectangle ();
  public int myFirstX;
  public int myFirstY;

  /**
   * Last pointer position relative to the Scroller's scroll position, updated only when the view's
   * parent is a Scroller.
   */
  public int lastmx = 0;
  public int lastmy = 0;

  public MouseEvent myMouseEvent;

  public ViewInteractor myPrevInteractor = null;

  /**
   * A repaint wipes the XOR outline, so it is drawn again here; inside a Scroller the moving
   * corner is first recomputed as scroll position plus lastmx/lastmy, so the outline follows the
   * pointer after scrolling.
   */
  public void afterPaint (ManagerViewEvent event)
  {
    if (getView().getParentContainer () instanceof Scroller)
    {
      Point p = ((Scroller)getView().getParentContainer ()).getScrollPosition ();

      int x = p.x + lastmx;
      int y = p.y + lastmy;

      // Example: anchor (50,80) and corner (20,100) give location (20,80) and size (30,20).
      myXorRectangle.setLocation (myFirstX >= x ? x : myFirstX,
                                  myFirstY >= y ? y : myFirstY);
      myXorRectangle.setSize ((myFirstX <= x ? x : myFirstX) - myXorRectangle.x,
                              (myFirstY <= y ? y : myFirstY) - myXorRectangle.y);
    }

    Graphics g = event.getGraphics ();
    if (Workarounds.shiftXorGraphics())
    {
      drawGhost (g, 1, 1);
    }
    else
    {
      drawGhost (g, 0, 0);
    }
  }

  public void beforePaint (ManagerViewEvent event) {;}
  public void contentsChanged (ManagerViewEvent event) {;}

  public abstract void doIt (Rectangle r,
                             int modifiers);

  public void drawGhost ()
  {
    getManager ();
    getXorRectangle();
    Graphics graphics = getView().getViewGraphics ();

    drawGhost (graphics);

    graphics.dispose ();
  }

  public void drawGhost (Graphics graphics)
  {
    drawGhost (graphics, 0, 0);
  }

  public void drawGhost (Graphics graphics, int dx, int dy)
  {
    getManager ();
    Rectangle r = getXorRectangle();

    // XOR against white: drawing the same rectangle twice restores the pixels, and every erase in
    // this class relies on that.
    graphics.setXORMode (new java.awt.Color(255,255,255));
    graphics.drawRect (r.x + dx, r.y + dy, r.width, r.height);
  }

  public MouseEvent getMouseEvent ()
  {
    return myMouseEvent;
  }

  public Rectangle getXorRectangle ()
  {
    return myXorRectangle;
  }

  public void interactorChanged (ManagerViewEvent event) {;}

  /**
   * Escape stops scrolling, puts back the previous interactor and repaints, which clears the
   * outline; doIt is not called.
   */
  public void keyPressed (KeyEvent event)
  {
    if (event.getKeyCode () == KeyEvent.VK_ESCAPE)
    {
      ViewInteractor.finishScroll ();
      getView ().addViewInteractor (myPrevInteractor);
      getView ().repaintView ();
    }
  }

  public void keyReleased (KeyEvent event) {;}
  public void keyTyped (KeyEvent event) {;}
  public void mouseClicked (MouseEvent event) {;}

  public boolean isDragged = false;
  public boolean isDraggedEnough = false;

  public void mouseDragged (MouseEvent _event)
  {
    int x = _event.getX ();
    int y = _event.getY ();

    // Until the pointer moves more than 4 pixels from the anchor on some axis nothing is drawn.
    // The first real drag draws the zero-size outline here, and the erase draw just below cancels
    // it.
    if (!isDragged)
    {
      if (!(Math.abs (x - myFirstX) > 4 || Math.abs (y - myFirstY) > 4 ))
      {
        return;
      }

      drawGhost ();
    }

    // Set once both offsets reach 20; for example, dragging from (100,100) to (125,110) leaves it
    // false.
    if (Math.abs (x - myFirstX) >=20 && Math.abs (y - myFirstY) >= 20)
    {
      isDraggedEnough = true;

    }

    drawGhost ();

    myXorRectangle.setLocation (myFirstX >= x ? x : myFirstX,
                                myFirstY >= y ? y : myFirstY);
    myXorRectangle.setSize ((myFirstX <= x ? x : myFirstX) - myXorRectangle.x,
                            (myFirstY <= y ? y : myFirstY) - myXorRectangle.y);

    drawGhost ();

    isDragged = true;

    if (getView().getParentContainer () instanceof Scroller)
    {
      Point p = ((Scroller)getView().getParentContainer ()).getScrollPosition ();
      lastmx = x - p.x;
      lastmy = y - p.y;
    }

    ViewInteractor.scrollIfOutOfScreen (getView(),
                                        new Point (x, y));
  }

  public void mouseEntered (MouseEvent event)
  {
  }

  public void mouseExited (MouseEvent event)
  {
  }

  public void mouseMoved (MouseEvent _event) { }

  /**
   * Only an already focused component anchors a drag; a press on an unfocused one only requests
   * focus.
   */
  public void mousePressed (MouseEvent event)
  {
    if (getView().getComponent ().hasFocus ())
    {
      startDrag (new Point (event.getX (), event.getY ()));
    }
    getView().getComponent ().requestFocus ();
  }

  /**
   * The outline is erased while myXorRectangle still holds it, and doIt gets a copy because the
   * field is zeroed first. The previous interactor is reinstalled before doIt runs, and
   * getMouseEvent returns this release event during doIt.
   */
  public void mouseReleased (MouseEvent _event)
  {
    ViewInteractor.finishScroll ();

    if (isDragged)
    {
      drawGhost ();
    }

    Rectangle r = new Rectangle (myXorRectangle);

    myXorRectangle.setBounds (0, 0, 0, 0);
    myMouseEvent = _event;

    if (myPrevInteractor != null)
    {
      getView ().addViewInteractor (myPrevInteractor);
    }

    doIt (r, _event.getModifiers ());

    if (myPrevInteractor != null &&
        toDispatchMouseReleased && !isDragged)
      if (myPrevInteractor instanceof MouseListener)
      {
        ((MouseListener)myPrevInteractor).mouseReleased (_event);
      }
  }

  public void setPrevInteractor (ViewInteractor prev)
  {
    myPrevInteractor = prev;
  }

  /**
   * Anchors a zero-size rectangle at p and, inside a Scroller, records p relative to the scroll
   * position.
   */
  public void startDrag (Point p)
  {
    myXorRectangle.setBounds (p.x, p.y, 0, 0);
    myFirstX = p.x;
    myFirstY = p.y;
    if (getView().getParentContainer () instanceof Scroller)
    {
      Point rel = ((Scroller)getView().getParentContainer ()).getScrollPosition ();
      lastmx = p.x - rel.x;
      lastmy = p.y - rel.y;
    }
  }

  public void transformerChanged (ManagerViewEvent event) {;}
  public void viewRemoved (ManagerViewEvent event) {;}

  /**
   * When true, a release that did not come after a drag is also passed to the previous
   * interactor's mouseReleased.
   */
  public boolean toDispatchMouseReleased = false;
}
