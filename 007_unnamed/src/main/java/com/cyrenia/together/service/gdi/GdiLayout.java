/*
 * Declares diagram layout: a run driven by GdiLayoutParameters, which can also be checked as
 * enabled or current, plus per-node size, link routing, move and resize queries.
 */
package com.cyrenia.together.service.gdi;

import com.cyrenia.together.component.twl.TwlLink;
import com.cyrenia.together.component.twl.TwlNode;

import java.awt.Point;
import java.awt.Rectangle;

public interface GdiLayout {

  public void doLayout(GdiLayoutParameters gdiLayoutParameters);
  
  public boolean isLayoutActual(GdiLayoutParameters gdiLayoutParameters);
  
  public boolean isLayoutEnabled(GdiLayoutParameters gdiLayoutParameters);
        
  public Rectangle getPosition(TwlNode twlNode);
        
  public void setDefaultSize(TwlNode twlNode);
        
  public boolean canSetDefaultSize(TwlNode twlNode);

  public void routeLinks(TwlNode twlNode);

  public boolean isResizable(TwlNode twlNode);
        
  public boolean isMovable(TwlNode twlNode);
        
  /**
   * A link's position is a Point array, unlike a node's single Rectangle.
   */
  public Point[] getPosition(TwlLink twlLink);
        
} // end interface
