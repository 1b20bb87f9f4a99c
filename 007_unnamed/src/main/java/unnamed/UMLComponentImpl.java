package unnamed;

import com.cyrenia.openapi.uml.UMLComponent;
import com.cyrenia.openapi.uml.UMLVisitor;

public class UMLComponentImpl extends UMLNodeContainer
		implements UMLComponent {

	/**
	* Constructor
	*/
	public UMLComponentImpl(Object node) {
		super(node);
	}

	/**
	* Accept method from Visitor pattern
	*/
	public void accept(UMLVisitor visitor) {
		// Dispatches to the component visit, so visitors handle this type separately from other
		// containers.
		visitor.visitComponent(this);
	}

	/**
	* Returns 'Component' as a shape type for this node
	*/
	public String getShapeType() {
		// Must stay equal to the string createNode() matches to build this class.
		return "Component";
	}
}
