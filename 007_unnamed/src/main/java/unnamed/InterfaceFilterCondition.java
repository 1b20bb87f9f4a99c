/*
 * Accepts RwiElements that have $shapeType Class and also carry $interface; null and other objects
 * give false. Shared as interfaceFilter.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.util.function.UnaryCondition;

public final class InterfaceFilterCondition implements UnaryCondition {
  public boolean execute(Object object) {
    return object == null || !(object instanceof RwiElement) ?
      false : ElementSelector.isClass((RwiElement)object) &&
      ElementSelector.isInterface((RwiElement)object);
  }
}
