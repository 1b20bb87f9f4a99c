/*
 * Wraps an Enumeration and returns each raw element as a UMLUseCase made by LegacyFactory.create,
 * or null with no source.
 */
package com.cyrenia.openapi.scriptapi.UML.enums;

import com.cyrenia.openapi.scriptapi.UML.LegacyFactory;
import com.cyrenia.openapi.scriptapi.UML.UMLUseCase;

import java.util.Enumeration;

public class UMLUseCaseEnumeration extends UMLClassifierEnumeration {

  public UMLUseCaseEnumeration(Enumeration e) {
    super(e);
  }

  public UMLUseCase getNextUMLUseCase() {
    UMLUseCase next = null;
    if (this.imp != null) {
      next = (UMLUseCase) LegacyFactory.create(this.imp.nextElement());
    }

    return next;
  }

}
