/*
 * Wraps an Enumeration and returns each raw element as a UMLStateDiagram made by
 * LegacyFactory.create, or null with no source.
 */
package com.cyrenia.openapi.scriptapi.UML.enums;

import com.cyrenia.openapi.scriptapi.UML.LegacyFactory;
import com.cyrenia.openapi.scriptapi.UML.UMLStateDiagram;

import java.util.Enumeration;

public class UMLStateDiagramEnumeration extends UMLPackageEnumeration {

  public UMLStateDiagramEnumeration(Enumeration e) {
    super(e);
  }

  public UMLStateDiagram getNextUMLStateDiagram() {
    UMLStateDiagram next = null;
    if (this.imp != null) {
      next = (UMLStateDiagram) LegacyFactory.create(this.imp.nextElement());
    }

    return next;
  }

}
