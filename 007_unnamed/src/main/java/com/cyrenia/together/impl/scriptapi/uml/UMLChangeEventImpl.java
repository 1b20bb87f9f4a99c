/*
 * Wraps a model change event for scripts, building on the event wrapper. Its accept sends the
 * visitor to visitChangeEvent, so visitors can separate it from other events.
 */
package com.cyrenia.together.impl.scriptapi.uml;

import com.cyrenia.openapi.scriptapi.UML.UMLChangeEvent;
import com.cyrenia.openapi.scriptapi.UML.UMLVisitor;

/**
 * Script-API wrapper of the event of a condition becoming true.
 */
public class UMLChangeEventImpl extends UMLEventImpl implements UMLChangeEvent {

  public static final String className = "com.cyrenia.together.impl.scriptapi.uml.UMLChangeEventImpl";

  public UMLChangeEventImpl() {
    super();
  }

  public UMLChangeEventImpl(com.cyrenia.openapi.uml.UMLChangeEvent element) {
    super(element);
  }

  public void accept(UMLVisitor visitor) {
    visitor.visitChangeEvent(this);
  }
}
