package unnamed;

import com.cyrenia.openapi.uml.UMLDeploymentNode;
import com.cyrenia.openapi.uml.UMLVisitor;

public class UMLDeploymentNodeImpl extends UMLNodeContainer
		implements UMLDeploymentNode {

	/**
	* Constructor
	*/
	public UMLDeploymentNodeImpl(Object node) {
		super(node);
	}

	/**
	* Accept method from Visitor pattern
	*/
	public void accept(UMLVisitor visitor) {
		// Dispatches to the deployment-node visit, so visitors handle this type separately from
		// other containers.
		visitor.visitDeploymentNode(this);
	}

	/**
	* Returns 'Node' as a shape type for this node
	*/
	public String getShapeType() {
		// Shape type is "Node", not the class name; createNode() maps exactly this string here.
		return "Node";
	}
}
