/*
 * Packages and diagrams pass unconditionally; other RwiElements must have $shapeType Class and no
 * $interface property. Null and non-RwiElement arguments give false. Shared as
 * classFilterWithContainers.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.util.function.UnaryCondition;

public final class ClassFilterWithContainersCondition implements UnaryCondition {
  public boolean execute(Object object) {
    return object == null || !(object instanceof RwiElement) ?
      false : object instanceof RwiPackage || object instanceof RwiDiagram
      ? true : ElementSelector.isClass((RwiElement)object) &&
      !ElementSelector.isInterface((RwiElement)object);
  }
}
