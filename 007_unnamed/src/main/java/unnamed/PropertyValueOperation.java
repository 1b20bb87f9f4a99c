/*
 * Unary operation mapping a Property to its value. Any other argument fails the cast with
 * ClassCastException.
 */
package unnamed;

import com.cyrenia.openapi.util.function.UnaryOperation;
import com.cyrenia.openapi.util.propertyMap.Property;

public final class PropertyValueOperation
    implements UnaryOperation {

  public Object execute(Object obj) {
    return ((Property)obj).getValue();
  }
}
