/*
 * Use-case diagram wrapper that sends visitors to visitUseCaseDiagram and reports the type name
 * that useCaseDiagrams() and createDiagram2 match.
 */
package unnamed;

import com.cyrenia.openapi.uml.UMLUseCaseDiagram;
import com.cyrenia.openapi.uml.UMLVisitor;

public class UseCaseDiagramImpl
    extends DiagramImpl
    implements UMLUseCaseDiagram {

  public UseCaseDiagramImpl(Object o) {
    super(o);
  }

  public void accept(UMLVisitor v) {
    v.visitUseCaseDiagram(this);
  }

  public String getDiagramType() {
    return "UseCaseDiagram";
  }

}
