/*
 * Wraps a liferect for scripts. The incoming and outgoing message lists are wrapped in new
 * enumerations on each call. The owning object is converted through LegacyFactory.create and cast
 * to UMLObject, and visitors go to their liferect callback. Each getter first casts the bound
 * element to the model liferect type.
 */
package com.cyrenia.together.impl.scriptapi.uml;

import com.cyrenia.openapi.scriptapi.UML.LegacyFactory;
import com.cyrenia.openapi.scriptapi.UML.UMLLiferect;
import com.cyrenia.openapi.scriptapi.UML.UMLObject;
import com.cyrenia.openapi.scriptapi.UML.UMLVisitor;
import com.cyrenia.openapi.scriptapi.UML.enums.UMLMessageEnumeration;

public class UMLLiferectImpl extends UMLElementImpl implements UMLLiferect {
  
  public static final String className = "com.cyrenia.together.impl.scriptapi.uml.UMLLiferectImpl";
  
  public UMLLiferectImpl() {
    super();
  }
  
  public UMLLiferectImpl(com.cyrenia.openapi.uml.UMLLiferect id) {
    super(id);
  }
  
  public void accept(UMLVisitor v) {
    v.visitLiferect(this);
  }
  
  public UMLMessageEnumeration getIncomingMessages() {
    return new UMLMessageEnumeration(getLiferect().incomingMessages());
  }
  
  /**
   * Throws a ClassCastException if the factory result is not an object wrapper.
   */
  public UMLObject getObject() {
    return (UMLObject) LegacyFactory.create(getLiferect().getObject());
  }
  
  public UMLMessageEnumeration getOutgoingMessages() {
    return new UMLMessageEnumeration(getLiferect().outgoingMessages());
  }

  private com.cyrenia.openapi.uml.UMLLiferect getLiferect() {
    return (com.cyrenia.openapi.uml.UMLLiferect) getIdentityObject();
  }
  
}
