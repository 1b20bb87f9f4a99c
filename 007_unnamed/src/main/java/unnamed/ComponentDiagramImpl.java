/*
 * Component-diagram wrapper that sends visitors to visitComponentDiagram and reports the type
 * string that componentDiagrams() and createDiagram2 match.
 */
package unnamed;

import com.cyrenia.openapi.uml.UMLComponentDiagram;
import com.cyrenia.openapi.uml.UMLVisitor;

public class ComponentDiagramImpl
    extends DiagramImpl
    implements UMLComponentDiagram {

  public ComponentDiagramImpl(Object o) {
    super(o);
  }

  public void accept(UMLVisitor v) {
    v.visitComponentDiagram(this);
  }

  public String getDiagramType() {
    return "ComponentDiagram";
  }

}
