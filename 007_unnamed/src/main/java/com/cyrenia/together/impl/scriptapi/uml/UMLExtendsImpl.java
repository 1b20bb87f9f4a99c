/*
 * Wraps an extends link for scripts. All link queries are inherited, and accept routes a visitor
 * to its extends-specific callback.
 */
package com.cyrenia.together.impl.scriptapi.uml;

import com.cyrenia.openapi.scriptapi.UML.UMLExtends;
import com.cyrenia.openapi.scriptapi.UML.UMLVisitor;

public class UMLExtendsImpl extends UMLLinkImpl implements UMLExtends {
  
  public static final String className = "com.cyrenia.together.impl.scriptapi.uml.UMLExtendsImpl";
  
  public UMLExtendsImpl() {
    super();
  }
  
  public UMLExtendsImpl(com.cyrenia.openapi.uml.UMLExtends id) {
    super(id);
  }
  
  public void accept(UMLVisitor v) {
    v.visitExtends(this);
  }
  
}
