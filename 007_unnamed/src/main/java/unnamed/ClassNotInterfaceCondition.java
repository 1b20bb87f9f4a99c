/*
 * Rejects null and the element given at construction, admits packages and diagrams, and otherwise
 * accepts RwiElements with $shapeType Class but no $interface; EXCEPTION mode uses it as secondary
 * filter.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.util.function.UnaryCondition;

public class ClassNotInterfaceCondition implements UnaryCondition {

  public RwiElement element;

  public ClassNotInterfaceCondition(RwiElement element) {
    this.element = element;
  }

  public boolean execute(Object object) {
    // The identity check runs first, so the stored element is rejected even when it is a package.
    if(object == null || element == object)
      return false;
    if(object instanceof RwiPackage || object instanceof RwiDiagram)
      return true;
    if(!(object instanceof RwiElement))
      return false;
    RwiElement element2 = (RwiElement)object;
    return ElementSelector.isClass(element2) && !ElementSelector.isInterface(element2);
  }
}
