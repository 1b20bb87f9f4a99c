/*
 * Typed view of an Enumeration of messages: nextUMLMessage casts the next element to UMLMessage,
 * and returns null if no enumeration is held.
 */
package unnamed;

import com.cyrenia.openapi.uml.UMLMessage;
import com.cyrenia.openapi.uml.enum_.UMLMessageEnumeration;

import java.util.Enumeration;

public class MessageEnumeration extends EnumerationWrapper implements UMLMessageEnumeration {
  public MessageEnumeration(Enumeration iterator) {
    super(iterator);
  }
  public UMLMessage nextUMLMessage() {
    if (elements!=null) return (UMLMessage)elements.nextElement();
    return null;
  }
}
