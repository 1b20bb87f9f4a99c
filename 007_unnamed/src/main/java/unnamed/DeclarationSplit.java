package unnamed;

/**
 * One declarator of a declaration that may be split across several nodes; kind tells whether it
 * starts, continues or ends the chain, and root points at the first split.
 */
public class DeclarationSplit extends VariableDeclaration implements CodeElement, DeclarationOwner {

	public final static byte KIND_NONE = 0x00;

	public final static byte KIND_START = 0x01;
	
	public final static byte KIND_MIDDLE = 0x02;
	
	public final static byte KIND_END   = 0x03;

	/**
	 * Never null after initSplit; a split created with a null root is its own root.
	 */
	public DeclarationSplit root;
	public byte kind;
	
	public DeclarationSplit() { };
	
	public DeclarationSplit(Scope parent, int index, DeclarationSplit root, byte kind) {
		super(parent, index);
		initSplit(root, kind);
	}
	
	public DeclarationSplit(LocalScope parent, DeclarationSplit root, byte kind) {
		super(parent);
		initSplit(root, kind);
	}
	
	/**
	 * A split declarator shares its type text with the root, so it gets a SplitTypeRef instead of
	 * its own type.
	 */
	public TypeRef getTypeRef() {
		if (kind == KIND_NONE) {
			return super.getTypeRef();
		}
		return new SplitTypeRef(this, root);
	}

	
	/**
	 * Collects declaration-starter tokens after the name up to a terminating token; 65 and 66
	 * track nesting so tokens 63 and 46 only stop the scan at the outer level.
	 */
	public String getTypeText() {
		StringBuffer buf = new StringBuffer(20);
		ParseNode aNode = getNameNode();
		if (aNode != null) {
			int nestLevel = 0;
			// The loop has no null check, so the node list must contain one of the stopping tokens
			// after the name.
			for (ParseNode child = aNode.getNext(); ; child = child.getNext()) {
				int childType = child.getTokenType();
				if (childType == 65) {
					++nestLevel;
				}
				else if (childType == 66) {
					--nestLevel;
				}
				else if ((childType == 59) || (childType == 58) || (childType == 4) || ( (nestLevel <= 0) && ((childType == 63) || (childType == 46)) )) {
					break;
				}
				if (TokenClassifier.isDeclStarter(childType)) {
					buf.append(child.toString());
				}
			}
		}

		int len = buf.length();
		if ( len > 0 && buf.charAt(len - 1) == ' ' ) {
			// remove the last blank
			buf.setLength(len-1);
		}
		return buf.toString();	
	}

	public byte getSplitKind() {
		return kind;
	}

	/** The declarator's name: an identifier, or the qualified name (type 7) C++'s parser makes of it. */
	public ParseNode getNameNode() {
		ParseNode name = super.getNameNode();
		return name != null ? name : tokens.findFirstOfType(7);
	}

	/** The nodes of the declarator; its name is the child of type 7. */
	public ParseNodeList getDeclarator() {
		return tokens;
	}

	/** The placeholder the IDL parser puts where a declarator has no name. */
	public ParseNode getEmptyNode() {
		return IdlParser.emptyName;
	}

	/**
	 * @return the whole declaration text, starting with the root's leading part
	 */
	public String getDeclarationString() {
		// The leading part (up to the modifier end) is always taken from the root, so every split
		// repeats it.
		String rootString = root.tokens.getTextRange(root.tokens.getFirst(), root.findModifierEnd());
		String splitString;
		if (this == root) {
			splitString = tokens.getTextRange(root.findModifierEnd(), getNameNode());
		} else {
			splitString = tokens.getTextRange(tokens.getFirst(), getNameNode());
		}

		// The end is looked up as token 46, then 59, then 58, falling back to the last node.
		ParseNode endNode = tokens.findToken(46);
		if (endNode == null) {
			endNode = tokens.findToken(59);
			if (endNode == null) {
				endNode = tokens.findToken(58);
				if (endNode == null) {
					endNode = tokens.getLast();
				}
			}
		}
		String declarationString = tokens.getTextRange(getNameNode(), endNode);
		
		// Skips the middle part when empty so the result has no double blank.
		if (splitString.length() > 0) {
			return rootString + ' ' + splitString + ' ' + declarationString;
		}
		return rootString + ' ' + declarationString;
	}

	/**
	 * @return this if the declaration is not split, the root split otherwise
	 */
	public ParseNode getRootDeclaration() {
		if (kind == KIND_NONE) {
			return this;
		} else {
			return root;
		}
	}

