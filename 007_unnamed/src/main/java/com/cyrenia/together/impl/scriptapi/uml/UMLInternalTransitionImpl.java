/*
 * Wraps an internal transition. Single results (action, event) are turned into script wrappers
 * through LegacyFactory.create and cast. List results (actions, sent messages) are wrapped in a
 * new enumeration per call. The guard and send-clause strings pass through unchanged. Every getter
 * casts the bound element via getInternalTransition, so the element must be a model internal
 * transition.
 */
package com.cyrenia.together.impl.scriptapi.uml;

import com.cyrenia.openapi.scriptapi.UML.LegacyFactory;
import com.cyrenia.openapi.scriptapi.UML.UMLAction;
import com.cyrenia.openapi.scriptapi.UML.UMLEvent;
import com.cyrenia.openapi.scriptapi.UML.UMLInternalTransition;
import com.cyrenia.openapi.scriptapi.UML.UMLVisitor;
import com.cyrenia.openapi.scriptapi.UML.enums.UMLActionEnumeration;
import com.cyrenia.openapi.scriptapi.UML.enums.UMLMessageEnumeration;

public class UMLInternalTransitionImpl extends UMLElementImpl implements UMLInternalTransition {
  
  public static final String className = "com.cyrenia.together.impl.scriptapi.uml.UMLInternalTransitionImpl";
  
  public UMLInternalTransitionImpl() {
    super();
  }
  
  public UMLInternalTransitionImpl(com.cyrenia.openapi.uml.UMLInternalTransition id) {
    super(id);
  }
  
  public void accept(UMLVisitor v) {
    v.visitInternalTransition(this);
  }
  
  public UMLAction getAction() {
    return (UMLAction) LegacyFactory.create(getInternalTransition().getAction());
  }
  
  /**
   * Returns the full action list, whereas getAction converts only the single action the model link
   * returns.
   */
  public UMLActionEnumeration getActions() {
    return new UMLActionEnumeration(getInternalTransition().actions());
  }
  
  public UMLEvent getEvent() {
    return (UMLEvent) LegacyFactory.create(getInternalTransition().getEvent());
  }
  
  public String getGuardCondition() {
    return getInternalTransition().getGuardCondition();
  }
  
  public String getSendClause() {
    return getInternalTransition().getSendClause();
  }
  
  /**
   * The script-facing name differs from the model method, sentMessages, that supplies the data.
   */
  public UMLMessageEnumeration getSendedMessages() {
    return new UMLMessageEnumeration(getInternalTransition().sentMessages());
  }

  private com.cyrenia.openapi.uml.UMLInternalTransition getInternalTransition() {
    return (com.cyrenia.openapi.uml.UMLInternalTransition) getIdentityObject();
  }
  
}
