/*
 * Sequence-diagram wrapper on the interaction base that sends visitors to visitSequenceDiagram and
 * reports SequenceDiagram, one of the two types that interactionDiagrams() keeps.
 */
package unnamed;

import com.cyrenia.openapi.uml.UMLSequenceDiagram;
import com.cyrenia.openapi.uml.UMLVisitor;

public class SequenceDiagramImpl
    extends InteractionDiagramImpl
    implements UMLSequenceDiagram {

  public SequenceDiagramImpl(Object o) {
    super(o);
  }

  public void accept(UMLVisitor v) {
    v.visitSequenceDiagram(this);
  }

  public String getDiagramType() {
    return "SequenceDiagram";
  }
}
