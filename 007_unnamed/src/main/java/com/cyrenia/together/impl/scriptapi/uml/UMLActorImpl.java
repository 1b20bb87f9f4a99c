/*
 * Wraps a model actor for scripts. Its accept overrides the inherited classifier one, so a visitor
 * gets visitActor rather than visitClassifier.
 */
package com.cyrenia.together.impl.scriptapi.uml;

import com.cyrenia.openapi.scriptapi.UML.UMLActor;
import com.cyrenia.openapi.scriptapi.UML.UMLVisitor;

/**
 * Script-API wrapper of an actor.
 */
public class UMLActorImpl extends UMLClassifierImpl implements UMLActor {

  public static final String className = "com.cyrenia.together.impl.scriptapi.uml.UMLActorImpl";

  public UMLActorImpl() {
    super();
  }

  public UMLActorImpl(com.cyrenia.openapi.uml.UMLActor element) {
    super(element);
  }

  public void accept(UMLVisitor visitor) {
    visitor.visitActor(this);
  }
}
