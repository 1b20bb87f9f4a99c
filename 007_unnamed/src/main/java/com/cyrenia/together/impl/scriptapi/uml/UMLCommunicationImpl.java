/*
 * Wraps a communication link for scripts. All link queries are inherited, and accept sends a
 * visitor to its communication-specific callback instead of the generic element one.
 */
package com.cyrenia.together.impl.scriptapi.uml;

import com.cyrenia.openapi.scriptapi.UML.UMLCommunication;
import com.cyrenia.openapi.scriptapi.UML.UMLVisitor;

public class UMLCommunicationImpl extends UMLLinkImpl implements UMLCommunication {

  public static final String className = "com.cyrenia.together.impl.scriptapi.uml.UMLCommunicationImpl";

  public UMLCommunicationImpl() {
    super();
  }

  public UMLCommunicationImpl(com.cyrenia.openapi.uml.UMLCommunication c) {
    super(c);
  }

  public void accept(UMLVisitor v) {
    v.visitCommunication(this);
  }
}
