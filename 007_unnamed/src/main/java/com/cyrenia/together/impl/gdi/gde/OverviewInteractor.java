/*
 * Maintains a miniature view that frames, with an XOR-drawn rectangle, the region visible in a
 * followed view. The user can drag that frame to scroll or pan the followed view, drag its corner
 * to zoom it, or click outside it to recentre it. validate fits this view's transformer to the
 * manager's content, and the listener callbacks call it when the followed view moves, resizes,
 * scrolls or changes transformer. mousePressed snapshots the frame and picks a drag mode, which
 * mouseDragged and mouseReleased then act on.
 */
package com.cyrenia.together.impl.gdi.gde;

import com.cyrenia.patches.Scroller;
import com.cyrenia.together.impl.gdi.agk.FloatPoint;
import com.cyrenia.together.impl.gdi.agk.ManagerViewEvent;
import com.cyrenia.together.impl.gdi.agk.ManagerViewListener;
import com.cyrenia.together.impl.gdi.agk.Transformer;
import com.cyrenia.together.impl.gdi.agk.View;
import com.cyrenia.together.impl.gdi.agk.ViewInteractor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class OverviewInteractor
	extends ViewInteractor
	implements MouseListener, MouseMotionListener, ManagerViewListener, ComponentListener,
	AdjustmentListener {
  /**
   * Frame in this view's coordinates; because it is drawn in XOR mode, drawing it again at the
   * same place erases it, which is how hideGhost works.
   */
  public Rectangle myXorRectangle = new Rectangle();
  /**
   * Offset from the press point to the frame's top-left corner, set in mousePressed so a drag
   * moves the frame without jumping it to the cursor.
   */
  public int _dx, _dy;
  public View myFollowedView;
  /**
   * Frame geometry captured at mouse press; the zoom modes size the frame against these values.
   */
  public int x0 = 0, y0 = 0, width0 = 0, height0 = 0;
  /**
   * One of the mode constants below, or -1 when no press is in progress.
   */
  public int myDragMode = -1;
  /**
   * When true, validate uses one scale for both axes so the overview keeps the content's aspect
   * ratio.
   */
  public boolean isProportionalAttr = true;
  
  // reactionmodes for mouse events
  public final static int Move = 13;
  /**
   * The mode values equal the java.awt.Cursor type constants (move, the four corner resizes and
   * default), so mouseMoved passes them straight to Cursor.getPredefinedCursor.
   */
  public final static int LeftTopZoom = 6;
  public final static int RightTopZoom = 7;
  public final static int LeftBottomZoom = 4;
  public final static int RightBottomZoom = 5;
  public final static int OutOfRect = 0;
  
  /**
   * Smallest side in pixels the frame is drawn and hit-tested with, so a tiny visible area stays
   * visible and clickable.
   */
  public final static int myMinSize = 8;

  public OverviewInteractor(View view) {
    super();
    myFollowedView = view;
    setUnique(false);
  }

  /**
   * Scrolling moves the followed view's visible area, so the frame and scale are recomputed; focus
   * is handed to the followed view's component.
   */
  public void adjustmentValueChanged(AdjustmentEvent ae) {
    myFollowedView.getComponent().requestFocus();
    validate();
  }

  public void afterPaint(ManagerViewEvent e) {
    // Paints of other views are ignored; the event's graphics is disposed here once the frame is
    // drawn.
    if (e.getSource() == getView()) {
      Graphics g = e.getGraphics();
      if (g == null) {
        return;
      }
      drawGhost(g);
      g.dispose();
    }
  }

  public void beforePaint(ManagerViewEvent e) {}

  /** Checks if the view's component and all its ancestors are visible. */
  private boolean canDraw() {
    Component c = getView().getComponent();
    while (c != null) {
      if (!c.isVisible()) {
        return false;
      }
      c = c.getParent();
    }
    return true;
  }

  public void componentHidden(ComponentEvent ce) {}

  public void componentMoved(ComponentEvent ce) {
    // Only moves of the followed view's component matter, while a resize of any listened component
    // refits the overview.
    if (ce.getSource() == myFollowedView.getComponent()) {
      validate();
    }
  }

  public void componentResized(ComponentEvent ce) {
    validate();
  }

  public void componentShown(ComponentEvent ce) {}

  public void contentsChanged(ManagerViewEvent e) {}

  /**
   * Moves or resizes the frame for the current drag mode, using the snapshot taken in
   * mousePressed.
   */
  public void dragXorRectangle(int xn, int yn) {
    switch (myDragMode) {
      case Move:
        // Adding the press offset keeps the grabbed point under the cursor.
        myXorRectangle.setLocation(xn + _dx, yn + _dy);
        break;
      case LeftTopZoom:
        myXorRectangle.x = xn;
        myXorRectangle.y = yn;
        myXorRectangle.width = x0 + width0 - xn;
        myXorRectangle.height = y0 + height0 - yn;
        break;
      case RightTopZoom:
        myXorRectangle.y = yn;
        myXorRectangle.width = xn - x0;
        myXorRectangle.height = y0 + height0 - yn;
        break;
      case LeftBottomZoom:
        myXorRectangle.x = xn;
        myXorRectangle.height = yn - y0;
        myXorRectangle.width = x0 + width0 - yn;
        break;
      case RightBottomZoom:
        // The axis with the smaller drag relative to the frame's shape drives the size, and the
        // other keeps the original aspect ratio: with x0=y0=0, width0=100, height0=50 and a drag
        // to (40,40), 40*50=2000 is less than 100*40=4000, so width becomes 40 and height
        // 40*50/100=20.
        if (Math.abs(xn - x0) * height0 < width0 * Math.abs(yn - y0)) {
          myXorRectangle.width = xn - x0;
          myXorRectangle.height = (int) ((float) ((xn - x0) * height0) / width0);
        }
        else {
          myXorRectangle.width = (int) ((float) ((yn - y0) * width0) / height0);
          myXorRectangle.height = yn - y0;
        }
        break;
    }
  }

  /**
   * Draws the frame directly onto this view outside a paint cycle; it is skipped while the view or
   * an ancestor is hidden.
   */
  public void drawGhost() {
    if (!canDraw()) {
      return;
    }
    Graphics g = getView().getViewGraphics();
    if (g == null) {
      return;
    }
    drawGhost(g);
    g.dispose();
  }

  /**
   * gets graphics context as it is given in ManagerViewEvent and paints the
   * rectangle which frames the visibleArea of the followed view
   */
  public void drawGhost(Graphics g) {
    // Recomputing the frame here keeps it in step with the followed view before each draw.
    myXorRectangle = getFollowedViewBounds();
    drawXORRect(g);
  }

  private void drawXORRect(Graphics g) {
    if (g == null) {
      return;
    }
    // Negative sizes are not drawn; sizes below myMinSize are padded up to it, so a 3x20 frame is
    // filled as 8x20.
    if (myXorRectangle.width < 0) {
      return;
    }
    if (myXorRectangle.height < 0) {
      return;
    }
    // XOR against white with black paint inverts the pixels under the frame, so a second identical
    // fill restores them.
    g.setXORMode(Color.white);
    g.setColor(Color.black);
    int myPlusWidth = 0;
    int myPlusHeight = 0;
    if (myXorRectangle.width < myMinSize) {
      myPlusWidth = myMinSize - myXorRectangle.width;
    }
    if (myXorRectangle.height < myMinSize) {
      myPlusHeight = myMinSize - myXorRectangle.height;
    }
    g.fillRect(
        myXorRectangle.x,
        myXorRectangle.y,
        myXorRectangle.width + myPlusWidth,
        myXorRectangle.height + myPlusHeight);
   
    g.setPaintMode();
  }

  /**
   * calculates the rectangle which should be drawn from the visibleArea of the followed view
   * @return java.awt.Rectangle
   */
  public Rectangle getFollowedViewBounds() {
		// The visible area is in the followed view's device coordinates; inverting its transformer
		// gives model coordinates, and this view's transformer maps those into overview pixels.
		Rectangle ret = myFollowedView.getVisibleArea();
        // first apply the inverted transformer
        if (myFollowedView.getTransformer() != null) {
       		myFollowedView.getTransformer().inverse(ret);
        }

        // then apply this views transformer
		if (getTransformer() != null) {
        	getTransformer().apply(ret);
        }
		return ret;
  }

  /**
   * Hit-tests a point against the frame, padded to myMinSize like the drawing. The inside test
   * runs first, so the 4-pixel corner zone yields RightBottomZoom only for points just past the
   * frame's right or bottom edge; anything else is OutOfRect.
   */
  public int getPointIndex(int xn, int yn) {       
    int myPlusWidth = 0;
    int myPlusHeight = 0;
    if (myXorRectangle.width < myMinSize) {
      myPlusWidth = myMinSize - myXorRectangle.width;
    }
    if (myXorRectangle.height < myMinSize) {
      myPlusHeight = myMinSize - myXorRectangle.height;
    }
    if ((xn >= myXorRectangle.x) && (xn <= myXorRectangle.x + myXorRectangle.width + myPlusWidth)) {
      if ((yn >= myXorRectangle.y)
          && (yn <= myXorRectangle.y + myXorRectangle.height + myPlusHeight)) {
        return Move;
      }
    }
    if ((Math.abs(myXorRectangle.x + myPlusWidth + myXorRectangle.width - xn) < 4)
        && (Math.abs(myXorRectangle.y + myPlusHeight + myXorRectangle.height - yn) < 4)) {
      return RightBottomZoom;
    }
    
    return OutOfRect;
  }

  public void hideGhost() {
    if (!canDraw()) {
      return;
    }
    if (myXorRectangle == null) return;
    Graphics g = getView().getViewGraphics();
    if (g == null) {
      return;
    }
    drawXORRect(g);
    g.dispose();
  }

  public void interactorChanged(ManagerViewEvent e) {}

  public void mouseClicked(MouseEvent e) {}

  public void mouseDragged(MouseEvent e) {
    Container parent = myFollowedView.getParentContainer();
    // The press offset turns the cursor position into the frame's new top-left corner, then this
    // view's inverse transformer maps it into model coordinates.
    Point myPoint = new Point(e.getX() + _dx, e.getY() + _dy);

    // inverse the transformer of this interactor
    if (getTransformer() != null) {
      getTransformer().inverse(myPoint);
    }

    // test on parent container -> it means that the followed view is inside a scroller
    if (parent instanceof Scroller) {
      // Inside a scroller, a press outside the frame was already handled in mousePressed, so
      // dragging it does nothing.
      if (myDragMode == OutOfRect) {
        return;
      }

      if (myDragMode == Move) {
        // Mapping through the followed view's transformer gives the followed view's coordinates
        // that the scroller is positioned to.
        Transformer tr = myFollowedView.getTransformer();
        if (tr != null) {
          tr.apply(myPoint);
        }  
        ((Scroller) parent).setScrollPosition(myPoint);
        return;
      }
      
      hideGhost();
	  dragXorRectangle(e.getX(), e.getY());
      hideGhost();

    }
    else {
	  // no scroller exists, move followed view with own trafo
	  if (myFollowedView.getTransformer() != null) {
        // Without a scroller the followed view is panned through its transformer: the values
        // passed are the difference between the transformed origin and the transformed frame
        // corner, and a view with no transformer gets one built from the point.
        FloatPoint point = new FloatPoint(0, 0);
        FloatPoint help = new FloatPoint(myPoint.x, myPoint.y);
        Transformer tr = myFollowedView.getTransformer();
        tr.apply(point);
        tr.apply(help);
        tr.setValues(point.x - help.x, point.y - help.y);
        myFollowedView.setTransformer(tr);
	  } else {
	  	myFollowedView.setTransformer(new Transformer(myPoint));
	  }
	  myFollowedView.repaintView();
    }
  }

  public void mouseEntered(MouseEvent e) {}

  public void mouseExited(MouseEvent e) {}

  /**
   * The hit-test mode doubles as the cursor type, so the cursor shows what a press here would do.
   */
  public void mouseMoved(MouseEvent e) {
    ((Component) e.getSource())
        .setCursor(Cursor.getPredefinedCursor(getPointIndex(e.getX(), e.getY())));
  }

  public void mousePressed(MouseEvent e) {
    // read the attributes of the followed view
    myXorRectangle = getFollowedViewBounds();
    x0 = myXorRectangle.x;
    y0 = myXorRectangle.y;
    width0 = myXorRectangle.width;
    height0 = myXorRectangle.height;

    // set the reaction mode    
    myDragMode = getPointIndex(e.getX(), e.getY());
    
    // test on outOfRect event
    if (myDragMode == OutOfRect) {
     
      // Outside the frame, the frame is recentred on the click: a 40x20 frame clicked at (100,100)
      // gets its corner at (80,90).
      int myWidth = myXorRectangle.width;
      int myHeight = myXorRectangle.height;
      int myNewX = e.getX() - myWidth/2;
      int myNewY = e.getY() - myHeight/2;
      
      // hide the last rectangle drawing
      hideGhost();
      // set the new xor rect position from 'e'
      myXorRectangle.x = myNewX;
      myXorRectangle.y = myNewY;
      
      // get parent container -> if it is of type Scroller -> call setScrollPosition
      Point fromClick = new Point(myNewX, myNewY);
      // inverse the transformer of this interactor
      if (getTransformer() != null) {
        getTransformer().inverse(fromClick);
      }
      if (myFollowedView.getTransformer() == null) {
      	myFollowedView.setTransformer(new Transformer());
      }
      
      Container parent = myFollowedView.getParentContainer();
      if (parent instanceof Scroller) {
        Transformer tr = myFollowedView.getTransformer();
        if (tr != null) {
          tr.apply(fromClick);
        }  
        ((Scroller) parent).setScrollPosition(fromClick);
        // draw the rectangle
        drawGhost();
        // repaint own view
        getView().repaintView();
      }
    }  
        
    // The offset is taken after any recentring, so a following drag continues from the new frame
    // position.
    _dx = myXorRectangle.x - e.getX();
    _dy = myXorRectangle.y - e.getY();
  }

  public void mouseReleased(MouseEvent e) {
    if (!((myDragMode == Move) || (myDragMode == OutOfRect) ||  (myDragMode == -1))) {
      // The zoom factor is the ratio of the old width to the new one, with the old width floored
      // at 4; for example, shrinking a 100-wide frame to 50 zooms by 2. A zero-width result
      // performs no zoom.
      if (myXorRectangle.width != 0) {
        float f = (float) Math.max(4, width0) / Math.abs(myXorRectangle.width);
        // perform scaling with ultimate visible rectangle
        getManager().zoomView(myFollowedView, new Point(0, 0), f, f, true);
      }
    }
    
    // Resetting to -1 makes a release without a preceding press do nothing.
    myDragMode = -1;
  }

  public void transformerChanged(ManagerViewEvent e) {
    if (e.getSource() == myFollowedView) {
      validate();
    }
  }

  /**
   * Fits this view's transformer to the content. The manager's bounds are extended to include the
   * origin, padded by 300 on width and height, and joined with the followed view's visible area in
   * model coordinates. It returns without change when there is no manager, no bounds or a zero
   * dimension.
   */
  public synchronized void validate() {
    if (getManager() == null) {
      return;
    }
    Rectangle bounds = getManager().bounds();
    if (bounds == null) {
      return;
    }
    bounds.add(new Point(0, 0));
    bounds.width += 300;
    bounds.height += 300;
    Rectangle vbox = myFollowedView.getVisibleArea();
    Transformer myFollowedTransformer = myFollowedView.getTransformer();
    if (myFollowedTransformer != null) {
      myFollowedTransformer.inverse(vbox);
    }
    bounds.add(vbox);
    if (bounds.width == 0) {
      return;
    }
    if (bounds.height == 0) {
      return;
    }
    Dimension d = getView().getSize();
    float sx = 1.0f;
    float sy = 1.0f;

    // Example: a 200x100 view over 400x400 bounds gives sx=0.5 and sy=0.25, so both become 0.25
    // and the content fits in height.
    if (isProportionalAttr) {
      sx = (float) d.width / (float) bounds.width;
      sy = (float) d.height / (float) bounds.height;

      float scale = Math.min(sx, sy);
      sx = scale;
      sy = scale;
    }
    else {
      sx = (float) d.width / (float) bounds.width;
      sy = (float) d.height / (float) bounds.height;
    }
    // This translation moves the bounds' top-left corner to the view's origin.
    float dx = -sx * bounds.x;
    float dy = -sy * bounds.y;

    Transformer old = getView().getTransformer();
    Transformer nt = new Transformer(sx, 0, 0, sy, dx, dy);
    // An unchanged transformer only needs the frame erased and redrawn; a new one needs a full
    // repaint.
    if (nt.isEqual(old)) { // if no change don't repaint
      hideGhost();
      drawGhost();
    }
    else {
      getView().setTransformer(nt);
      getView().repaintView();
    }
  }

  public void viewRemoved(ManagerViewEvent e) {}
}
