package unnamed;

import com.cyrenia.openapi.uml.UMLSwimLane;
import com.cyrenia.openapi.uml.UMLVisitor;

public class UMLSwimLaneImpl extends UMLNodeContainer
		implements UMLSwimLane {

	/**
	* Constructor
	*/
	public UMLSwimLaneImpl(Object node) {
		super(node);
	}

	/**
	* Accept method from Visitor pattern
	*/
	public void accept(UMLVisitor visitor) {
		// Dispatches to the swim-lane visit, so visitors handle this type separately from other
		// containers.
		visitor.visitSwimLane(this);
	}

	/**
	* Returns 'SwimLane' as a shape type for this node
	*/
	public String getShapeType() {
		// Must stay equal to the string createNode() matches to build this class.
		return "SwimLane";
	}

}
