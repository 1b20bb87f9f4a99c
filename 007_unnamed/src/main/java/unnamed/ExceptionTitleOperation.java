/*
 * Fixed dialog title for EXCEPTION_2 mode; ignores its argument.
 */
package unnamed;

import com.cyrenia.openapi.util.function.UnaryOperation;

public final class ExceptionTitleOperation implements UnaryOperation {
  public Object execute(Object object) {
    return "Select exception";
  }
}
