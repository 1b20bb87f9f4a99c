package unnamed;

import java.util.Enumeration;

/**
 * A statement node of type 93 that knows its owning block and its index in it.
 */
public class Statement extends AbstractNode implements ExpressionNode {

	/** The defining code block */
	public CodeBlock block = null;
	/** The index of this statement */
	public int index = 0;
	
	/**
	 * Constructors.
	 */
	public Statement() {
		super();
		setType(93);
	}
	public Statement(CodeBlock block) {
		super();
		setType(93);
		this.block = block;
	}
	public Statement(CodeBlock block, int kind) {
		super();
		setType(93);
		this.block = block;
		this.operatorCode = kind;
	}
	/**
	 * Returns a copy of the statement.
	 * @return a copy of the statement
	 */
	public Object clone() {
		return copyTo(new Statement());
	}
	/**
	 * Copies the state of this statement into the given target using double dispatch.
	 * @param target the target
	 * @return the target itself
	 */
	public Object copyTo(Statement target) {
		copyBaseInto(target);
		target.tokens = (ParseNodeList)tokens.clone();
		target.operatorCode = operatorCode;
		// Copies the block reference, so the copy still reports the same owning scope.
		target.block = block;
		target.index = index;
		return target;
	}
	/**
	 * Returns an enumeration containing the operands of the statement in the order of appearance.
	 * @return an enumeration with the operands of the statement
	 */
	public Enumeration getOperands() {
		ParseNodeList tokens = getTokens();
		return tokens == null
			? EmptyEnumeration2.empty()
			: tokens.nodesOfType(94);
	}
	/**
	 * Returns the defining block of the statement.
	 * @return the block
	 */
	public Block getScope() {
		return block;
	}
	/**
	 * Returns the source file in which this member is defined.
	 * @return the source file corresponding to this member
	 */
	public SourceFileSymbol getSourceFile() {
		// A statement not yet attached to a block has no source file.
		return block == null ? null : block.getSourceFile();
	}

	/**
	 * Returns the index in the defining block of the statement.
	 * @return the index
	 */
	public int getIndex() {
		return index;
	}
	/**
	 * @return the String representation of this element, used for display.
	 */
	public String getLabel() {
		return toString();
	}
	/**
	 * Dumps the info to the STDOUT
	 */
	public void dump() {
		System.out.println("+begin AskStatement : " + getIndex() + " " + getTokenType());
		for (ParseNode p = tokens.getFirst(); p != tokens.sentinel; p = p.next)
			p.dump();
		System.out.println("-end AskStatement : " + getIndex());
	}

	/**
	 * Sets the container.
	 * @param block the {@link CodeBlock}
	 */
	public void setBlock(CodeBlock block) {
		this.block = block;
	}

	/**
	 * Sets the index.
	 * @param index
	 */
	public void setIndex(int index) {
		this.index = index;
	}
	
	/**
	 * Returns an enumeration of the statements nested in this statement.
	 * @return an enumeration
	 */
	public Enumeration getInnerNodes() {
		ParseNodeList tokens = getTokens();
		return tokens == null
		? EmptyEnumeration2.empty()
		: tokens.nodesOfType(93);
	}

	/** The kind of statement (the code helpers test 20 and 21); 0 when not set. */
	public int operatorCode = 0;

	public int getOperatorCode() {
		return operatorCode;
	}

	public void setOperatorCode(int code) {
		operatorCode = code;
	}

	/** The parsers give the kind of statement here; the node stays of type 93. */
	public void setKind(int kind) {
		operatorCode = kind;
	}

	/** Adds a token or operand at the end of the statement. */
	public void append(ParseNode node) {
		tokens.addLast(node);
	}

	public void appendNode(ParseNode node) {
		append(node);
	}

	/** Same as getInnerNodes. */
	public Enumeration statements() {
		return getInnerNodes();
	}

	public boolean isEnabled() {
		return true;
	}

	public boolean isModified() {
		return false;
	}
}
