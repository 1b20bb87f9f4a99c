/*
 * Narrows the inherited diagram iteration to business process diagrams. Each call advances the
 * shared enumeration through nextUMLDiagram and casts the result, so the wrapped enumeration must
 * yield only that diagram type.
 */
package unnamed;

import com.cyrenia.openapi.uml.UMLBusinessProcessDiagram;
import com.cyrenia.openapi.uml.enum_.UMLBusinessProcessDiagramEnumeration;

import java.util.Enumeration;

public class BusinessProcessDiagramEnumeration extends DiagramIterator implements UMLBusinessProcessDiagramEnumeration {


   /**
    *@param enumeration
    */
   public BusinessProcessDiagramEnumeration(Enumeration enumeration) {
      super(enumeration);
   }


   /** 
    * 
    * @return UMLBusinessProcessDiagram
    */
   public UMLBusinessProcessDiagram nextUMLBusinessProcessDiagram() {
      return (UMLBusinessProcessDiagram) nextUMLDiagram();
   }

}
