package unnamed;

import java.util.Enumeration;

/**
 * Expression node that can be attached to an operand and given an operator code.
 */
public interface Expression extends CodeTreeNode {

	ParseNodeList getChildSet();

	/** Makes exp the expression this one is an operand of (the parsers' last step for an operand) and returns exp. */
	Expression attachTo(Expression exp);

	void setOperator(int i);

	void setOperand(Expression exp);
	/** The expression kind (an operator or value code; the node is of type 94). */
	int getKind();
	void setKind(int kind);

	/** The tokens of the expression (the implementing ParseNode's child list). */
	ParseNodeList getTokens();

	/** The operand expressions: the children of the expression node. */
	default Enumeration getOperands() {
		return getChildren();
	}

	/** Same as getOperands. */
	default Enumeration children() {
		return getChildren();
	}

	/** Makes parent the expression this one is an operand of (its getParent); null detaches it. */
	default void setParent(Expression parent) {
		setOperand(parent);
	}

	/** Puts the replacement in this expression's place and returns it. */
	Expression replaceWith(Expression replacement);
}
