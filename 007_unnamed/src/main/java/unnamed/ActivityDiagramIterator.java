package unnamed;

import com.cyrenia.openapi.uml.UMLActivityDiagram;
import com.cyrenia.openapi.uml.enum_.UMLActivityDiagramEnumeration;

import java.util.Enumeration;

/**
 * Wraps an enumeration of activity diagrams.
 */
public class ActivityDiagramIterator extends DiagramIterator implements UMLActivityDiagramEnumeration {

  //-------------------------------------------------------------------------
  //                                     Constructor
  //-------------------------------------------------------------------------

  /**
   * Constructor
   */
  public ActivityDiagramIterator(Enumeration elem){
    super(elem);
  }

  //-------------------------------------------------------------------------
  //                               IMPLEMENTS UMLActivityDiagramEnumeration
  //-------------------------------------------------------------------------

  /**
   * Returns the next object in the enumeration as a UMLActivityDiagram object.
   *
   * @return the next object in the enumeration as a UMLActivityDiagram object.
   */
  public UMLActivityDiagram nextUMLActivityDiagram() {
    // Goes through nextUMLDiagram, so a null source gives null; non-activity diagrams throw
    // ClassCastException.
    return (UMLActivityDiagram)nextUMLDiagram();
  }

} // ActivityDiagramIterator
