package unnamed;

import com.cyrenia.together.impl.ask.common.AskDiag;
import com.cyrenia.together.service.ask.AskField;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A block scope whose statements live in its token list as nodes of type 93; the locals vector
 * mirrors the declarations of those statements in statement order.
 */
public class CodeBlock extends Scope implements Block, NestedContainer {
	
	/**
	 * The formal body node
	 */
	public ParseNode rootNode;
	/**
	 * The local variables
	 */
	public Vector locals;
	/**
	 * The context the parser gave the block
	 */
	public BlockContext context;
	
	/** The enclosing block, or null at the method. */
	public NestedContainer getOuterContainer() {
		return outerScope instanceof NestedContainer ? (NestedContainer) outerScope : null;
	}

	/**
	 * Constructor.
	 */
	public CodeBlock() {
		setType(92);
	}
	/**
	 * Constructor.
	 * @param scope the surrounding scope
	 */
	public CodeBlock(Scope scope) {
		super(scope, -1);
		setType(92);
	}
	/**
	 * Constructor.
	 * @param scope the surrounding scope
	 * @param rootNode the formal body node
	 */
	public CodeBlock(Scope scope, ParseNode rootNode) {
		super(scope, -1);
		setType(92);
		this.rootNode = rootNode;
	}
	public void setContext(BlockContext context) {
		this.context = context;
	}

	/** The block may be changed unless its text is read-only. */
	public boolean isEnabled() {
		return !isReadOnly();
	}

	/**
	 * Adds a local variable to the cache
	 * @param local the local variable
	 */
	public final void addLocal(AskField local) {
		if (AskDiag.isEnabled()) AskDiag.trace("Ask.deep", "block cache local; " + local.getName());
		// Created lazily, so locals stays null until the first declaration arrives; callers of the
		// vector must allow for null.
		if (locals == null) locals = new Vector(20);
		locals.addElement(local);
	}
	/** Appends the statement at the end of the body. */
	public void addStatement(ExpressionNode statement) {
		addStatement(statement, null, false);
	}

	/** Places the statement after the anchor when after is true, else before it. */
	public void insertOperand(ExpressionNode expression, Flaggable anchor, boolean after) {
		addStatement(expression, anchor, !after);
	}

	/** The node a statement is linked after: the one before the target, or the target itself. */
	public ParseNode getInsertNode(Flaggable target, boolean before) {
		return before ? ((ParseNode)target).getPrev() : (ParseNode)target;
	}

