/*
 * Wraps an Enumeration and returns each raw element as a UMLTimeEvent made by
 * LegacyFactory.create, or null with no source.
 */
package com.cyrenia.openapi.scriptapi.UML.enums;

import com.cyrenia.openapi.scriptapi.UML.LegacyFactory;
import com.cyrenia.openapi.scriptapi.UML.UMLTimeEvent;

import java.util.Enumeration;

public class UMLTimeEventEnumeration extends UMLEventEnumeration {

  public UMLTimeEventEnumeration(Enumeration e) {
    super(e);
  }

  public UMLTimeEvent getNextUMLTimeEvent() {
    UMLTimeEvent next = null;
    if (this.imp != null) {
      next = (UMLTimeEvent) LegacyFactory.create(this.imp.nextElement());
    }

    return next;
  }

}
