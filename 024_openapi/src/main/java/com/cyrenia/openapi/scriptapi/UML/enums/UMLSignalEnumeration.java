/*
 * Wraps an Enumeration and returns each raw element as a UMLSignal made by LegacyFactory.create,
 * or null with no source.
 */
package com.cyrenia.openapi.scriptapi.UML.enums;

import com.cyrenia.openapi.scriptapi.UML.LegacyFactory;
import com.cyrenia.openapi.scriptapi.UML.UMLSignal;

import java.util.Enumeration;

public class UMLSignalEnumeration extends UMLGeneralizableElementEnumeration {

  public UMLSignalEnumeration(Enumeration e) {
    super(e);
  }

  public UMLSignal getNextUMLSignal() {
    UMLSignal next = null;
    if (this.imp != null) {
      next = (UMLSignal) LegacyFactory.create(this.imp.nextElement());
    }

    return next;
  }

}
