package unnamed;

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
}
