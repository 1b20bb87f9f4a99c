/*
 * Narrows container iteration to deployment nodes. Each call advances the shared enumeration
 * through nextUMLContainer and casts the result to UMLDeploymentNode.
 */
package unnamed;

import com.cyrenia.openapi.uml.UMLDeploymentNode;
import com.cyrenia.openapi.uml.enum_.UMLDeploymentNodeEnumeration;

import java.util.Enumeration;

public class DeploymentNodeEnumeration  extends ContainerEnumeration implements UMLDeploymentNodeEnumeration {

   /**
    *@param enumeration
    */
   public DeploymentNodeEnumeration(Enumeration enumeration) {
      super(enumeration);
   }



   /** 
    * 
    * @return UMLDeploymentNode
    */
   public UMLDeploymentNode nextUMLDeploymentNode() {
      return (UMLDeploymentNode) nextUMLContainer();
   }   
}
