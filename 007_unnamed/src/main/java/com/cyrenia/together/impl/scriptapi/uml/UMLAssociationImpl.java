/*
 * Wraps a model association for scripts, building on the link wrapper. Its accept sends the
 * visitor to visitAssociation instead of any link-level visit method.
 */
package com.cyrenia.together.impl.scriptapi.uml;

import com.cyrenia.openapi.scriptapi.UML.UMLAssociation;
import com.cyrenia.openapi.scriptapi.UML.UMLVisitor;

/**
 * Script-API wrapper of an association between two classifiers.
 */
public class UMLAssociationImpl extends UMLLinkImpl implements UMLAssociation {

  public static final String className = "com.cyrenia.together.impl.scriptapi.uml.UMLAssociationImpl";

  public UMLAssociationImpl() {
    super();
  }

  public UMLAssociationImpl(com.cyrenia.openapi.uml.UMLAssociation element) {
    super(element);
  }

  public void accept(UMLVisitor visitor) {
    visitor.visitAssociation(this);
  }
}
