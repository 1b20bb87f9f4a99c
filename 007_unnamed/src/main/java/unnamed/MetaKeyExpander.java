/*
 * Turns one property key into an enumeration of the key and its two meta keys, built from the
 * ConfigPropertyMap constants; ConfigPropertyMap.properties uses it to list the meta entries as
 * well.
 */
package unnamed;

import com.cyrenia.openapi.util.enum_.ArrayEnumeration;
import com.cyrenia.openapi.util.enum_.SingleEnumeration;
import com.cyrenia.openapi.util.function.UnaryOperation;

/** Expands the propertykey to 3 entries in the map:
 * property, property.meta.final, property.meta.level
 */
public final class MetaKeyExpander implements UnaryOperation {

  public Object execute(Object argument) {
    // A key that is not a String is passed through alone, without meta entries.
    if (!(argument instanceof String))
      return new SingleEnumeration(argument);
    else {
      // For "font" the three keys are "font", "font.meta.final" and "font.meta.level".
      String val[] = { (String)argument,
          new StringBuffer((String)argument).append(ConfigPropertyMap.META_MARKER).append(ConfigPropertyMap.FINAL_KEY).toString(),
          new StringBuffer((String)argument).append(ConfigPropertyMap.META_MARKER).append(ConfigPropertyMap.LEVEL_KEY).toString() };
      return new ArrayEnumeration(val);
    }
  }
}
