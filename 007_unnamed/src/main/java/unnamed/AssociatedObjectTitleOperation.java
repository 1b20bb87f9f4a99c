/*
 * Supplies the fixed dialog title for RELATION_END mode, ignoring its argument.
 */
package unnamed;

import com.cyrenia.openapi.util.function.UnaryOperation;

public final class AssociatedObjectTitleOperation implements UnaryOperation {
  public Object execute(Object object) {
    return "Select associated object";
  }
}
