/*
 * Always true, so IMPLEMENT_DIR selection collects every selected element.
 */
package unnamed;

import com.cyrenia.openapi.util.function.UnaryCondition;

public final class AcceptInterfaceCondition implements UnaryCondition {
  public boolean execute(Object object) {
    return true;
  }
}
