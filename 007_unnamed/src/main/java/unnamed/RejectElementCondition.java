/*
 * Always false; as EXTEND_DIR's node filter it keeps single-value selection.
 */
package unnamed;

import com.cyrenia.openapi.util.function.UnaryCondition;

public final class RejectElementCondition implements UnaryCondition {
  public boolean execute(Object object) {
    return false;
  }
}
