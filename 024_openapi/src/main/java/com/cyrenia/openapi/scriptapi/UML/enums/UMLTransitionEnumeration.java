/*
 * Wraps an Enumeration and returns each raw element as a UMLTransition made by
 * LegacyFactory.create, or null with no source.
 */
package com.cyrenia.openapi.scriptapi.UML.enums;

import com.cyrenia.openapi.scriptapi.UML.LegacyFactory;
import com.cyrenia.openapi.scriptapi.UML.UMLTransition;

import java.util.Enumeration;

public class UMLTransitionEnumeration extends UMLLinkEnumeration {

  public UMLTransitionEnumeration(Enumeration e) {
    super(e);
  }

  public UMLTransition getNextUMLTransition() {
    UMLTransition next = null;
    if (this.imp != null) {
      next = (UMLTransition) LegacyFactory.create(this.imp.nextElement());
    }

    return next;
  }

}
