/*
 * Activity-diagram wrapper. It inherits state handling, sends visitors to visitActivityDiagram,
 * reports the type string that createDiagram2 matches, and answers true to isActivity.
 */
package unnamed;

import com.cyrenia.openapi.uml.UMLActivityDiagram;
import com.cyrenia.openapi.uml.UMLVisitor;

public class ActivityDiagramImpl
    extends StateDiagramImpl
    implements UMLActivityDiagram {

  public ActivityDiagramImpl(Object o) {
    super(o);
  }

  public void accept(UMLVisitor v) {
    v.visitActivityDiagram(this);
  }

  public String getDiagramType() {
    return "ActivityDiagram";
  }

  public boolean isActivity() {
    return true;
  }
}
