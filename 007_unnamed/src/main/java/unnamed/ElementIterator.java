package unnamed;

import com.cyrenia.openapi.uml.UMLElement;
import com.cyrenia.openapi.uml.UMLVisitor;
import com.cyrenia.openapi.uml.enum_.UMLElementEnumeration;

import java.util.Enumeration;

/**
 * Wraps an enumeration of model elements.
 */
public class ElementIterator implements Enumeration, UMLElementEnumeration {

  //-------------------------------------------------------------------------
  //                                     Fields
  //-------------------------------------------------------------------------

  public Enumeration elements;

  //-------------------------------------------------------------------------
  //                                     Constructor
  //-------------------------------------------------------------------------

  /**
   * Constructor
   */
  public ElementIterator(Enumeration elem){
    elements = elem;
  }

  /**
   * This consumes the shared enumeration, so later next calls find nothing. Every element must be
   * a UMLElement.
   */
  public void accept_to_all(UMLVisitor v) {
    if (elements != null) { 
      while (elements.hasMoreElements()) {
        ((UMLElement)elements.nextElement()).accept(v);
      }
    }
  }

  //-------------------------------------------------------------------------
  //                                 IMPLEMENTS Enumeration
  //-------------------------------------------------------------------------

  /**
   * Returns if the <code>elements</code> enumeration has more elements.
   *
   * @return true if the <code>elements</code> enumeration has more elements. false otherwise.
   */
  public boolean hasMoreElements() {
    if (elements != null)
      return elements.hasMoreElements();
    return false;
  }

  /**
   * Returns the next object in the enumeration as a Object object.
   *
   * @return the next object in the enumeration as a Object object.
   */
  public Object nextElement() {
    // With a null source this returns null; otherwise an exhausted source throws as usual.
    if (elements != null)
      return elements.nextElement();
    return null;
  }

  //-------------------------------------------------------------------------
  //                               IMPLEMENTS UMLElementEnumeration
  //-------------------------------------------------------------------------

  /**
   * Returns the next object in the enumeration as a <code>UMLElement</code> type.
   *
   * @return the next object in the enumeration as a <code>UMLElement</code> type.
   */
  public UMLElement nextUMLElement() {
    if (elements != null)
      return (UMLElement)elements.nextElement();
    return null;
  }
} // ElementIterator
