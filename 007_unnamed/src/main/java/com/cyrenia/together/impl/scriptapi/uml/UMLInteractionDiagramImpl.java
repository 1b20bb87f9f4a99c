/*
 * Base wrapper for interaction diagrams, built on the package wrapper. It adds an objects listing,
 * read from the bound element cast to the model interaction-diagram type and wrapped in a new
 * enumeration on each call.
 */
package com.cyrenia.together.impl.scriptapi.uml;

import com.cyrenia.openapi.scriptapi.UML.UMLInteractionDiagram;
import com.cyrenia.openapi.scriptapi.UML.enums.UMLObjectEnumeration;

public abstract class UMLInteractionDiagramImpl extends UMLPackageImpl
  implements UMLInteractionDiagram {
  
  public UMLInteractionDiagramImpl() {
    super();
  }
  
  public UMLInteractionDiagramImpl(com.cyrenia.openapi.uml.UMLInteractionDiagram id) {
    super(id);
  }
  
  public UMLObjectEnumeration getObjects() {
    return new UMLObjectEnumeration(getID().objects());
  }
  
  private com.cyrenia.openapi.uml.UMLInteractionDiagram getID() {
    return (com.cyrenia.openapi.uml.UMLInteractionDiagram) getIdentityObject();
  }
}
