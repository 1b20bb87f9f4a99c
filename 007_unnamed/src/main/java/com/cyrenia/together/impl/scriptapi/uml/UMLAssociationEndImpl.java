/*
 * Wraps one end of a model association for scripts. Its accept sends the visitor to
 * visitAssociationEnd, which lets a visitor handle ends apart from other elements.
 */
package com.cyrenia.together.impl.scriptapi.uml;

import com.cyrenia.openapi.scriptapi.UML.UMLAssociationEnd;
import com.cyrenia.openapi.scriptapi.UML.UMLVisitor;

/**
 * Script-API wrapper of one end of an association.
 */
public class UMLAssociationEndImpl extends UMLElementImpl implements UMLAssociationEnd {

  public static final String className = "com.cyrenia.together.impl.scriptapi.uml.UMLAssociationEndImpl";

  public UMLAssociationEndImpl() {
    super();
  }

  public UMLAssociationEndImpl(com.cyrenia.openapi.uml.UMLAssociationEnd element) {
    super(element);
  }

  public void accept(UMLVisitor visitor) {
    visitor.visitAssociationEnd(this);
  }
}
