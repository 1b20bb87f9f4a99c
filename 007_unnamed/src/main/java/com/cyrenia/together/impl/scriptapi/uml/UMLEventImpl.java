/*
 * Base wrapper for events. The parameter and target queries cast the bound element to the model
 * event type on each call and read their answer from it.
 */
package com.cyrenia.together.impl.scriptapi.uml;

import com.cyrenia.openapi.scriptapi.UML.UMLEvent;

public abstract class UMLEventImpl extends UMLElementImpl implements UMLEvent {
  
  public UMLEventImpl() {
    super();
  }
  
  public UMLEventImpl(com.cyrenia.openapi.uml.UMLEvent id) {
    super(id);
  }
  
  public String getParameters() {
    return getEvent().getParameters();
  }
  
  public String getTarget() {
    return getEvent().getTarget();
  }
  
  private com.cyrenia.openapi.uml.UMLEvent getEvent() {
    return (com.cyrenia.openapi.uml.UMLEvent) getIdentityObject();
  }
  
  public com.cyrenia.openapi.uml.UMLEvent myEvent;
}
