/*
 * Rejects null, non-RwiElement values and the element captured at construction, then accepts
 * packages, diagrams and any element whose $shapeType is Class. EXTEND, CREATE_OBJECT and PACKAGE
 * modes use it as primary filter.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.util.function.UnaryCondition;

public class ContainerOrClassCondition implements UnaryCondition {

  public RwiElement element;

  public ContainerOrClassCondition(RwiElement element) {
    this.element = element;
  }

  public boolean execute(Object object) {
    if(object != null && object instanceof RwiElement && element != object) {
      return object instanceof RwiPackage || object instanceof RwiDiagram 
        ?  true : ElementSelector.isClass((RwiElement)object);
    }
    return false;
  }
}
