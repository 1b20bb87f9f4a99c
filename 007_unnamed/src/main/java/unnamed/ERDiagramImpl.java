/*
 * Entity-relationship diagram wrapper that sends visitors to visitEntityRelationshipDiagram and
 * reports ERDiagram, the shape name that createDiagram2 and entityRelationshipDiagrams() match.
 */
package unnamed;

import com.cyrenia.openapi.uml.UMLEntityRelationshipDiagram;
import com.cyrenia.openapi.uml.UMLVisitor;

public class ERDiagramImpl
    extends DiagramImpl
    implements UMLEntityRelationshipDiagram {

  public ERDiagramImpl(Object o) {
    super(o);
  }

  public void accept(UMLVisitor v) {
    v.visitEntityRelationshipDiagram(this);
  }

  public String getDiagramType() {
    return "ERDiagram";
  }

}
