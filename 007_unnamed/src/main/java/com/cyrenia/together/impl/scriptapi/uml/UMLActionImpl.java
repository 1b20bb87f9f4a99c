/*
 * Wraps a model action for scripts. Its accept calls the visitor's visitAction, so a visitor can
 * tell this wrapper from other element wrappers.
 */
package com.cyrenia.together.impl.scriptapi.uml;

import com.cyrenia.openapi.scriptapi.UML.UMLAction;
import com.cyrenia.openapi.scriptapi.UML.UMLVisitor;

/**
 * Script-API wrapper of an action of a state.
 */
public class UMLActionImpl extends UMLElementImpl implements UMLAction {

  public static final String className = "com.cyrenia.together.impl.scriptapi.uml.UMLActionImpl";

  public UMLActionImpl() {
    super();
  }

  public UMLActionImpl(com.cyrenia.openapi.uml.UMLAction element) {
    super(element);
  }

  public void accept(UMLVisitor visitor) {
    visitor.visitAction(this);
  }
}
