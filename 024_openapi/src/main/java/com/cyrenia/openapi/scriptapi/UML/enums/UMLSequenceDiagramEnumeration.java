/*
 * Wraps an Enumeration and returns each raw element as a UMLSequenceDiagram made by
 * LegacyFactory.create, or null with no source.
 */
package com.cyrenia.openapi.scriptapi.UML.enums;

import com.cyrenia.openapi.scriptapi.UML.LegacyFactory;
import com.cyrenia.openapi.scriptapi.UML.UMLSequenceDiagram;

import java.util.Enumeration;

public class UMLSequenceDiagramEnumeration extends UMLInteractionDiagramEnumeration {

  public UMLSequenceDiagramEnumeration(Enumeration e) {
    super(e);
  }

  public UMLSequenceDiagram getNextUMLSequenceDiagram() {
    UMLSequenceDiagram next = null;
    if (this.imp != null) {
      next = (UMLSequenceDiagram) LegacyFactory.create(this.imp.nextElement());
    }

    return next;
  }

}
