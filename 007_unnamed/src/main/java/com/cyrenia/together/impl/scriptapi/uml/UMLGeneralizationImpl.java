/*
 * Wraps a generalization link. The subtype and supertype are returned as script-API wrappers by
 * passing the model link's ends to LegacyFactory.create and casting the result to
 * UMLGeneralizableElement. isImplementation is read straight from the model, and visitors are
 * routed to their generalization callback.
 */
package com.cyrenia.together.impl.scriptapi.uml;

import com.cyrenia.openapi.scriptapi.UML.LegacyFactory;
import com.cyrenia.openapi.scriptapi.UML.UMLGeneralizableElement;
import com.cyrenia.openapi.scriptapi.UML.UMLGeneralization;
import com.cyrenia.openapi.scriptapi.UML.UMLVisitor;

public class UMLGeneralizationImpl extends UMLLinkImpl implements UMLGeneralization {
  
  public static final String className = "com.cyrenia.together.impl.scriptapi.uml.UMLGeneralizationImpl";
  
  public UMLGeneralizationImpl() {
    super();
  }
  
  public UMLGeneralizationImpl(com.cyrenia.openapi.uml.UMLGeneralization id) {
    super(id);
  }
  
  public void accept(UMLVisitor v) {
    v.visitGeneralization(this);
  }
  
  /**
   * The cast fails with a ClassCastException if the factory returns something that is not a
   * generalizable-element wrapper; getSupertype has the same rule.
   */
  public UMLGeneralizableElement getSubtype() {
    return (UMLGeneralizableElement) LegacyFactory.create(
      getGeneralization().getSubtype());
  }
  
  public UMLGeneralizableElement getSupertype() {
    return (UMLGeneralizableElement) LegacyFactory.create(
      getGeneralization().getSupertype());
  }
  
  public boolean isImplementation() {
    return getGeneralization().isImplementation();
  }
  
  private com.cyrenia.openapi.uml.UMLGeneralization getGeneralization() {
    return (com.cyrenia.openapi.uml.UMLGeneralization) getIdentityObject();
  }
}
