/*
 * Wraps an Enumeration and returns each raw element as a UMLSignalEvent made by
 * LegacyFactory.create, or null with no source.
 */
package com.cyrenia.openapi.scriptapi.UML.enums;

import com.cyrenia.openapi.scriptapi.UML.LegacyFactory;
import com.cyrenia.openapi.scriptapi.UML.UMLSignalEvent;

import java.util.Enumeration;

public class UMLSignalEventEnumeration extends UMLEventEnumeration {

  public UMLSignalEventEnumeration(Enumeration e) {
    super(e);
  }

  public UMLSignalEvent getNextUMLSignalEvent() {
    UMLSignalEvent next = null;
    if (this.imp != null) {
      next = (UMLSignalEvent) LegacyFactory.create(this.imp.nextElement());
    }

    return next;
  }

}
