/*
 * Accepts non-null elements whose $shapeType is Operation; the captured element is not consulted.
 * Its type also makes ElementSelector.select() build the operations tree.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.util.function.UnaryCondition;

public class OperationCondition implements UnaryCondition {

  public RwiElement element;

  public OperationCondition(RwiElement element) {
    this.element = element;
  }

  public boolean execute(Object object) {
    if(object == null)
      return false;
    RwiElement element = (RwiElement)object;
    return "Operation".equals(element.getProperty("$shapeType"));
  }
}
