/*
 * Wraps a message link for scripts. Condition, send and receive times, message type, parameter
 * string, synchronization and periodic flag are read directly from the model message. The called
 * operation is converted through LegacyFactory.create and cast to UMLOperation. Each getter casts
 * the bound element first, so it must be a model message; visitors go to their message callback.
 */
package com.cyrenia.together.impl.scriptapi.uml;

import com.cyrenia.openapi.scriptapi.UML.LegacyFactory;
import com.cyrenia.openapi.scriptapi.UML.UMLMessage;
import com.cyrenia.openapi.scriptapi.UML.UMLOperation;
import com.cyrenia.openapi.scriptapi.UML.UMLVisitor;

public class UMLMessageImpl extends UMLLinkImpl implements UMLMessage {

  public static final String className = "com.cyrenia.together.impl.scriptapi.uml.UMLMessageImpl";

  public UMLMessageImpl() {
    super();
  }

  public UMLMessageImpl(com.cyrenia.openapi.uml.UMLMessage id) {
    super(id);
  }

  public void accept(UMLVisitor v) {
    v.visitMessage(this);
  }

  public String getCondition() {
    return getMessage().getCondition();
  }

  public String getMessageReceiveTime() {
    return getMessage().getMessageReceiveTime();
  }

  public String getMessageSendTime() {
    return getMessage().getMessageSendTime();
  }

  public String getMessageType() {
    return getMessage().getMessageType();
  }

  /**
   * Throws a ClassCastException if the factory result is not an operation wrapper.
   */
  public UMLOperation getOperation() {
    return (UMLOperation) LegacyFactory.create(getMessage().getOperation());
  }

  public String getParametersString() {
    return getMessage().getParametersString();
  }

  public String getSynchronization() {
    return getMessage().getSynchronization();
  }

  public boolean isPeriodic() {
    return getMessage().isPeriodic();
  }

  private com.cyrenia.openapi.uml.UMLMessage getMessage() {
    return (com.cyrenia.openapi.uml.UMLMessage) getIdentityObject();
  }
}
