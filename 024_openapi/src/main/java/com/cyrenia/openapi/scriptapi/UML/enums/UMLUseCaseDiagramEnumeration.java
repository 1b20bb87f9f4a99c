/*
 * Wraps an Enumeration and returns each raw element as a UMLUseCaseDiagram made by
 * LegacyFactory.create, or null with no source.
 */
package com.cyrenia.openapi.scriptapi.UML.enums;

import com.cyrenia.openapi.scriptapi.UML.LegacyFactory;
import com.cyrenia.openapi.scriptapi.UML.UMLUseCaseDiagram;

import java.util.Enumeration;

public class UMLUseCaseDiagramEnumeration extends UMLPackageEnumeration {

  public UMLUseCaseDiagramEnumeration(Enumeration e) {
    super(e);
  }

  public UMLUseCaseDiagram getNextUMLUseCaseDiagram() {
    UMLUseCaseDiagram next = null;
    if (this.imp != null) {
      next = (UMLUseCaseDiagram) LegacyFactory.create(this.imp.nextElement());
    }

    return next;
  }

}