	/**
	 * @return the text of the nodes before {@link #findModifierEnd()}
	 */
	public String getPrefixText() {
		StringBuffer buf = new StringBuffer(20);
		ParseNode aNode = getNameNode();
		ParseNode child = tokens.getFirst();
		// Stops at the name node or at tokens 4, 46, 32 or 38, so only the part before
		// findModifierEnd is collected.
		while (child != aNode && 
		       (child.getTokenType() != 4) && 
		       (child.getTokenType() != 46) && 
		       (child.getTokenType() != 32) &&
		       (child.getTokenType() != 38)) {

			if (TokenClassifier.isDeclStarter(child.getTokenType())) {
				buf.append(child.toString());
				buf.append(' ');				
			}
			child = child.getNext();
		}

		int len = buf.length();
		if ( len > 0 && buf.charAt(len - 1) == ' ' ) {
			// remove the last blank
			buf.setLength(len-1);
		}
		return buf.toString();	
	}
	
	/**
	 * @return the text up to the name node, starting at the modifier end for
	 *         the root and at the first node for the other splits
	 */
	public String getModifierText() {
		StringBuffer buf = new StringBuffer(20);
		ParseNode aNode = getNameNode();
		
		ParseNode child;
		// The root already contributes its leading part through getPrefixText, so it starts after
		// the modifier end to avoid repeating it.
		if (root == this) {
			child = findModifierEnd();
		} else {
			child = tokens.getFirst();
		}
		while (child != aNode && 
		       (child.getTokenType() != 4) &&
		       (child.getTokenType() != 46)) {

			if (TokenClassifier.isDeclStarter(child.getTokenType())) {
				buf.append(child.toString() + ' ');
			}
			child = child.getNext();
		}

		int len = buf.length();
		if ( len > 0 && buf.charAt(len - 1) == ' ' ) {
			// remove the last blank
			buf.setLength(len-1);
		}
		return buf.toString();	
	}
		
	/**
	 * @return the first node of type 32 or 38 before the name node, or the
	 *         name node if there is none
	 */
	public ParseNode findModifierEnd() {
		ParseNode aNode = getNameNode();
		ParseNode child = tokens.getFirst();
		while (child != aNode && 
		       (child.getTokenType() != 4) &&
		       (child.getTokenType() != 46) ) {

			if (child.getTokenType() == 32 || child.getTokenType() == 38) {
				return child;
			}
			child = child.getNext();
		}
		return aNode;
	}

	/**
	 * @return the end split following this split, or this if the statement
	 *         ends first or the declaration is not split
	 */
	public ParseNode findSplitEnd() {
		// Walks forward to the next KIND_END split; token 4 ends the statement first, in which
		// case this is returned.
		ParseNode node;
		if (kind == KIND_NONE) {
			node = this;
		} else {
			for (node = this;
			     !(node instanceof DeclarationSplit) ||
			     (((DeclarationSplit) node).getSplitKind() != KIND_END);
			     node = node.getNext()) {
				if (node.getTokenType() == 4) {
					return this;
				}
			}
		}
		return node;
	}
	
	public void setSplitKind(byte kind) {
		this.kind = kind;
	}
	
	/**
	 * Sets the split kind and the root split; a null root makes this split
	 * its own root.
	 */
	public void initSplit(DeclarationSplit root, byte kind) {
		this.kind = kind;
		if (root == null) {
			this.root = this;
		} else {
			this.root = root;
		}
		
		// Every split shares the root's statement start, and its modifiers (a C++ list's access).
		statementStart = this.root.statementStart;
		setModifiers(this.root.getModifiers());
	}
	
