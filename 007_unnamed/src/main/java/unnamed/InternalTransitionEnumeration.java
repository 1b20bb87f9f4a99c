/*
 * Typed wrapper over an Enumeration of internal transitions: nextUMLInternalTransition casts the
 * next element of the inherited elements, and yields null instead when that enumeration is null.
 */
package unnamed;

import com.cyrenia.openapi.uml.UMLInternalTransition;
import com.cyrenia.openapi.uml.enum_.UMLInternalTransitionEnumeration;

import java.util.Enumeration;

public class InternalTransitionEnumeration extends ElementIterator implements UMLInternalTransitionEnumeration {

  public InternalTransitionEnumeration( Enumeration iterator ) {
    super( iterator );
  }

  public UMLInternalTransition nextUMLInternalTransition() {
    if( elements != null ) {
      return (UMLInternalTransition)elements.nextElement();
    }

    return null;
  }
}
