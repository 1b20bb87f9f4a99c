/*
 * Holds an Enumeration and forwards hasMoreElements and nextElement to it, adding nextUMLReference
 * as a typed read.
 */
package unnamed;

import com.cyrenia.openapi.uml.UMLReference;
import com.cyrenia.openapi.uml.enum_.UMLReferenceEnumeration;

import java.util.Enumeration;

public class ReferenceEnumeration implements Enumeration, UMLReferenceEnumeration {
  public ReferenceEnumeration( Enumeration iterator ) {
    elements = iterator;
  }

  public boolean hasMoreElements() {
    return elements.hasMoreElements();
  }

  public Object nextElement() {
    return elements.nextElement();
  }

  public UMLReference nextUMLReference() {
    // Checks for more elements first, so at the end it returns null where nextElement would throw.
    if( hasMoreElements() ) {
      return (UMLReference) nextElement();
    }

    return null;
  }

  public Enumeration elements;
}
