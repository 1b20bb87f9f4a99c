package unnamed;

import com.cyrenia.together.impl.ask.common.AskDiag;

import java.util.Enumeration;

/**
 * Expression of node type 94 wrapping a parse node whose length and characters it reports as its
 * own.
 */
public class IndexedExpression extends ParseNode implements Expression {

	public ParseNode leftOperand;

	public Expression rightOperand;

	public int index;

	public IndexedExpression() {
		super(94);
		leftOperand = null;
		rightOperand = null;
		index = 0;
	}

	public IndexedExpression(int exp, ParseNode i) {
		super(94);
		leftOperand = null;
		rightOperand = null;
		index = 0;
		index = exp;
		leftOperand = i;
	}

	public Object clone() {
		return copyTo(new IndexedExpression());
	}

	public boolean isEnabled() {
		return true;
	}

	public boolean isModified() {
		return (flags & WrapperExpression.FLAG_CHANGED) != 0;
	}

	/** Marks this expression, and the one it is the operand of, as edited. */
	public void markChanged() {
		flags |= WrapperExpression.FLAG_CHANGED;
		if (rightOperand instanceof WrapperExpression)
			((WrapperExpression) rightOperand).markChanged();
	}

	public Object copyTo(IndexedExpression indexedexpression) {
		copyBaseInto(indexedexpression);
		indexedexpression.rightOperand = rightOperand;
		indexedexpression.index = index;
		// The left operand is deep-copied while the right operand stays shared; a null left
		// operand stays null.
		indexedexpression.leftOperand = leftOperand != null ? (ParseNode) leftOperand.clone() : null;
		return indexedexpression;
	}

	public SourceFileSymbol getSourceFile() {
		// Ask.not_implem -> Not implemented
		AskDiag.trace("Ask.not_implem", "AskExpression.getDeclaringFile");
		return null;
	}

	public ParseNode getInnerExpression() {
		return leftOperand;
	}

	/**
	 * Returns the stored index rather than a count of children.
	 */
	public int getChildCount() {
		return index;
	}

	public int getLength() {
		return leftOperand != null ? leftOperand.getLength() : 0;
	}

	public CodeTreeNode getParent() {
		return rightOperand;
	}

	public String getLabel() {
		return toString();
	}

	public Enumeration getChildren() {
		return EmptyEnumeration2.empty();
	}

	public void dump() {
		if (leftOperand != null)
			leftOperand.dump();
	}

	/** Makes exp the expression this one is an operand of; returns exp. */
	public Expression attachTo(Expression exp) {
		setOperand(exp);
		return exp;
	}

	/**
	 * Puts expression in this node's place and hands it the right operand; a null expression
	 * changes nothing.
	 */
	public Expression replaceWith(Expression expression) {
		if (expression == null) {
			return null;
		} else {
			((ParseNode) expression).replace(this);
			expression.setOperand(rightOperand);
			markChanged();
			return expression;
		}
	}

	/** The expression kind (the node stays of type 94). */
	public int getKind() {
		return index;
	}

	public void setKind(int kind) {
		index = kind;
	}

	public void setOperator(int exp) {
		index = exp;
	}

	public void setOperand(Expression exp) {
		rightOperand = exp;
	}

	public void copyChars(char ac[], int i) {
		if (leftOperand != null)
			leftOperand.writeChars(ac, i);
	}

	/** The parse node this expression wraps. */
	public ParseNode getToken() {
		return leftOperand;
	}
}
