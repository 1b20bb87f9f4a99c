package unnamed;

import java.util.Enumeration;

/**
 * Expression node that can be attached to an operand and given an operator code.
 */
public interface Expression extends TreeNode3 {

	NodeList2 getChildSet();

	Expression attachTo(Expression exp);

	void setOperator(int i);

	void setOperand(Expression exp);
	/** The expression kind (the node kind of the ParseNode implementing it). */
	int getKind();
	void setKind(int kind);

	/** The tokens of the expression (the implementing ParseNode's child list). */
	NodeList2 getTokens();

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

	/** Puts the replacement in this expression's place and returns it (see attachTo). */
	default Expression replaceWith(Expression replacement) {
		return attachTo(replacement);
	}
}
