/*
 * Wraps a model attribute for scripts, building on the member wrapper. Its accept sends the
 * visitor to visitAttribute, so attributes can be told apart from other members.
 */
package com.cyrenia.together.impl.scriptapi.uml;

import com.cyrenia.openapi.scriptapi.UML.UMLAttribute;
import com.cyrenia.openapi.scriptapi.UML.UMLVisitor;

/**
 * Script-API wrapper of an attribute of a classifier.
 */
public class UMLAttributeImpl extends UMLMemberImpl implements UMLAttribute {

  public static final String className = "com.cyrenia.together.impl.scriptapi.uml.UMLAttributeImpl";

  public UMLAttributeImpl() {
    super();
  }

  public UMLAttributeImpl(com.cyrenia.openapi.uml.UMLAttribute element) {
    super(element);
  }

  public void accept(UMLVisitor visitor) {
    visitor.visitAttribute(this);
  }
}
