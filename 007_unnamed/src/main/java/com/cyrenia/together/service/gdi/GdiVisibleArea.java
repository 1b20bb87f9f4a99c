/*
 * Controls the visible part of a diagram: scroll to an element, set the origin, read the
 * rectangle.
 */
package com.cyrenia.together.service.gdi;

import com.cyrenia.together.component.twl.TwlElement;

import java.awt.Point;
import java.awt.Rectangle;

public interface GdiVisibleArea {
  
  public void scrollTo(TwlElement twlElement);

  public void setOrigin(Point point);
  
  public Rectangle getRectangle();
  
} // end interface
