package unnamed;

import com.cyrenia.openapi.uml.UMLSubsystem;
import com.cyrenia.openapi.uml.UMLVisitor;

public class UMLSubsystemImpl extends UMLNodeContainer
		implements UMLSubsystem {

	/**
	* Constructor
	*/
	public UMLSubsystemImpl(Object node) {
		super(node);
	}

	/**
	* Accept method from Visitor pattern
	*/
	public void accept(UMLVisitor visitor) {
		// Dispatches to the subsystem visit, so visitors handle this type separately from other
		// containers.
		visitor.visitSubsystem(this);
	}

	/**
	* Returns 'Subsystem' as a shape type for this node
	*/
	public String getShapeType() {
		// Must stay equal to the string createNode() matches to build this class.
		return "Subsystem";
	}

}
