/*
 * Passes a source Enumeration's elements through unchanged, with a typed accessor for String
 * values.
 */
package com.cyrenia.openapi.scriptapi.UML.enums;

import java.util.Enumeration;

public class UMLStringEnumeration implements Enumeration {
  private Enumeration imp;

  public UMLStringEnumeration(Enumeration e) {
    this.imp = e;
  }

  public String getNextString() {
    String next = null;
    if (this.imp != null) {
      // Elements are cast directly with no factory step, so each one must already be a String.
      next = (String) this.imp.nextElement();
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
