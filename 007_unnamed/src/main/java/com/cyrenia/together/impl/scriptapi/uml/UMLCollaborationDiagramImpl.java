/*
 * Wraps a collaboration diagram for scripts and adds no behaviour of its own. Object listing comes
 * from the inherited interaction-diagram code, which reads the element passed to the constructor.
 */
package com.cyrenia.together.impl.scriptapi.uml;

import com.cyrenia.openapi.scriptapi.UML.UMLCollaborationDiagram;

public class UMLCollaborationDiagramImpl extends UMLInteractionDiagramImpl implements UMLCollaborationDiagram {
  
  public static final String className = "com.cyrenia.together.impl.scriptapi.uml.UMLCollaborationDiagramImpl";
  
  public UMLCollaborationDiagramImpl() {
    super();
  }
  
  public UMLCollaborationDiagramImpl(com.cyrenia.openapi.uml.UMLCollaborationDiagram id) {
    super(id);
  }
}
