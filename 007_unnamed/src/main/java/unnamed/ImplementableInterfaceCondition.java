/*
 * Rejects null and the captured element, admits packages and diagrams, and accepts an RwiElement
 * only if it is a class with $interface while the captured element lacks $interface. Otherwise
 * only containers pass.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.util.function.UnaryCondition;

public class ImplementableInterfaceCondition implements UnaryCondition {

  public RwiElement element;

  public ImplementableInterfaceCondition(RwiElement element) {
    this.element = element;
  }

  public boolean execute(Object object) {
    if(object == null || element == object)
      return false;
    if(object instanceof RwiPackage || object instanceof RwiDiagram)
      return true;
    if(!(object instanceof RwiElement))
      return false;
    RwiElement element2 = (RwiElement)object;
    return ElementSelector.isClass(element2) && !ElementSelector.isInterface(element) &&
      ElementSelector.isInterface(element2);
  }
}
