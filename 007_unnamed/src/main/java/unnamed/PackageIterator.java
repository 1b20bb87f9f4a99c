package unnamed;

import com.cyrenia.openapi.uml.UMLPackage;
import com.cyrenia.openapi.uml.enum_.UMLPackageEnumeration;

import java.util.Enumeration;

/**
 * Wraps an enumeration of packages.
 */
public class PackageIterator extends GeneralizableElementIterator implements UMLPackageEnumeration {

  //-------------------------------------------------------------------------
  //                                     Constructor
  //-------------------------------------------------------------------------

  /**
   * Constructor
   */
  public PackageIterator(Enumeration elem){
    super(elem);
  }

  //-------------------------------------------------------------------------
  //                               IMPLEMENTS UMLPackageEnumeration
  //-------------------------------------------------------------------------

  /**
   * Returns the next object in the enumeration as a UMLPackage object.
   *
   * @return the next object.
   */
  public UMLPackage nextUMLPackage() {
    // A null source enumeration gives null instead of throwing.
    if (elements != null) {
      return (UMLPackage)elements.nextElement();
    }
    return null;
  }

} // PackageIterator
