/*
 * Drives an interactive resize or move of selected drawing items: while the mouse is dragged it
 * draws an XOR outline of the new bounds, and on release it applies those bounds in one undoable
 * step and hands control back to the previous interactor. mySelectionIndex picks the handle: 0 to
 * 7 reshape the single focused item around its opposite fixed edges, and 8 moves every selection
 * by the same offset. Each outline update first redraws the old outline in XOR mode to erase it,
 * then draws the new one, so drawGhost calls must come in pairs. afterPaint rebuilds the outline
 * after a repaint of a scrolled view from the mouse position saved relative to the scroll origin.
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
import java.util.Enumeration;

public class ResizeObjectInteractor extends ViewInteractor implements
    MouseListener, MouseMotionListener, KeyListener, ManagerViewListener
{
  /**
   * Outline in transformed view coordinates; it is null until the drag passes the tolerance, and
   * afterPaint and mouseReleased do nothing with it while null.
   */
  public Rectangle myXorRectangle;
  /**
   * Item bounds at drag start, with x0,y0 the top-left and x1,y1 the bottom-right; setNewXorRect
   * keeps the edges opposite the dragged handle at these values.
   */
  public int x0, y0, x1, y1;
  public int mySelectionIndex;
  public Point myBeginPoint;
  public boolean isDragged = false;
  public MouseEvent myMouseEvent;
  public ViewInteractor myPrevInteractor;

  /**
   * Last mouse position minus the scroll position, so afterPaint can add the current scroll
   * position back after scrolling.
   */
  public int lastmx = 0, lastmy = 0;

  public DrawSelection mySelection;

  public ResizeObjectInteractor(DrawSelection draw, int selIndex,
      Point startPoint, ViewInteractor prev)
  {
    setView(prev.getView());
    mySelection = draw;
    mySelectionIndex = selIndex;
    myBeginPoint = startPoint;
    myPrevInteractor = prev;
  }

  public void afterPaint(ManagerViewEvent e)
  {
    if (myXorRectangle == null)
      return;

    // The outline is rebuilt only for a view inside a Scroller, and a single drawGhost draws it
    // onto the repainted graphics.
    if (getView().getParentContainer() instanceof Scroller) {

      Point newPos = ((Scroller) getView().getParentContainer())
          .getScrollPosition();
      // Converts the saved scroll-relative position back to view coordinates, so lastmx 50 with
      // scroll x 200 gives 250.
      setNewXorRect(newPos.x + lastmx, newPos.y + lastmy);
      Graphics g = e.getGraphics();

      // some platforms need the XOR ghost drawn with a one pixel shift
      if (Workarounds.shiftXorGraphics())
        drawGhost(g, 1, 1);
      else
        drawGhost(g, 0, 0);
    }
  }

  public void beforePaint(ManagerViewEvent e)
  {
  };

  public void contentsChanged(ManagerViewEvent e)
  {
  }

  // may be overriden by subclasses
  public void doIt(DrawSelection drawSel, Rectangle newRect, int modifiers)
  {
    // newRect arrives in item coordinates because mouseReleased applies the inverse transform
    // first; the modifiers are not used here.
    drawSel.getItem().reshape(newRect);
  }

  public void doItForManyObjects(int dx, int dy, Point newBeginPoint,
      MouseEvent e)
  {
    // Every selected item is moved by the same dx, dy with its size kept, and each goes through
    // doIt so a subclass override applies to all of them.
    Enumeration en = getManager().selections();
    while (en.hasMoreElements()) {
      DrawSelection draw = (DrawSelection) en.nextElement();
      if (draw != null) {
        Item item = draw.getItem();
        Rectangle rect = item.bounds();
        rect = new Rectangle(rect.x + dx, rect.y + dy, rect.width, rect.height);
        doIt(draw, rect, e.getModifiers());
      }
    }
  }

  public void drawFocusedTarget(Point beginPoint, int modifiers)
  {
  };

  public void drawGhost()
  {
    // Uses a fresh view Graphics and disposes it afterwards; because XOR drawing is undone by
    // drawing again, two calls erase the outline.
    Graphics g = getView().getViewGraphics();
    drawGhost(g, 0, 0);
    g.dispose();
  }

  public void drawGhost(Graphics g, int xshift, int yshift)
  {
    Rectangle xorRect = myXorRectangle;

    // XOR against white inverts the pixels, so drawing the same rectangles a second time restores
    // what was under them.
    g.setXORMode(new Color(255, 255, 255));

    // item focused for move operation
    if (mySelectionIndex == 8) {
      {
        // For a move, the offset of the outline from the focused item's transformed bounds is
        // applied to every selected item, so focus x 100 and outline x 130 give dx 30 for all of
        // them.
        Rectangle beginSelRect = mySelection.getItem().bounds(getTransformer());
        int dx = xorRect.x - beginSelRect.x;
        int dy = xorRect.y - beginSelRect.y;
        Enumeration en = getManager().selections();
        while (en.hasMoreElements()) {
          DrawSelection draw = (DrawSelection) en.nextElement();
          if (draw != null) {
            Item item = draw.getItem();
            Rectangle rect = item.bounds(getTransformer());
            rect.translate(dx, dy);
            // Two nested rectangles, the first one pixel outside the bounds, make the outline two
            // pixels thick.
            g.drawRect(rect.x - 1 + xshift, rect.y - 1 + yshift, rect.width + 2,
                rect.height + 2);
            g.drawRect(rect.x + xshift, rect.y + yshift, rect.width,
                rect.height);
          }
        }
      }
    } else {
      g.drawRect(xorRect.x - 1 + xshift, xorRect.y - 1 + yshift,
          xorRect.width + 2, xorRect.height + 2);
      g.drawRect(xorRect.x + xshift, xorRect.y + yshift, xorRect.width,
          xorRect.height);
    }
  }

  public MouseEvent getMouseEvent()
  {
    return myMouseEvent;
  }

  public Rectangle getRectangle()
  {
    return myXorRectangle;
  }

  public void interactorChanged(ManagerViewEvent e)
  {
  }

  public void keyPressed(KeyEvent e)
  {
    // Escape abandons the operation without applying any bounds: finishScroll is called, the
    // previous interactor is reinstalled and the view is repainted.
    if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {

      finishScroll();
      getView().addViewInteractor(myPrevInteractor); // change the interactor
      getView().repaintView();
    }
  }

  public void keyReleased(KeyEvent e)
  {
  }

  public void keyTyped(KeyEvent e)
  {
  }

  public void mouseClicked(MouseEvent e)
  {
  }

  public void mouseDragged(MouseEvent e)
  {
    // Saves the position relative to the scroll origin for afterPaint, in the same way
    // mousePressed does.
    lastmx = e.getX();
    lastmy = e.getY();
    if (getView().getParentContainer() instanceof Scroller) {
      Point scr = ((Scroller) getView().getParentContainer())
          .getScrollPosition();
      lastmx -= scr.x;
      lastmy -= scr.y;
    }

    // Nothing happens until the pointer moves more than 4 pixels from myBeginPoint on either axis;
    // once isDragged is set, the check is skipped for the rest of the drag.
    int tolerance = 4;
    if (isDragged
        || Math.abs(e.getX() - myBeginPoint.x) > tolerance
        || Math.abs(e.getY() - myBeginPoint.y) > tolerance) {
      isDragged = true;
      // On the first real drag step the item's transformed bounds become the outline and the fixed
      // corners, and the outline is drawn once so that the next erase has something to remove.
      if (myXorRectangle == null) {
        myXorRectangle = mySelection.getItem().bounds(getTransformer());
        x0 = myXorRectangle.x;
        y0 = myXorRectangle.y;
        x1 = myXorRectangle.x + myXorRectangle.width;
        y1 = myXorRectangle.y + myXorRectangle.height;
        drawGhost();
      }

      if (mySelection == null)
        return;

      drawGhost(); // erase old

      setNewXorRect(e.getX(), e.getY());

      Point p = new Point(e.getX(), e.getY());
      ViewInteractor.scrollIfOutOfScreen(getView(), p);
      // For a move, the pointer is mapped back to item coordinates before it is passed to
      // drawFocusedTarget, which does nothing in this class.
      if (mySelectionIndex == 8) {
        Point p1 = new Point(p);
        if (getTransformer() != null)
          getTransformer().inverse(p1);
        drawFocusedTarget(p1, e.getModifiers());
      }

      drawGhost();
    }
  }

  public void mouseEntered(MouseEvent e)
  {
  }

  public void mouseExited(MouseEvent e)
  {
  }

  public void mouseMoved(MouseEvent e)
  {
  }

  public void mousePressed(MouseEvent e)
  {
    lastmx = e.getX();
    lastmy = e.getY();
    if (getView().getParentContainer() instanceof Scroller) {
      Point scr = ((Scroller) getView().getParentContainer())
          .getScrollPosition();
      lastmx -= scr.x;
      lastmy -= scr.y;
    }
  }

  public void mouseReleased(MouseEvent e)
  {
    // Stores the event for getMouseEvent and switches back to the previous interactor before any
    // bounds are applied.
    myMouseEvent = e;
    finishScroll();
    getView().addViewInteractor(myPrevInteractor); // change the interactor

    if (mySelection != null && myXorRectangle != null) {
      drawGhost(); // erase old

      // Works on a copy so that the inverse transform does not alter myXorRectangle, then maps the
      // copy to item coordinates.
      Rectangle newRect = new Rectangle(myXorRectangle.x, myXorRectangle.y,
          myXorRectangle.width, myXorRectangle.height);
      if (getTransformer() != null)
        getTransformer().inverse(newRect);
      if (mySelectionIndex == 8) { // move focused object
        // Untransformed bounds are used here to match newRect after the inverse, so the move
        // offset is in item coordinates.
        Rectangle beginSelRect = mySelection.getItem().bounds();
        // startUndoable and finishUndoable bracket all the changes so that they form a single undo
        // step.
        getManager().startUndoable();
        Point beginPoint = new Point(e.getX(), e.getY());
        if (getTransformer() != null)
          getTransformer().inverse(beginPoint);
        doItForManyObjects(newRect.x - beginSelRect.x, newRect.y - beginSelRect.y,
            beginPoint, e);
        getManager().finishUndoable();

      } else {
        getManager().startUndoable();
        // The adjust flag is cleared before reshaping, so an item resized by hand is marked as not
        // to be adjusted.
        mySelection.getItem().setToAdjust(false);
        doIt(mySelection, newRect, e.getModifiers());
        getManager().finishUndoable();
      }
      getManager().repaint();
    }

    // A press and release that never passed the drag tolerance is forwarded to the previous
    // interactor's mouseReleased, so a plain click still reaches it.
    if (!isDragged && myPrevInteractor instanceof MouseListener)
      ((MouseListener)myPrevInteractor).mouseReleased(e);
  }

  public void setNewXorRect(int mx, int my)
  {
    // The grid-snapped pointer sets the outline: handles 0 to 7 are top-left, top, top-right,
    // left, right, bottom-left, bottom and bottom-right, each moving only its own edges while
    // x0,y0,x1,y1 hold the others, and 8 translates the whole rectangle.
    Point p = new Point(mx, my);
    getView().alignToGrid(p);
    mx = p.x;
    my = p.y;

    // let x1 be held constant and watch out for x < x1
    if (mySelectionIndex == 0) {
      // Math.min stops the left or top edge from passing the fixed right or bottom edge, so x1 200
      // with mx 250 gives x 200 and width 0.
      myXorRectangle.x = Math.min(mx, x1);
      myXorRectangle.y = Math.min(my, y1);
      myXorRectangle.width = x1 - myXorRectangle.x;
      myXorRectangle.height = y1 - myXorRectangle.y;
    }
    if (mySelectionIndex == 1) {
      myXorRectangle.y = Math.min(my, y1);
      myXorRectangle.height = y1 - myXorRectangle.y;
    }
    if (mySelectionIndex == 2) {
      myXorRectangle.y = Math.min(my, y1);
      // Right and bottom edges grow from the fixed x0 or y0 and are clamped at zero, so x0 100
      // with mx 80 gives width 0.
      myXorRectangle.width = Math.max(mx - x0, 0);
      myXorRectangle.height = y1 - myXorRectangle.y;
    }
    if (mySelectionIndex == 3) {
      myXorRectangle.x = Math.min(mx, x1);
      myXorRectangle.width = x1 - myXorRectangle.x;
    }
    if (mySelectionIndex == 4) {
      myXorRectangle.width = Math.max(mx - x0, 0);
    }
    if (mySelectionIndex == 5) {
      myXorRectangle.x = Math.min(mx, x1);
      myXorRectangle.width = x1 - myXorRectangle.x;
      myXorRectangle.height = Math.max(my - y0, 0);
    }
    if (mySelectionIndex == 6)
      myXorRectangle.height = Math.max(my - y0, 0);
    if (mySelectionIndex == 7) {
      myXorRectangle.width = Math.max(mx - x0, 0);
      myXorRectangle.height = Math.max(my - y0, 0);
    }

    if (mySelectionIndex == 8) {

      // The new top-left is the original one plus the pointer's offset from myBeginPoint, so x0
      // 100, begin 110 and mouse 150 give x 140, which is then snapped again while the size is
      // kept.
      Point np = new Point(mx + x0 - myBeginPoint.x, my + y0 - myBeginPoint.y);

      getView().alignToGrid(np);

      myXorRectangle.x = np.x;
      myXorRectangle.y = np.y;
    }
  }

  public void transformerChanged(ManagerViewEvent e)
  {
  }

  public void viewRemoved(ManagerViewEvent e)
  {
  }
}
