package unnamed;

import com.cyrenia.together.impl.ask.common.AskDiag;

import java.util.Enumeration;

/**
 * Expression node of type 94 holding an operand and an integer value.
 */
public class WrapperExpression extends AbstractNode implements Expression {

	public Expression operand;

	public int value;

	public WrapperExpression() {
		value = 0;
		operand = null;
		setNodeType(94);
	}

	public WrapperExpression(int i) {
		value = 0;
		operand = null;
		setNodeType(94);
		value = i;

	}

	public WrapperExpression(Expression exp) {
		value = 0;
		operand = null;
		setNodeType(94);
		operand = exp;
	}

	public WrapperExpression(Expression exp, int i) {
		value = 0;
		operand = null;
		setNodeType(94);
		operand = exp;
		value = i;
	}

	public Object clone() {
		return copyTo(new WrapperExpression());
	}

	/**
	 * Children of the copy get this node as their operand, not the copy.
	 */
	public Object copyTo(WrapperExpression wrapperexpression) {
		super.copyTo(wrapperexpression);
		wrapperexpression.operand = operand;
		wrapperexpression.value = value;
		Enumeration enumeration = wrapperexpression.getChildren();
		while (enumeration.hasMoreElements()) {
			((Expression) enumeration.nextElement()).setOperand(this);
		}
		return wrapperexpression;
	}


	public SourceFile2 getSourceFile() {
		// Ask.not_implem -> Not implemented
		AskDiag.trace("Ask.not_implem", "AskExpression.getDeclaringFile");
		return null;
	}

	/**
	 * Returns the stored value rather than counting children.
	 */
	public int getChildCount() {
		return value;
	}

	public TreeNode3 getParent() {
		return operand;
	}

	public String getLabel() {
		return toString();
	}

	public Enumeration getChildren() {
		NodeList2 nodelist = getChildSet();
		return nodelist != null ? nodelist.nodesOfType(94)
				: EmptyEnumeration2.empty();
	}

	public void dump() {
		System.out.println("+begin AskExpression : " + getChildCount());
		children.dumpAll();
		System.out.println("-end AskExpression : " + getChildCount());
	}

	/**
	 * Puts exp in this node's place in the tree and hands it this node's operand; a null exp
	 * changes nothing.
	 */
	public Expression attachTo(Expression exp) {
		if (exp == null) {
			return null;
		} else {
			((ParseNode) exp).replace(this);
			exp.setOperand(operand);
			markChanged();
			return exp;
		}
	}

	public void setOperator(int i) {
		value = i;
	}

	public void setOperand(Expression exp) {
		operand = exp;
	}
}
