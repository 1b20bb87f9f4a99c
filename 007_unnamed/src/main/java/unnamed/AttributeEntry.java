/*
 * Read access to one attribute's name, code attribute, value text and type name.
 */
package unnamed;

import com.cyrenia.openapi.sci.SciAttribute;

public interface AttributeEntry {
   String getName();

   SciAttribute getAttribute();

   String getValueText();

   String getTypeName();
}
