/*
 * Collects Polygon and element pairs; GdiDiagram.createImagemap takes one.
 */
package com.cyrenia.together.service.gdi;

import com.cyrenia.together.component.twl.TwlElement;

import java.awt.Polygon;

public interface GdiMapBuilder {
  
  public void addPolygon(Polygon polygon, TwlElement twlElement);
  
} // end interface