	/**
	 * Adds a statement to the code block.
	 * @param newNode the statement to add
	 * @param target the element at which the statement is inserted; if null, the statement is appended at the end
	 * of the body
	 * @param before passed on to {@link #getInsertNode}
	 */
	public void addStatement(ExpressionNode newNode, Flaggable target, boolean before) {
		if (!(newNode instanceof Statement))
			AskDiag.trace("Ask.use", "AskCodeBlock.addStatement() - illegal parameter");
		
		// The cast runs even when the check above failed, so a non-statement still ends in a
		// ClassCastException after the trace.
		Statement newStatement = (Statement)newNode;

		// relink the statement
		ParseNode prologSeparator = null;
		if (target == null) {
			// append to end, skipping trailing nodes of type 0
			prologSeparator = getTokens().getLast();
			// Walks back over trailing nodes of type 0 so the new statement links before them
			// rather than after; assumes at least one node of another type exists.
			while (prologSeparator.getTokenType() == 0)
				prologSeparator = prologSeparator.getPrev();
		} else {
			prologSeparator = getInsertNode(target, before);
		}
		// Link and owning block are set before appendToBlock, which reads the neighbours of the
		// linked node; the blocks and locals inside the statement take this block as their scope.
		newStatement.insertAfter(prologSeparator);
		newStatement.setBlock(this);
		newStatement.setOuterScope(this);

		appendToBlock(newStatement);

		// keep the local variables in the order of the statements
		if (newStatement instanceof DeclarationStatement) {
			Enumeration decls = ((DeclarationStatement)newStatement).getDeclarations();
			// With no locals yet, the declarations can simply be appended, as no earlier statement
			// contributes any.
			if (locals == null) {
				locals = new Vector(20);
				while (decls.hasMoreElements()) {
					SourceSymbol decl = (SourceSymbol)decls.nextElement();
					locals.addElement(decl);
				}
			} else {
				// Counts the declarations of every declaring statement before the new one, so the
				// new ones are inserted at that offset; e.g. earlier statements with 2 and 1
				// declarations give index 3.
				int index = 0;
				Enumeration statements = getStatements();
				stm: while (statements.hasMoreElements()) {
					Object s = statements.nextElement();
					if (!(s instanceof DeclarationStatement)) continue stm;
					// Stops at the new statement itself, which is already in the token list after
					// the relink above.
					if (s == newStatement) break stm;
					Enumeration children = ((DeclarationStatement)s).getDeclarations();
					while (children.hasMoreElements()) {
						children.nextElement();
						index++;
					}
				}
				while (decls.hasMoreElements()) {
					SourceSymbol decl = (SourceSymbol)decls.nextElement();
					// Increments index so several declarations of one statement keep their own
					// order.
					locals.insertElementAt(decl, index++);
				}
			}
		}
	}
	/**
	 * Returns the members of the code block; a code block has none.
	 * @return an empty enumeration
	 */
	public Enumeration getMembers() {
		return EmptyEnumeration2.empty();
	}
	/**
	 * Returns a copy of the code Block.
	 * @return a copy
	 */
	public Object clone() {
		// Copies through copyTo, so a subclass overriding copyTo keeps its state in the clone.
		return copyTo(new CodeBlock());
	}
	/**
	 * Copies the state of this code Block into the given target using double dispatch.
	 * @param target the target
	 * @return the target itself
	 */
	public Object copyTo(CodeBlock target) {
		super.copyTo(target);
		return target;
	}
	/**
	 * Inserts the separators and the indentation around a node added to this block.
	 * @param newNode the added node
	 * @return The inserted <CODE>newNode</CODE>
	 */
	public ParseNode appendToBlock(ParseNode newNode) {
		String s;

		// separators
		if (newNode.getNext().getTokenType() != 1) {
			// insert an empty line
			s = newNode.toString();
			boolean appendEmptyLine = !(s.endsWith("\r") || s.endsWith("\n"));
			if (appendEmptyLine) new EmptyNode().insertAfter(newNode);
		}
		if (newNode.getPrev().getTokenType() != 1) {
			// Puts a separator in front when the preceding node is not already a line separator.
			new EmptyNode().insertBefore(newNode);
		}

		// a neighbouring statement (type 93) provides the indentation
		ParseNode prologSeparator = getTokens().findPrevOfType(newNode, 93);
		// Prefers the indentation of a preceding statement and falls back to a following one.
		if (prologSeparator == null) prologSeparator = getTokens().findNextOfType(newNode, 93);

		if (prologSeparator != null) {
			ParseNode lineStart = prologSeparator.getPrev();
			// Skips nodes of type 0 back to the start of the line, so the copied characters are
			// the indentation in front of the neighbour.
			while (lineStart.getTokenType() == 0)
				lineStart = lineStart.getPrev();
			char[] separator = ParseNodeList.extractChars(lineStart.getNext(), prologSeparator.getPrev());
			ParseNode indentNode = TextBlock.create(separator, 0, separator.length);
			indentNode.insertAfter(newNode);
			return newNode;
		}
		// otherwise the indentation is taken from the node of the block itself
		prologSeparator = (ParseNode)getPayload();
		if (prologSeparator != null) {
			ParseNode lineStart = prologSeparator.getPrev();
			while (lineStart.getTokenType() == 0)
				lineStart = lineStart.getPrev();
			// Unlike the branch above, the range starts at lineStart itself, not the node after
			// it.
			char[] separator = ParseNodeList.extractChars(lineStart, prologSeparator.getPrev());
			ParseNode indentNode = TextBlock.create(separator, 0, separator.length);
			indentNode.insertAfter(newNode);
			LanguageSetting reset = new LanguageSetting();
			// Inserted after the indent node and directly after newNode, so it ends up in front of
			// the indentation.
			reset.insertAfter(newNode);
			return newNode;
		}
		return newNode;
	}

