/*
 * Typed view of an Enumeration of transitions: nextUMLTransition casts the next inherited element
 * to UMLTransition, or returns null when that enumeration is null.
 */
package unnamed;

import com.cyrenia.openapi.uml.UMLTransition;
import com.cyrenia.openapi.uml.enum_.UMLTransitionEnumeration;

import java.util.Enumeration;

public class TransitionEnumeration extends EnumerationWrapper implements UMLTransitionEnumeration {
  public TransitionEnumeration(Enumeration iterator) {
    super(iterator);
  }
  public UMLTransition nextUMLTransition() {
    if (elements!=null) return (UMLTransition)elements.nextElement();
    return null;
  }
}
