/*
 * Decides which elements the element captured at construction may extend: null, non-RwiElement
 * values and that element itself fail, packages and diagrams pass, and other elements must be
 * classes.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.util.function.UnaryCondition;

public class ExtendTargetCondition implements UnaryCondition {

  public RwiElement element;

  public ExtendTargetCondition(RwiElement element) {
    this.element = element;
  }

  public boolean execute(Object object) {
    if(object == null || !(object instanceof RwiElement) || element == object)
      return false;
    if(object instanceof RwiPackage || object instanceof RwiDiagram)
      return true;
    RwiElement element2 = (RwiElement)object;
    if(!ElementSelector.isClass(element2))
      return false;
    // The kinds must match: for a captured element with $interface only interfaces pass, otherwise
    // only non-interfaces.
    return ElementSelector.isInterface(element) ?
      ElementSelector.isInterface(element2) : !ElementSelector.isInterface(element2);
  }
}
