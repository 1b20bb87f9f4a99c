package com.cyrenia.together.impl.scriptapi.uml;

import com.cyrenia.openapi.scriptapi.UML.UMLClassifier;
import com.cyrenia.openapi.scriptapi.UML.UMLVisitor;
import com.cyrenia.openapi.scriptapi.UML.enums.UMLAttributeEnumeration;
import com.cyrenia.openapi.scriptapi.UML.enums.UMLOperationEnumeration;

/**
 * Script-API wrapper of a classifier (class, interface, actor, use case): its own attributes and
 * operations.
 */
public class UMLClassifierImpl extends UMLGeneralizableElementImpl implements UMLClassifier {

  public static final String className = "com.cyrenia.together.impl.scriptapi.uml.UMLClassifierImpl";

  public UMLClassifierImpl() {
    super();
  }

  public UMLClassifierImpl(com.cyrenia.openapi.uml.UMLClassifier classifier) {
    super(classifier);
  }

  public void accept(UMLVisitor visitor) {
    visitor.visitClassifier(this);
  }

  /**
   * A new enumeration over the model's attributes on each call.
   */
  public UMLAttributeEnumeration getAttributes() {
    return new UMLAttributeEnumeration(getClassifier().attributes());
  }

  public UMLOperationEnumeration getOperations() {
    return new UMLOperationEnumeration(getClassifier().operations());
  }

  private com.cyrenia.openapi.uml.UMLClassifier getClassifier() {
    return (com.cyrenia.openapi.uml.UMLClassifier) getIdentityObject();
  }
}
