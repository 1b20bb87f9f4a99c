/*
 * Wraps an Enumeration and returns each raw element as a UMLNote made by LegacyFactory.create, or
 * null with no source.
 */
package com.cyrenia.openapi.scriptapi.UML.enums;

import com.cyrenia.openapi.scriptapi.UML.LegacyFactory;
import com.cyrenia.openapi.scriptapi.UML.UMLNote;

import java.util.Enumeration;

public class UMLNoteEnumeration extends UMLLinkEnumeration {

  public UMLNoteEnumeration(Enumeration e) {
    super(e);
  }

  public UMLNote getNextUMLNote() {
    UMLNote next = null;
    if (this.imp != null) {
      next = (UMLNote) LegacyFactory.create(this.imp.nextElement());
    }

    return next;
  }

}
