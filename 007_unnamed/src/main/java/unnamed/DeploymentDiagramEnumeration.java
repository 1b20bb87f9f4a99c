/*
 * Narrows the inherited diagram iteration to deployment diagrams. nextUMLDeploymentDiagram takes
 * the next element from nextUMLDiagram and casts it, so the enumeration must hold only deployment
 * diagrams.
 */
package unnamed;

import com.cyrenia.openapi.uml.UMLDeploymentDiagram;
import com.cyrenia.openapi.uml.enum_.UMLDeploymentDiagramEnumeration;

import java.util.Enumeration;

public class DeploymentDiagramEnumeration extends DiagramIterator implements UMLDeploymentDiagramEnumeration {


   /**
    *@param enumeration
    */
   public DeploymentDiagramEnumeration(Enumeration enumeration) {
      super(enumeration);
   }


   /** 
    * 
    * @return UMLDeploymentDiagram
    */
   public UMLDeploymentDiagram nextUMLDeploymentDiagram() {
      return (UMLDeploymentDiagram) nextUMLDiagram();
   }

}
