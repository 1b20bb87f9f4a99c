package unnamed;

import com.cyrenia.together.impl.ask.common.AskDiag;

import java.util.Enumeration;

/**
 * Expression node (type 94) of the code model: a group of tokens and nested expressions (the
 * operands, also of type 94) with an operator or value code, and the expression it is an operand
 * of. The code helpers build binary, unary, conditional, access and call expressions by appending
 * operands, operator tokens and blanks to it.
 */
public class WrapperExpression extends ParseNode implements Expression, TokenContainer {

	/** Set by markChanged once the expression was edited. */
	public static final int FLAG_CHANGED = 128;

	/** The expression this one is an operand of. */
	public Expression operand;

	/** The operator or value code. */
	public int value;

	/** The tokens and operand expressions, in source order. */
	public ParseNodeList children = new ParseNodeList();

	public WrapperExpression() {
		super(94);
		value = 0;
		operand = null;
	}

	public WrapperExpression(int i) {
		this();
		value = i;
	}

	public WrapperExpression(Expression exp) {
		this();
		operand = exp;
	}

	public WrapperExpression(Expression exp, int i) {
		this();
		operand = exp;
		value = i;
	}

	public Object clone() {
		return copyTo(new WrapperExpression());
	}

	/**
	 * Copies code, parent and children (cloned) into the given expression; the copied operand
	 * expressions get the copy as their parent.
	 */
	public Object copyTo(WrapperExpression wrapperexpression) {
		copyBaseInto(wrapperexpression);
		wrapperexpression.children = (ParseNodeList) children.clone();
		wrapperexpression.operand = operand;
		wrapperexpression.value = value;
		Enumeration enumeration = wrapperexpression.getChildren();
		while (enumeration.hasMoreElements()) {
			((Expression) enumeration.nextElement()).setOperand(wrapperexpression);
		}
		return wrapperexpression;
	}

	public ParseNodeList getChildList() {
		return children;
	}

	public void setChildSet(ParseNodeList list) {
		children = list != null ? list : new ParseNodeList();
		Enumeration enumeration = getChildren();
		while (enumeration.hasMoreElements()) {
			((Expression) enumeration.nextElement()).setOperand(this);
		}
	}

	public SourceFileSymbol getSourceFile() {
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

	public CodeTreeNode getParent() {
		return operand;
	}

	public String getLabel() {
		return toString();
	}

	/** The operand expressions (the children of type 94). */
	public Enumeration getChildren() {
		return children.nodesOfType(94);
	}

	public boolean isEnabled() {
		return true;
	}

	public boolean isModified() {
		return (flags & FLAG_CHANGED) != 0;
	}

	/** Marks this expression, and the ones it is part of, as edited. */
	public void markChanged() {
		flags |= FLAG_CHANGED;
		if (operand instanceof WrapperExpression && operand != this)
			((WrapperExpression) operand).markChanged();
	}

	public void dump() {
		System.out.println("+begin AskExpression : " + getChildCount());
		for (ParseNode p = children.getFirst(); p != children.sentinel; p = p.next)
			p.dump();
		System.out.println("-end AskExpression : " + getChildCount());
	}

	/** Adds the node at the end; an expression becomes an operand of this one. */
	public void append(ParseNode node) {
		children.addLast(node);
		if (node instanceof Expression)
			((Expression) node).setOperand(this);
	}

	/** Same as append. */
	public void appendNode(ParseNode node) {
		append(node);
	}

	/** Adds the node at the front; an expression becomes an operand of this one. */
	public void prependNode(ParseNode node) {
		children.addFirst(node);
		if (node instanceof Expression)
			((Expression) node).setOperand(this);
	}

	/** Links this expression in right after the given node, whose place it takes once the caller unlinks that. */
	public void takePlaceOf(ParseNode node) {
		insertAfter(node);
	}

	/** Makes exp the expression this one is an operand of; returns exp. */
	public Expression attachTo(Expression exp) {
		setOperand(exp);
		return exp;
	}

	/**
	 * Puts exp in this node's place in the tree and hands it this node's operand; a null exp
	 * changes nothing.
	 */
	public Expression replaceWith(Expression exp) {
		if (exp == null) {
			return null;
		} else {
			((ParseNode) exp).replace(this);
			exp.setOperand(operand);
			markChanged();
			return exp;
		}
	}

	/** The expression kind (the node stays of type 94). */
	public int getKind() {
		return value;
	}

	public void setKind(int kind) {
		value = kind;
	}

	public void setOperator(int i) {
		value = i;
	}

	public void setOperand(Expression exp) {
		operand = exp;
	}
}
