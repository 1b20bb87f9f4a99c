/*
 * Typed view of an Enumeration of parameters: nextUMLParameter casts the next inherited element to
 * UMLParameter, or returns null when that enumeration is null.
 */
package unnamed;

import com.cyrenia.openapi.uml.UMLParameter;
import com.cyrenia.openapi.uml.enum_.UMLParameterEnumeration;

import java.util.Enumeration;

public class ParameterEnumeration extends ElementIterator implements UMLParameterEnumeration {
  public ParameterEnumeration(Enumeration iterator) {
    super(iterator);
  }
  public UMLParameter nextUMLParameter() {
    if (elements!=null) return (UMLParameter)elements.nextElement();
    return null;
  }
}
