/*
 * Accepts only non-null RwiElement objects; shared as ElementSelector.elementFilter for
 * RELATION_END trees.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.util.function.UnaryCondition;

public final class AnyElementCondition implements UnaryCondition {
  public boolean execute(Object element) {
    return element != null && element instanceof RwiElement;
  }
}
