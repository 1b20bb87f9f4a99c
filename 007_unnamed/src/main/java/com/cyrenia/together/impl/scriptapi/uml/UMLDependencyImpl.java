/*
 * Wraps a dependency link for scripts. Every link query is inherited, and accept routes a visitor
 * to its dependency callback rather than the generic element callback.
 */
package com.cyrenia.together.impl.scriptapi.uml;

import com.cyrenia.openapi.scriptapi.UML.UMLDependency;
import com.cyrenia.openapi.scriptapi.UML.UMLVisitor;

public class UMLDependencyImpl extends UMLLinkImpl implements UMLDependency {
  
  public static final String className = "com.cyrenia.together.impl.scriptapi.uml.UMLDependencyImpl";
  
  public UMLDependencyImpl() {
    super();
  }
  
  public UMLDependencyImpl(com.cyrenia.openapi.uml.UMLDependency id) {
    super(id);
  }
  
  public void accept(UMLVisitor v) {
    v.visitDependency(this);
  }
}
