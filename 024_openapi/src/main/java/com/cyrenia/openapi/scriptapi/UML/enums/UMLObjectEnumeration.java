/*
 * Wraps an Enumeration and returns each raw element as a UMLObject made by LegacyFactory.create,
 * or null with no source.
 */
package com.cyrenia.openapi.scriptapi.UML.enums;

import com.cyrenia.openapi.scriptapi.UML.LegacyFactory;
import com.cyrenia.openapi.scriptapi.UML.UMLObject;

import java.util.Enumeration;

public class UMLObjectEnumeration extends UMLElementEnumeration {

  public UMLObjectEnumeration(Enumeration e) {
    super(e);
  }

  public UMLObject getNextUMLObject() {
    UMLObject next = null;
    if (this.imp != null) {
      next = (UMLObject) LegacyFactory.create(this.imp.nextElement());
    }

    return next;
  }

}
