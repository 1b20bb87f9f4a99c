/*
 * Narrows the inherited diagram iteration to component diagrams. nextUMLComponentDiagram takes the
 * next diagram from nextUMLDiagram and casts it, so every wrapped element must be a component
 * diagram.
 */
package unnamed;

import com.cyrenia.openapi.uml.UMLComponentDiagram;
import com.cyrenia.openapi.uml.enum_.UMLComponentDiagramEnumeration;

import java.util.Enumeration;

public class ComponentDiagramEnumeration extends DiagramIterator implements UMLComponentDiagramEnumeration {


   /**
    *@param enumeration
    */
   public ComponentDiagramEnumeration(Enumeration enumeration) {
      super(enumeration);
   }


   /** 
    * 
    * @return UMLComponentDiagram
    */
   public UMLComponentDiagram nextUMLComponentDiagram() {
      return (UMLComponentDiagram) nextUMLDiagram();
   }

}
