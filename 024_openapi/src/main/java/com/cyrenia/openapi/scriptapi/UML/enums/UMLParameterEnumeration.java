/*
 * Wraps an Enumeration and returns each raw element as a UMLParameter made by
 * LegacyFactory.create, or null with no source.
 */
package com.cyrenia.openapi.scriptapi.UML.enums;

import com.cyrenia.openapi.scriptapi.UML.LegacyFactory;
import com.cyrenia.openapi.scriptapi.UML.UMLParameter;

import java.util.Enumeration;

public class UMLParameterEnumeration extends UMLElementEnumeration {

  public UMLParameterEnumeration(Enumeration e) {
    super(e);
  }

  public UMLParameter getNextUMLParameter() {
    UMLParameter next = null;
    if (this.imp != null) {
      next = (UMLParameter) LegacyFactory.create(this.imp.nextElement());
    }

    return next;
  }

}
