/*
 * Wraps a model class diagram for scripts and extends the package wrapper, so it can be used as a
 * package. Its accept still reports visitClassDiagram.
 */
package com.cyrenia.together.impl.scriptapi.uml;

import com.cyrenia.openapi.scriptapi.UML.UMLClassDiagram;
import com.cyrenia.openapi.scriptapi.UML.UMLVisitor;

/**
 * Script-API wrapper of a class diagram, seen as a package.
 */
public class UMLClassDiagramImpl extends UMLPackageImpl implements UMLClassDiagram {

  public static final String className = "com.cyrenia.together.impl.scriptapi.uml.UMLClassDiagramImpl";

  public UMLClassDiagramImpl() {
    super();
  }

  public UMLClassDiagramImpl(com.cyrenia.openapi.uml.UMLClassDiagram element) {
    super(element);
  }

  public void accept(UMLVisitor visitor) {
    visitor.visitClassDiagram(this);
  }
}
