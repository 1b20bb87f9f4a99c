package unnamed;

import com.cyrenia.openapi.uml.UMLGeneralizableElement;
import com.cyrenia.openapi.uml.enum_.UMLGeneralizableElementEnumeration;

import java.util.Enumeration;

/**
 * This is a wrapper for an enumeration of generalizable elements.
 */
public class GeneralizableElementIterator extends ElementIterator implements UMLGeneralizableElementEnumeration {

  //-------------------------------------------------------------------------
  //                                     Constructor
  //-------------------------------------------------------------------------

  /**
   * Constructor
   */
  public GeneralizableElementIterator(Enumeration elem){
    super(elem);
  }

  //-------------------------------------------------------------------------
  //                               IMPLEMENTS UMLGeneralizableElementEnumeration
  //-------------------------------------------------------------------------

  /**
   * Returns the next object in the enumeration as a UMLGeneralizableElement object.
   *
   * @return the next object.
   */
  public UMLGeneralizableElement nextUMLGeneralizableElement() {
    // The cast throws ClassCastException on an element that is not generalizable.
    if (elements != null) {
      return (UMLGeneralizableElement)elements.nextElement();
    }
    return null;
  }

} // GeneralizableElementIterator
