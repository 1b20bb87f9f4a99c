/*
 * Draws a condition as a filled hexagon whose left and right ends come to a point DELTA_X wide,
 * with dashed vertical lines for each registered lifeline. Callers add, remove and clear those
 * lifelines through myVertLine. drawRectangle fills and outlines the hexagon first and then draws
 * the lines, so the lines appear on top of the fill. When selected, the condition paints a
 * FOCUS_WIDTH wide strip centred in its bounds.
 */
package com.cyrenia.together.impl.gdi.gde.octopus.SYSEQLayouter;

import com.cyrenia.together.impl.gdi.agk.FocusedSelection;
import com.cyrenia.together.impl.gdi.agk.RectangleFocused;
import com.cyrenia.together.impl.gdi.agk.Transformer;
import com.cyrenia.together.impl.gdi.gde.octopus.OctopusGraphRectangle;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.Vector;

public class SYSEQCondition extends OctopusGraphRectangle {

  public static final int
    FOCUS_WIDTH = 20;
  public static final int
    DELTA_X = 20;
  /**
   * Created on the first addVertLine call and set back to null by clearVertLine; while it is null,
   * drawRectangle stops after drawing the hexagon.
   */
  public Vector
    myVertLine = null;

  // --------------------------------------------------

  public void addVertLine(SYSEQLifeLine line) {
    if (myVertLine == null) myVertLine = new Vector();
    myVertLine.add(line);
  }

  public void clearVertLine() {
    if (myVertLine == null) return;
    myVertLine.removeAllElements();
    myVertLine = null;
  }

  public boolean contains(Point p, Transformer t) {
    return bounds().contains(p.x,p.y);
  }

  public void drawLifelineFocus(Graphics g, Transformer t) {
    Rectangle rect = bounds();
    if (t != null) t.apply(rect);
    // The focus strip is centred: for x=0 and width 100 it starts at x=40 and is 20 wide.
    g.drawRect(rect.x + (rect.width - FOCUS_WIDTH)/2,
               rect.y,
               FOCUS_WIDTH,
               rect.height);
  }

  public void drawRectangle(Graphics g, Rectangle clip, Transformer t) {
    Rectangle rect 	= bounds();
    Polygon   rectP 	= null;

    int minY, maxY, x;
    // minY and maxY are read before the transform, in model coordinates, so that they can be
    // combined with each lifeline's untransformed middle below.
    minY = rect.y;
    maxY = rect.y + rect.height;

    // create the polygon
    if (t != null) t.apply(rect);
    rectP = new Polygon();
    // For x=0, y=0, width 100 and height 40, the points are (20,0), (80,0), (100,20), (80,40),
    // (20,40) and (0,20).
    rectP.addPoint(rect.x + DELTA_X, rect.y);
    rectP.addPoint(rect.x + rect.width - DELTA_X, rect.y);
    rectP.addPoint(rect.x + rect.width, rect.y + rect.height / 2);
    rectP.addPoint(rect.x + rect.width - DELTA_X, rect.y + rect.height);
    rectP.addPoint(rect.x + DELTA_X, rect.y + rect.height);
    rectP.addPoint(rect.x, rect.y + rect.height / 2);

    // draw
    g.setColor(getBackground());
    g.fillPolygon(rectP);
    g.setColor(getForeground());
    g.drawPolygon(rectP);

    // draw the vertLine
    if (myVertLine == null) return;
    Object[] list 	= null;
    Point    source     	= null;
    Point    destination	= null;

    list 		= myVertLine.toArray();
    source 	 	= new Point();
    destination 	= new Point();

    for (int i=0; i<list.length; i++) {

      // The model x of the lifeline's middle is paired with the condition's model top and bottom,
      // and both points are transformed together, so the line spans exactly the condition's
      // height.
      x = ((SYSEQLifeLine)list[i]).getMiddle();

      source.x 		= x;
      source.y 		= minY;

      destination.x 	= x;
      destination.y 	= maxY;

      if (t != null) {
        t.apply(source);
        t.apply(destination);
      }

      ((SYSEQLifeLine)list[i]).drawLine(g, source.x, source.y, destination.x, destination.y);

    }

  }

  public Rectangle getInternalBounds() {
    return getInternalBounds(null);
  }

  /**
   * Returns the area between the pointed ends; x=0 and width 100 give x=20 and width 60. DELTA_X
   * is subtracted after the transform.
   */
  public Rectangle getInternalBounds(Transformer t) {
    Rectangle r = bounds();
    if (t != null) t.apply(r);
    r.x += DELTA_X;
    r.width -= 2*DELTA_X;
    return r;
  }

  public FocusedSelection makeFocusedSelection() {

    return new RectangleFocused(this,false) {
      public void paintFocus(Graphics g, Rectangle cr, Transformer t) {
        drawLifelineFocus(g, t);
      }
    };

  }

  /**
   * Returns the given line even when it was not in the list; it returns null only when no line has
   * been added.
   */
  public SYSEQLifeLine removeVertLine(SYSEQLifeLine line) {
    if (myVertLine == null) return null;
    myVertLine.remove(line);
    return line;
  }

}
