/*
 * Wraps a model call event for scripts, building on the event wrapper. Its accept sends the
 * visitor to visitCallEvent, marking this event kind for visitors.
 */
package com.cyrenia.together.impl.scriptapi.uml;

import com.cyrenia.openapi.scriptapi.UML.UMLCallEvent;
import com.cyrenia.openapi.scriptapi.UML.UMLVisitor;

/**
 * Script-API wrapper of the event of an operation being called.
 */
public class UMLCallEventImpl extends UMLEventImpl implements UMLCallEvent {

  public static final String className = "com.cyrenia.together.impl.scriptapi.uml.UMLCallEventImpl";

  public UMLCallEventImpl() {
    super();
  }

  public UMLCallEventImpl(com.cyrenia.openapi.uml.UMLCallEvent element) {
    super(element);
  }

  public void accept(UMLVisitor visitor) {
    visitor.visitCallEvent(this);
  }
}
