/*
 * Wraps an Enumeration and returns each raw element as a UMLState made by LegacyFactory.create, or
 * null with no source.
 */
package com.cyrenia.openapi.scriptapi.UML.enums;

import com.cyrenia.openapi.scriptapi.UML.LegacyFactory;
import com.cyrenia.openapi.scriptapi.UML.UMLState;

import java.util.Enumeration;

public class UMLStateEnumeration extends UMLElementEnumeration {

  public UMLStateEnumeration(Enumeration e) {
    super(e);
  }

  public UMLState getNextUMLState() {
    UMLState next = null;
    if (this.imp != null) {
      next = (UMLState) LegacyFactory.create(this.imp.nextElement());
    }

    return next;
  }

}
