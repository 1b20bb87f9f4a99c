/*
 * Wraps an interface for scripts. accept routes visitors to their interface callback.
 * getImplementations casts the bound element each time and wraps the model interface's
 * implementing classes in a new class enumeration on every call.
 */
package com.cyrenia.together.impl.scriptapi.uml;

import com.cyrenia.openapi.scriptapi.UML.UMLInterface;
import com.cyrenia.openapi.scriptapi.UML.UMLVisitor;
import com.cyrenia.openapi.scriptapi.UML.enums.UMLClassEnumeration;

public class UMLInterfaceImpl extends UMLClassifierImpl
  implements UMLInterface {
  
  public static final String className = "com.cyrenia.together.impl.scriptapi.uml.UMLInterfaceImpl";

  public UMLInterfaceImpl() {
    super();
  }
  
  public UMLInterfaceImpl(com.cyrenia.openapi.uml.UMLInterface id) {
    super(id);
  }

  public void accept(UMLVisitor v) {
    v.visitInterface(this);
  }

  public UMLClassEnumeration getImplementations() {
    return new UMLClassEnumeration(getInterface().implementations());
  }

  private com.cyrenia.openapi.uml.UMLInterface getInterface() {
    return (com.cyrenia.openapi.uml.UMLInterface) getIdentityObject();
  }
}
