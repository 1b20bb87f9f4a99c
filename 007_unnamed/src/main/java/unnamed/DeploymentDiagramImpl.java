/*
 * Deployment-diagram wrapper that sends visitors to visitDeploymentDiagram and reports the type
 * string that deploymentDiagrams() and createDiagram2 match.
 */
package unnamed;

import com.cyrenia.openapi.uml.UMLDeploymentDiagram;
import com.cyrenia.openapi.uml.UMLVisitor;

public class DeploymentDiagramImpl
    extends DiagramImpl
    implements UMLDeploymentDiagram {

  public DeploymentDiagramImpl(Object o) {
    super(o);
  }

  public void accept(UMLVisitor v) {
    v.visitDeploymentDiagram(this);
  }

  public String getDiagramType() {
    return "DeploymentDiagram";
  }

}
