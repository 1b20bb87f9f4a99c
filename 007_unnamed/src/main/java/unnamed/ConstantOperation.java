/*
 * A unary operation ignoring its argument and returning the string fixed at construction.
 */
package unnamed;

import com.cyrenia.openapi.util.function.UnaryOperation;

public final class ConstantOperation implements UnaryOperation {
  public final String value;

  public ConstantOperation (String cValue) { value = cValue; }

  public Object execute (Object object) {
    return value;
  }
}
