/*
 * Accepts any RwiElement whose $shapeType is Class, without excluding $interface; null or other
 * objects give false.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.util.function.UnaryCondition;

public final class ClassOnlyCondition implements UnaryCondition {
  public boolean execute(Object object) {
    return object == null || !(object instanceof RwiElement) ?
      false : ElementSelector.isClass((RwiElement)object);
  }
}
