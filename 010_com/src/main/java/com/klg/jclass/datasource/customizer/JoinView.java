/*
 * Computes where a join line is drawn between two table views. getLocations runs from the right
 * edge of the left-hand view to the left edge of the right-hand view, each at a fixed height below
 * the view's top, and getPolygon turns that segment into a thin four-point polygon.
 */
package com.klg.jclass.datasource.customizer;

import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;

class JoinView
{
  Join join;
  TableView parent;
  TableView child;
  /**
   * Vertical distance from a view's top to the point where the line meets it.
   */
  private static int lineOffset = 20;
  
  JoinView(Join join, TableView parent, TableView child)
  {
    this.join = join;
    this.parent = parent;
    this.child = child;
  }
  
  public void getLocations(Point from, Point to)
  {
    if ((from == null) || (to == null)) {
      return;
    }
    Rectangle left = parent.getBounds().x > child.getBounds().x ? 
      child.getBounds() : parent.getBounds();
    Rectangle right = parent.getBounds().x > child.getBounds().x ? 
      parent.getBounds() : child.getBounds();
    
    from.x = (left.x + left.width);
    from.y = (left.y + lineOffset);
    
    to.x = right.x;
    to.y = (right.y + lineOffset);
  }
  
  public Polygon getPolygon()
  {
    Point from = new Point();
    Point to = new Point();
    getLocations(from, to);
    
    // A horizontal line is also widened by 1 in y so the polygon has area. Example: (200,50) to
    // (300,50) gives ys 49, 51, 51, 49.
    int x_delta = 1;
    int y_delta = from.y == to.y ? 1 : 0;
    
    int[] xs = { from.x - x_delta, from.x + x_delta, to.x + x_delta, 
      to.x - x_delta };
    int[] ys = { from.y - y_delta, from.y + y_delta, to.y + y_delta, 
      to.y - y_delta };
    
    return new Polygon(xs, ys, xs.length);
  }
}
