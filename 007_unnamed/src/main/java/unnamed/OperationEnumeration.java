/*
 * Typed view of an Enumeration of operations: nextUMLOperation casts the next inherited element to
 * UMLOperation, or returns null when that enumeration is null.
 */
package unnamed;

import com.cyrenia.openapi.uml.UMLOperation;
import com.cyrenia.openapi.uml.enum_.UMLOperationEnumeration;

import java.util.Enumeration;

public class OperationEnumeration extends UMLMemberEnumerationImpl implements UMLOperationEnumeration {
  public OperationEnumeration(Enumeration iterator) {
    super(iterator);
  }
  public UMLOperation nextUMLOperation() {
    if (elements!=null) return (UMLOperation)elements.nextElement();
    return null;
  }
}
