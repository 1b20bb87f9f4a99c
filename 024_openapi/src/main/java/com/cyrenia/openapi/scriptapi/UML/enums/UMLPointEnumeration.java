/*
 * Passes a source Enumeration's elements through unchanged, with a typed accessor for
 * java.awt.Point values.
 */
package com.cyrenia.openapi.scriptapi.UML.enums;

import java.awt.Point;
import java.util.Enumeration;

public class UMLPointEnumeration implements Enumeration {
  private Enumeration imp;

  public UMLPointEnumeration(Enumeration e) {
    this.imp = e;
  }

  public Point getNextPoint() {
    Point next = null;
    if (this.imp != null) {
      // Elements are cast directly with no factory step, so each one must already be a Point.
      next = (Point) this.imp.nextElement();
    }

    return next;
  }

  public boolean hasMoreElements() {
    boolean hasMore = false;

    if (this.imp != null) {
      hasMore = this.imp.hasMoreElements();
    }

    return hasMore;
  }

  /**
   * Returns the raw element, and null when no source was given.
   */
  public Object nextElement() {
    Object next = null;

    if (this.imp != null) {
      next = this.imp.nextElement();
    }

    return next;
  }

}
