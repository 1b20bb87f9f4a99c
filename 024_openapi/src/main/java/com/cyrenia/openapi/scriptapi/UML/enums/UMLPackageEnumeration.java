/*
 * Wraps an Enumeration and returns each raw element as a UMLPackage made by LegacyFactory.create,
 * or null with no source.
 */
package com.cyrenia.openapi.scriptapi.UML.enums;

import com.cyrenia.openapi.scriptapi.UML.LegacyFactory;
import com.cyrenia.openapi.scriptapi.UML.UMLPackage;

import java.util.Enumeration;

public class UMLPackageEnumeration extends UMLGeneralizableElementEnumeration {

  public UMLPackageEnumeration(Enumeration e) {
    super(e);
  }

  public UMLPackage getNextUMLPackage() {
    UMLPackage next = null;
    if (this.imp != null) {
      next = (UMLPackage) LegacyFactory.create(this.imp.nextElement());
    }

    return next;
  }

}
