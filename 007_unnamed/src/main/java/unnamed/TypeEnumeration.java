/*
 * Standalone typed Enumeration of UML types over a held Enumeration. Each method tolerates a null
 * source: hasMoreElements then answers false and both next methods return null.
 */
package unnamed;

import com.cyrenia.openapi.uml.UMLType;
import com.cyrenia.openapi.uml.enum_.UMLTypeEnumeration;

import java.util.Enumeration;

public class TypeEnumeration implements Enumeration, UMLTypeEnumeration {

  public TypeEnumeration( Enumeration iterator ) {
    elements = iterator;
  }

  public boolean hasMoreElements() {
    if( elements != null ) {
      return elements.hasMoreElements();
    }
    return false;
  }

  public Object nextElement() {
    if( elements != null ) {
      return elements.nextElement();
    }
    return null;
  }

  public UMLType nextUMLType() {
    if( elements != null ) {
      return (UMLType)elements.nextElement();
    }
    return null;
  }

  public Enumeration elements;
}
