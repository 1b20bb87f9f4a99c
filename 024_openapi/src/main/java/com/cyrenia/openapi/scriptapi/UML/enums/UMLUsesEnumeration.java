/*
 * Wraps an Enumeration and returns each raw element as a UMLUses made by LegacyFactory.create, or
 * null with no source.
 */
package com.cyrenia.openapi.scriptapi.UML.enums;

import com.cyrenia.openapi.scriptapi.UML.LegacyFactory;
import com.cyrenia.openapi.scriptapi.UML.UMLUses;

import java.util.Enumeration;

public class UMLUsesEnumeration extends UMLLinkEnumeration {

  public UMLUsesEnumeration(Enumeration e) {
    super(e);
  }

  public UMLUses getNextUMLUses() {
    UMLUses next = null;
    if (this.imp != null) {
      next = (UMLUses) LegacyFactory.create(this.imp.nextElement());
    }

    return next;
  }

}
