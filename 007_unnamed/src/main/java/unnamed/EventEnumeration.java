/*
 * Typed view over an Enumeration of events: nextUMLEvent casts each next element to UMLEvent, and
 * returns null if the inherited elements field is null.
 */
package unnamed;

import com.cyrenia.openapi.uml.UMLEvent;
import com.cyrenia.openapi.uml.enum_.UMLEventEnumeration;

import java.util.Enumeration;

public class EventEnumeration extends ElementIterator implements UMLEventEnumeration {
  public EventEnumeration(Enumeration iterator) {
    super(iterator);
  }
  public UMLEvent nextUMLEvent() {
    if (elements!=null) return (UMLEvent)elements.nextElement();
    return null;
  }
}
