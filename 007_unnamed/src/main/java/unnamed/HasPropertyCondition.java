/*
 * Tests whether the argument is an RwiPropertyMap carrying the stored property name; non-maps and
 * null give false.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.function.UnaryCondition;

public final class HasPropertyCondition implements UnaryCondition {
  public final String propertyName;

  public HasPropertyCondition (String name) { propertyName = name; }

  public boolean execute (Object object) {
    return object instanceof RwiPropertyMap
    ? ((RwiPropertyMap) object).hasProperty (propertyName)
        : false;
  }
}
