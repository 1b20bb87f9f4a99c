/*
 * Class-diagram wrapper that sends visitors to visitClassDiagram, reports the type name used for
 * filtering and factory selection, and answers false to isLogicalPackage.
 */
package unnamed;

import com.cyrenia.openapi.uml.UMLClassDiagram;
import com.cyrenia.openapi.uml.UMLVisitor;

public class ClassDiagramImpl
    extends DiagramImpl
    implements UMLClassDiagram {

  public ClassDiagramImpl(Object o) {
    super(o);
  }

  public void accept(UMLVisitor v) {
    v.visitClassDiagram(this);
  }

  public String getDiagramType() {
    return "ClassDiagram";
  }

  public boolean isLogicalPackage() {
    return false;
  }

}