	/**
	 * Turns the chain of splits beginning at the root into plain declarations.
	 * @return false if this declaration is not split
	 */
	public boolean resolveSplit() {
		if (kind == KIND_NONE) {
			return false;
		}

		// Read once before the loop because the root's kind and nodes change during the first
		// pass.
		String rootPrefixTypeText = root.getPrefixText();

		DeclarationSplit declSplit = root;
		ObjectStack startSplits = new ObjectStack(10);
nextSplit:
		while (true) {
			byte kind = declSplit.kind;

			// Texts are read before setSplitKind(KIND_NONE) and before nodes change, since both getTypeRef
			// and the node edits depend on the old state.
			String modifierText = declSplit.getModifierText();
			String typeText = declSplit.getTypeText();

			declSplit.setSplitKind(KIND_NONE);
			
			if (kind != KIND_START) {
				// Non-start splits lose their leading tokens below 4 and get a blank plus keyword
				// 136 so they stand as declarations of their own.
				while (declSplit.getNodeList().getFirst().getTokenType() < 4) {
					(declSplit.getNodeList().getFirst()).detach();
				}

				BlankText blankText = new BlankText();
				declSplit.appendNode(blankText);

				KeywordNode keywordNode = new KeywordNode(136);
				declSplit.appendNode(keywordNode);
				
				startSplits.push(declSplit);
			}

			// Every split except the end has its separator token 58 replaced by keyword 59.
			if (kind != KIND_END) {
	  		ParseNode colonNode = declSplit.getNodeList().findNode(58);
				(new AskOperatorToken(59)).insertAfter(colonNode);
				colonNode.detach();
			}
	
			TypeRef type = declSplit.getTypeRef();
			type.setTypeName(rootPrefixTypeText + modifierText + typeText);

			// Drops preceding nodes of type 0 and makes sure a type 1 node sits on both sides of
			// the new separator.
			while (declSplit.getPrevious().getTokenType() == 0) {
				declSplit.getPrevious().detach(); 
			}
			if (declSplit.getPrevious().getTokenType() != 1) {
				(new EmptyNode()).insertBefore(declSplit);
			}
			
			SeparatorNode separator = new SeparatorNode();
			separator.insertBefore(declSplit);
			
			if (declSplit.getNext().getTokenType() != 1) {
				(new EmptyNode()).insertAfter(declSplit);
			}
			
			if (kind == KIND_END) {
				break;
			}

			// The chain ends at token 4 even if no KIND_END split was reached.
			for (ParseNode nextPN = declSplit.getNext(); ; nextPN = nextPN.getNext()) {
				if (nextPN instanceof DeclarationSplit) {
					// next split declaration
					declSplit = (DeclarationSplit) nextPN;
					break;
				}
				if (nextPN.getTokenType() == 4) {
					break nextSplit;
				}
			}
		}
		
		int statStart;
		// Statement starts are applied only after all node edits, resetting each to 0 first so
		// applyStatementStart recomputes from scratch.
		for (int i = 0; i < startSplits.getCount(); i++) {
			LocalScope startSplit = (LocalScope) startSplits.getElement(i);
			statStart = startSplit.statementStart;
			startSplit.statementStart = 0;
			startSplit.applyStatementStart(statStart);
		}

		return true;
	}
	
	/**
	 * Produces a plain VariableDeclaration, not a split, with the split already resolved in the
	 * copy.
	 */
	public Object clone() {
		return applyTo(new VariableDeclaration());
	}
						
	public Object applyTo(VariableDeclaration declaration) {
		super.applyTo(declaration);

		if (kind == KIND_NONE) {
			return declaration;
		}
		
		String rootPrefixTypeText = root.getPrefixText();
		String modifierText = getModifierText();
		String typeText = getTypeText();
		
		if (kind != KIND_START) {
			while (declaration.getNodeList().getFirst().getTokenType() < 4) {
				(declaration.getNodeList().getFirst()).detach();
			}

			BlankText blankText = new BlankText();
			declaration.appendNode(blankText);

			KeywordNode keywordNode = new KeywordNode(136);
			declaration.appendNode(keywordNode);

			// Size is reset and the old statement start is reapplied through setFlags after the
			// nodes were rewritten.
			int statStart = declaration.getStatementStart();
			declaration.setSize(0);
			declaration.setFlags(statStart);
		}

		if (kind != KIND_END) {
			ParseNode colonNode = declaration.getNodeList().findNode(58);
			AskOperatorToken keyword = new AskOperatorToken(59);
			keyword.insertAfter(colonNode);
			colonNode.detach();
		}
		TypeRef declarationType = declaration.getTypeRef();
		declarationType.setTypeName(rootPrefixTypeText + modifierText + typeText);
		return declaration;

	}
	
	/**
	 * Every positional change or removal resolves the split first, so the chain is never left
	 * half-shaped.
	 */
	public void setPosition(int b) {
		resolveSplit();
		super.setPosition(b);
	}
	
	public void setLocation(int location) {
		resolveSplit();
		super.setLocation(location);
	}
	
	public void setFlags(int flags) {
		resolveSplit();
		super.setFlags(flags);
	}
		
	public void setSize(int size) {
		resolveSplit();
		super.setSize(size);
	}
	
	public void remove() {
		resolveSplit();
		super.remove();
	}
	
	/**
	 * Key has the form #Owner.name#, or #name# without an owner; it is cached after the first
	 * call.
	 */
	public String getSignatureKey() {
		if (super.signatureKey != null) {
			return super.signatureKey;
		}

		StringBuffer sigKey = new StringBuffer(40);
		ParseNode qName = getNameNode();

		sigKey.append('#');

		if (hasOwner())  {
			sigKey.append(getOwner().getName());
			sigKey.append('.');
		}

		if (qName instanceof QualifiedName) {
			((QualifiedName) qName).appendTo(sigKey);
		} else if (qName != null) {
			sigKey.append(qName.toString());
		}

		sigKey.append('#');
		super.signatureKey = new String(sigKey);
		return super.signatureKey;
	}
}
