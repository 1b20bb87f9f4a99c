/*
 * Collaboration-diagram wrapper on the interaction-diagram base that sends visitors to
 * visitCollaborationDiagram and overrides the reported type so that filtering sees
 * CollaborationDiagram.
 */
package unnamed;

import com.cyrenia.openapi.uml.UMLCollaborationDiagram;
import com.cyrenia.openapi.uml.UMLVisitor;

public class CollaborationDiagramImpl
    extends InteractionDiagramImpl
    implements UMLCollaborationDiagram {

  public CollaborationDiagramImpl(Object o) {
    super(o);
  }

  public void accept(UMLVisitor v) {
    v.visitCollaborationDiagram(this);
  }

  public String getDiagramType() {
    return "CollaborationDiagram";
  }

}