	/**
	 * Returns the source file in which this code block is defined.
	 * @return the compilation unit corresponding to this code block
	 */
	public SourceFileSymbol getSourceFile() {
		return super.getSourceFile();
	}

	/**
	 * Finds a local variable 
	 * @param refName the reference name
	 * @return the variable symbol or null if not found
	 */
	public final AskField findLocal(String refName) {
		if (AskDiag.isEnabled()) AskDiag.trace("Ask.deep", "block find local; " + refName);
		if (locals != null) {
			AskField local;
			for (int i = 0, length = locals.size(); i < length; i++) {
				local = (AskField)locals.elementAt(i);
				// Returns the first match, so of two locals with the same name the earlier
				// declaration wins.
				if (local.getName().equals(refName)) {
					if (AskDiag.isEnabled()) AskDiag.trace("Ask.deep", "block find local: found.");
					return local;
				}
			}
		}
		// if not found here, try in an outer scope
		MemberContainer outer = getParentContainer();
		// Only enclosing code blocks are searched; the lookup stops at the first container that is
		// not a block.
		if (outer instanceof CodeBlock)
			return ((CodeBlock)outer).findLocal(refName);
		return null;
	}
	/**
	 * Gets the node forming the declaration and/or body of this block.
	 * @return the node.
	 */
	public final Object getPayload() {
		return rootNode;
	}

	public String getLabel() {
		ParseNodeList tokens = getTokens();
		if (tokens == null)
			return "";

		// The buffer is sized to the visible width of the tokens, which writeChars is expected to
		// fill.
		char[] text = new char[tokens.getVisibleWidth()];
		writeChars(text, 0);
		return new String(text);
	}

	/**
	 * Returns the child containers.
	 * @return an enumeration
	 */
	public Enumeration getChildContainers() {
		// Empty while no local has been added, since locals is created lazily.
		if (locals == null) return EmptyEnumeration2.empty();
		return locals.elements();
	}

	/**
	 * Dumps the info to the STDOUT
	 */
	public void dump() {
		System.out.println("+begin AskCodeBlock : ");
		rootNode.dump();
		System.out.println("-end AskCodeBlock : ");
	}

	/**
	 * Removes a statement from the code block.
	 * @param statement the {@link ExpressionNode}
	 */
	public void removeStatement(ExpressionNode statement) {
		// Only statements owned by this block are removed; anything else is traced and left in
		// place.
		if (statement instanceof Statement
				&& statement.getScope() == this) {
			Statement ask = (Statement)statement;
			super.removeStatement(ask);
			ask.unlink();
			if (ask instanceof DeclarationStatement && locals != null) {
				Object local;
				for (Enumeration decls = ((DeclarationStatement)ask).getDeclarations(); decls.hasMoreElements(); ) {
					local = decls.nextElement();
					// Removes each declaration of the statement from the locals cache by identity
					// or equality, whichever removeElement uses.
					locals.removeElement(local);
				}
			}
		} else {
			AskDiag.trace("Ask.use", "AskCodeBlock.removeStatement() - illegal parameter");
		}
	}
	/**
	 * Sets a root node of this scope
	 * @param rootNode The rootNode to set.
	 */
	public final void setRootNode(ParseNode rootNode) {
		this.rootNode = rootNode;
	}

	/**
	 * Return an enumeration over the code block's statements.
	 */
	public Enumeration getStatements() {
		ParseNodeList tokens = getTokens();
		return tokens == null
			? EmptyEnumeration2.empty()
			: tokens.nodesOfType(93);
	}
}
