/*
 * Always true, so PACKAGE selection collects every selected element.
 */
package unnamed;

import com.cyrenia.openapi.util.function.UnaryCondition;

public final class AcceptEveryElementCondition implements UnaryCondition {
  public boolean execute(Object element) {
    return true;
  }
}
