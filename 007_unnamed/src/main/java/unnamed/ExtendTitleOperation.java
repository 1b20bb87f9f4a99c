/*
 * Picks interface or class wording by testing the argument for $interface; null gives the class
 * wording.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.util.function.UnaryOperation;

public final class ExtendTitleOperation implements UnaryOperation {
  public Object execute(Object object) {
    return ElementSelector.isInterface((RwiElement)object) ?
      "Select interface to extend" : "Select class to extend";
  }
}
