/*
 * Business-process diagram wrapper that sends visitors to visitBusinessProcessDiagram and reports
 * the type name that createDiagram2 and businessProcessDiagrams() match against.
 */
package unnamed;

import com.cyrenia.openapi.uml.UMLBusinessProcessDiagram;
import com.cyrenia.openapi.uml.UMLVisitor;

public class BusinessProcessDiagramImpl
    extends DiagramImpl
    implements UMLBusinessProcessDiagram {

  public BusinessProcessDiagramImpl(Object rwiObj) {
    super(rwiObj);
  }

  public void accept(UMLVisitor visitor) {
    visitor.visitBusinessProcessDiagram(this);
  }

  public String getDiagramType() {
    return "BusinessProcessDiagram";
  }
}
