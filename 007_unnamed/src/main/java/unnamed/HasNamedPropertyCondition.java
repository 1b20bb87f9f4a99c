/*
 * Condition that holds when the argument is an RwiPropertyMap having the property named at
 * construction; any other object, including null, fails.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.function.UnaryCondition;

public final class HasNamedPropertyCondition implements UnaryCondition {
  public final String propertyName;

  public HasNamedPropertyCondition (String name) { propertyName = name; }

  public boolean execute (Object object) {
    return object instanceof RwiPropertyMap
    ? ((RwiPropertyMap) object).hasProperty (propertyName)
        : false;
  }
}
