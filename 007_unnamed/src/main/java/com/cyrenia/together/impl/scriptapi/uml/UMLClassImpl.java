/*
 * Wraps a model class for scripts. Its accept replaces the classifier one, so a visitor gets
 * visitClass rather than visitClassifier.
 */
package com.cyrenia.together.impl.scriptapi.uml;

import com.cyrenia.openapi.scriptapi.UML.UMLClass;
import com.cyrenia.openapi.scriptapi.UML.UMLVisitor;

/**
 * Script-API wrapper of a class of the model.
 */
public class UMLClassImpl extends UMLClassifierImpl implements UMLClass {

  public static final String className = "com.cyrenia.together.impl.scriptapi.uml.UMLClassImpl";

  public UMLClassImpl() {
    super();
  }

  public UMLClassImpl(com.cyrenia.openapi.uml.UMLClass element) {
    super(element);
  }

  public void accept(UMLVisitor visitor) {
    visitor.visitClass(this);
  }
}
