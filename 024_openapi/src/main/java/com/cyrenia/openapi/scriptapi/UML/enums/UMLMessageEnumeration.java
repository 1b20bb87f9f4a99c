/*
 * Wraps an Enumeration and returns each raw element as a UMLMessage made by LegacyFactory.create,
 * or null when no source was given.
 */
package com.cyrenia.openapi.scriptapi.UML.enums;

import com.cyrenia.openapi.scriptapi.UML.LegacyFactory;
import com.cyrenia.openapi.scriptapi.UML.UMLMessage;

import java.util.Enumeration;

public class UMLMessageEnumeration extends UMLLinkEnumeration {

  public UMLMessageEnumeration(Enumeration e) {
    super(e);
  }

  public UMLMessage getNextUMLMessage() {
    UMLMessage next = null;
    if (this.imp != null) {
      next = (UMLMessage) LegacyFactory.create(this.imp.nextElement());
    }

    return next;
  }

}
