package unnamed;

import com.cyrenia.openapi.uml.UMLClassifier;
import com.cyrenia.openapi.uml.enum_.UMLClassifierEnumeration;

import java.util.Enumeration;

/**
 * Wraps an enumeration of classifiers.
 */
public class ClassifierIterator extends GeneralizableElementIterator implements UMLClassifierEnumeration {

  //-------------------------------------------------------------------------
  //                                     Constructor
  //-------------------------------------------------------------------------

  /**
   * Constructor
   */
  public ClassifierIterator(Enumeration elem){
    super(elem);
  }

  //-------------------------------------------------------------------------
  //                               IMPLEMENTS UMLClassifierEnumeration
  //-------------------------------------------------------------------------

  /**
   * Returns the next object in the enumeration as a UMLClassifier object.
   *
   * @return the next object in the enumeration.
   */
  public UMLClassifier nextUMLClassifier() {
    // Elements must be UMLClassifier or the cast throws.
    if (elements != null) {
      return (UMLClassifier)elements.nextElement();
    }
    return null;
  }

} // ClassifierIterator
