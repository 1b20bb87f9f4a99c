/*
 * Wraps an Enumeration and returns each raw element as a UMLNoteLink made by LegacyFactory.create,
 * or null with no source.
 */
package com.cyrenia.openapi.scriptapi.UML.enums;

import com.cyrenia.openapi.scriptapi.UML.LegacyFactory;
import com.cyrenia.openapi.scriptapi.UML.UMLNoteLink;

import java.util.Enumeration;

public class UMLNoteLinkEnumeration extends UMLLinkEnumeration {

  public UMLNoteLinkEnumeration(Enumeration e) {
    super(e);
  }

  public UMLNoteLink getNextUMLNoteLink() {
    UMLNoteLink next = null;
    if (this.imp != null) {
      next = (UMLNoteLink) LegacyFactory.create(this.imp.nextElement());
    }

    return next;
  }

}
