/*
 * Base for sequence and collaboration diagram wrappers. It sends visitors to
 * visitInteractionDiagram and reports a generic InteractionDiagram type, which createDiagram2 has
 * no branch for; both shown subclasses override it.
 */
package unnamed;

import com.cyrenia.openapi.uml.UMLInteractionDiagram;
import com.cyrenia.openapi.uml.UMLVisitor;
import com.cyrenia.openapi.uml.enum_.UMLObjectEnumeration;

public class InteractionDiagramImpl
    extends DiagramImpl
    implements UMLInteractionDiagram {

  public InteractionDiagramImpl(Object o) {
    super(o);
  }

  public void accept(UMLVisitor v) {
    v.visitInteractionDiagram(this);
  }

  public String getDiagramType() {
    return "InteractionDiagram";
  }

  public UMLObjectEnumeration objects() {
    return super.objects();
  }

}
