package unnamed;

import com.cyrenia.openapi.uml.UMLDiagram;
import com.cyrenia.openapi.uml.enum_.UMLDiagramEnumeration;

import java.util.Enumeration;

/**
 * Wraps an enumeration of diagrams.
 */
public class DiagramIterator extends GeneralizableElementIterator implements UMLDiagramEnumeration {

  //-------------------------------------------------------------------------
  //                                     Constructor
  //-------------------------------------------------------------------------

  /**
   * Constructor
   */
  public DiagramIterator(Enumeration elem){
    super(elem);
  }

  //-------------------------------------------------------------------------
  //                               IMPLEMENTS UMLDiagramEnumeration
  //-------------------------------------------------------------------------

  /**
   * Returns the next object in the enumeration as a UMLDiagram object.
   *
   * @return the next object in the enumeration as a UMLDiagram object.
   */
  public UMLDiagram nextUMLDiagram() {
    // Elements must be UMLDiagram or the cast throws.
    if (elements != null) {
      return (UMLDiagram)elements.nextElement();
    }
    return null;
  }

} // DiagramIterator
