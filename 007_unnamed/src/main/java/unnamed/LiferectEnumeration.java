/*
 * Typed wrapper over an Enumeration of liferects: nextUMLLiferect casts the next element, or
 * returns null when the inherited elements field is null.
 */
package unnamed;

import com.cyrenia.openapi.uml.UMLLiferect;
import com.cyrenia.openapi.uml.enum_.UMLLiferectEnumeration;

import java.util.Enumeration;

public class LiferectEnumeration extends ElementIterator implements UMLLiferectEnumeration {
  public LiferectEnumeration(Enumeration iterator) {
    super(iterator);
  }
  public UMLLiferect nextUMLLiferect() {
    if (elements!=null) return (UMLLiferect)elements.nextElement();
    return null;
  }
}
