/*
 * True when the argument has $interface; EXTEND_INTERFACE applies it to the edited element to
 * enable multi-selection.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.util.function.UnaryCondition;

public final class InterfaceOnlyCondition implements UnaryCondition {
  public boolean execute(Object object) {
    return ElementSelector.isInterface((RwiElement)object);
  }
}
