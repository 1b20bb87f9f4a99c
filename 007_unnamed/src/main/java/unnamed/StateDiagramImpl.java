/*
 * State-diagram wrapper that is also the base for activity diagrams; its allStates gathers the
 * diagram's state-like elements into a typed enumeration.
 */
package unnamed;

import com.cyrenia.openapi.rwi.enum_.RwiReferenceEnumeration;
import com.cyrenia.openapi.uml.UMLStateDiagram;
import com.cyrenia.openapi.uml.UMLVisitor;
import com.cyrenia.openapi.uml.enum_.UMLElementEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLStateEnumeration;

import java.util.Enumeration;
import java.util.Vector;

public class StateDiagramImpl
    extends DiagramImpl
    implements UMLStateDiagram {

  public StateDiagramImpl(Object o) {
    super(o);
  }

  public void accept(UMLVisitor v) {
    v.visitStateDiagram(this);
  }

  /**
   * The anonymous enumeration does all its work in its initializer. Every element from
   * allElements() is scanned once, up front, and the State, StartState and EndState elements are
   * kept in order, so later changes to the diagram are not seen. Each element must be a
   * LinkedElement or the cast fails.
   */
  public UMLStateEnumeration allStates() {
    Enumeration en = new Enumeration() {

      Vector stateList;
      Enumeration stateIterator;
      RwiReferenceEnumeration references;

      {
        stateList = new Vector();
        UMLElementEnumeration en = allElements();
        LinkedElement element;
        while (en.hasMoreElements()) {
          element = (LinkedElement) en.nextElement();

          if ( (element != null) &&
              (element.getDiagramType().equals("State") ||
               element.getDiagramType().equals("StartState") ||
               element.getDiagramType().equals("EndState"))) {
            stateList.addElement(element);
          }
        }
        stateIterator = stateList.elements();
      }

      public boolean hasMoreElements() {
        return stateIterator.hasMoreElements();
      }

      public Object nextElement() {
        return (LinkedElement) stateIterator.nextElement();
      }
    };
    return new StateEnumeration(en);
  }

  public String getDiagramType() {
    return "StateDiagram";
  }

  public boolean isActivity() {
    return false;
  }
}
