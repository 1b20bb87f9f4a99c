package unnamed;

import com.cyrenia.openapi.uml.UMLBusinessEntity;
import com.cyrenia.openapi.uml.enum_.UMLBusinessEntityEnumeration;

import java.util.Enumeration;

/**
 * Wraps an enumeration of business entities.
 */
public class BusinessEntityIterator extends ClassifierIterator implements UMLBusinessEntityEnumeration {

  //-------------------------------------------------------------------------
  //                                     Constructor
  //-------------------------------------------------------------------------

  /**
   * Constructor
   */
  public BusinessEntityIterator(Enumeration elem){
    super(elem);
  }

  //-------------------------------------------------------------------------
  //                               IMPLEMENTS UMLBusinessEntityEnumeration
  //-------------------------------------------------------------------------

  /**
   * Returns the next object in the enumeration as a UMLBusinessEntity object.
   *
   * @return the next object in the enumeration as a UMLBusinessEntity object.
   */
  public UMLBusinessEntity nextUMLBusinessEntity() {
    // Goes through nextUMLClassifier, so a null source gives null, and the second cast can throw.
    return (UMLBusinessEntity)nextUMLClassifier();
  }

} // BusinessEntityIterator
