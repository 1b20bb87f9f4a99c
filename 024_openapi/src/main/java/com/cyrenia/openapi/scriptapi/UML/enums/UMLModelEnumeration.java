/*
 * Adapts an Enumeration so each raw element passes through LegacyFactory.create before it is
 * returned.
 */
package com.cyrenia.openapi.scriptapi.UML.enums;

import com.cyrenia.openapi.scriptapi.UML.LegacyFactory;
import com.cyrenia.openapi.scriptapi.UML.UMLModel;

import java.util.Enumeration;

public class UMLModelEnumeration implements Enumeration {
  /**
   * May be null, in which case the enumeration reports no elements and every fetch returns null.
   */
  private Enumeration imp;

  public UMLModelEnumeration(Enumeration e) {
    this.imp = e;
  }

  /**
   * Casts the factory result, so a non-model element throws ClassCastException.
   */
  public UMLModel getNextUMLModel() {
    UMLModel next = null;
    if (this.imp != null) {
      next = (UMLModel) LegacyFactory.create(this.imp.nextElement());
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
   * Same conversion as getNextUMLModel, but without the cast.
   */
  public Object nextElement() {
    Object next = null;

    if (this.imp != null) {
      next = LegacyFactory.create(this.imp.nextElement());
    }

    return next;
  }

}
