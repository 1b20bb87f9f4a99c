/*
 * Fixed title for the EXTEND mode dialog; the argument is not read.
 */
package unnamed;

import com.cyrenia.openapi.util.function.UnaryOperation;

public final class ClassExtendTitleOperation implements UnaryOperation {
  public Object execute(Object object) {
    return "Select class to extend";
  }
}
