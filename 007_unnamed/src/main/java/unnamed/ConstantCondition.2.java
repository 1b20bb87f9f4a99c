package unnamed;

import com.cyrenia.openapi.util.function.UnaryCondition;

public final class ConstantCondition implements UnaryCondition {
  public final Boolean value;

  public ConstantCondition (Boolean cValue) { value = cValue; }

  /**
   * The Boolean is unboxed on every call, so it must not be null.
   */
  public boolean execute (Object object) { return value; }
}
