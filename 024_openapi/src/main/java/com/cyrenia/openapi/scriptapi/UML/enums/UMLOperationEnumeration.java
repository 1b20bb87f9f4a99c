/*
 * Wraps an Enumeration and returns each raw element as a UMLOperation made by
 * LegacyFactory.create, or null with no source.
 */
package com.cyrenia.openapi.scriptapi.UML.enums;

import com.cyrenia.openapi.scriptapi.UML.LegacyFactory;
import com.cyrenia.openapi.scriptapi.UML.UMLOperation;

import java.util.Enumeration;

public class UMLOperationEnumeration extends UMLMemberEnumeration {

  public UMLOperationEnumeration(Enumeration e) {
    super(e);
  }

  public UMLOperation getNextUMLOperation() {
    UMLOperation next = null;
    if (this.imp != null) {
      next = (UMLOperation) LegacyFactory.create(this.imp.nextElement());
    }

    return next;
  }

}
