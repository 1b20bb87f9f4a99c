package unnamed;

import com.cyrenia.together.impl.ask.common.AskDiag;
import com.cyrenia.together.impl.ask.common.ErrorIgnorer;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Method declaration that edits its own token list. Most edits end with notifyChanged, but
 * insertModifier, removeModifier, ensureParens and setThrowsText do not call it.
 */
public class MethodDeclaration extends AskMethodBase implements MethodSymbol
{
	/**
	 * Returned by getUpdateTable. Each entry has a case in both updateAdd and updateRemove.
	 */
	public static int[] updateFlags = new int[] {
		1, 2, 4, 16, 256, 1024, 8, 32, 16384, 134217728
	};

	/**
	 * Modifier token kinds in the order that insertModifier keeps them in.
	 */
	public static int[] modifierTokens = new int[] {
		124, 123, 118, 110, 105, 106, 107, 108
	};
	
	public MethodDeclaration()
	{
	}

	public MethodDeclaration(Scope owner, int codeType)
	{
		super(owner, codeType);
	}

	public MethodDeclaration(LocalScope owner)
	{
		super(owner);
		setType(15); // an entity: the methods of a class are nodes of this kind
	}

	public int[] getUpdateTable() { return updateFlags; }

	public void insertModifier(int modToken)
	{
		int i;
		for (i = 0; i < modifierTokens.length && modifierTokens[i] != modToken ; i++) ;
		// Start the search after modToken's own slot. A token that is not in modifierTokens leaves
		// i past the end, so the keyword falls through to the positions below.
		i++;
		// link the keyword before the first present modifier that follows it in modifierTokens
		for (; i < modifierTokens.length; i++) {
			ParseNode token = tokens.findFirstOfTwo(modifierTokens[i], 9);
			if (token != null) {
				new KeywordToken(modToken).linkBefore(token);
				new BlankText().linkBefore(token);
				return;
			}
		}
		if(Modifiers.hasNoReturnType(getModifiers())) {
			ParseNode token = tokens.findFirstOfType(79);
			if(token != null) {
				ParseNode keyword = new KeywordToken(modToken);
				keyword.linkBefore(token);
				if(keyword.getPrev().getKind() != 0)
					new BlankText().linkBefore(keyword);
				new BlankText().linkBefore(token);
				return;
			}		
		}
		
		// A leading doc comment stays in front: the keyword goes before what follows it.
		ParseNode first = tokens.getFirst();
		if (first instanceof CommentNode) {
			ParseNode next = first.getNext();
			while (next != tokens.getEnd() && next.getType() >= 0 && next.getType() < 4)
				next = next.getNext();
			new KeywordToken(modToken).linkBefore(next);
			new BlankText().linkBefore(next);
			return;
		}
		// Both calls prepend, so the keyword ends up first and the whitespace follows it.
		tokens.addFirst(new BlankText());
		tokens.addFirst(new KeywordToken(modToken));
	}

	/**
	 * Always inserts a new parameter of type int, named by FilterFactory.uniqueName with the
	 * prefix "param". newParam and verify only choose where it goes: after the located node when
	 * verify is true, before it otherwise. The new parameter is returned, not newParam.
	 */
	public AbstractParameter addParameter(AbstractParameter newParam, boolean verify)
	{
		String name = NameGenerator.uniqueName(this, "param");
		String type = "int";
		NamedParameter param = new NamedParameter(this, 0);
		param.appendChild(new ArrayTypeImpl(type, getOwnerScope()));
		param.appendChild(new BlankText());
		param.appendChild(new IdentToken(name));
			
		TypeRef typeRef = null;
		ParseNode prevParam = findParameterNode(newParam, verify);

		// With no reference node, the parameter is linked after the last kind-8 node, joined by a
		// kind-58 separator and a whitespace. If there are no kind-8 nodes, it goes right after
		// the first kind-63 node, the "(".
		if (prevParam == null) {
			ParseNode parenStart = tokens.findFirstOfType(63);
			ParseNode prevComma = tokens.findNextOfType(parenStart, 8);
			ParseNode itPrev = prevComma;
			while (itPrev != null) {
				itPrev = tokens.findNextOfType(itPrev, 8);
				if (itPrev != null) {
					prevComma = itPrev;
				}
			}
			if (prevComma != null) {
				parenStart = new BlankText();
				parenStart.linkAfter(prevComma);
				new AskOperatorToken(58).linkBefore(parenStart);
			}
			param.linkAfter(parenStart); 

		}
		else if (verify) {
			param.linkAfter(prevParam);
			new AskOperatorToken(58).linkAfter(prevParam);
		}
		else {
			param.linkBefore(prevParam);
			new AskOperatorToken(58).linkBefore(prevParam);
		}

		notifyChanged();
		return param;
	}

	/**
	 * The node of the given parameter in this declaration's tokens, or null when it is none of
	 * them (addParameter then appends the new parameter).
	 */
	public ParseNode findParameterNode(AbstractParameter param, boolean after)
	{
		return param != null ? tokens.contains(param) : null;
	}

	/**
	 * Returns null with nothing changed when className is null, or when there is no throws keyword
	 * and no kind-64, 67 or 59 node to anchor a new one.
	 */
	public AskBody addThrow(AskBody newThrow, boolean verify, String className)
	{
		if (className == null) return null;

		ParseNode throwsKeyword = findThrowsToken();
		ParseNode prevThrow;

		if (throwsKeyword != null) {
			// go to the last class name of the throws clause
			ParseNode lastThrow = throwsKeyword;
			while (true) {
				ParseNode nextThrow = tokens.findNextAny(lastThrow, 6, 67, 59);
				if (nextThrow == null)
					break;
				lastThrow = nextThrow;
			}
			ParseNode comma = new AskOperatorToken(58);
			comma.link(lastThrow);
			prevThrow = comma;
		}
		else {
			// no throws clause yet, so insert the keyword first
			ParseNode nextThrow = tokens.findFirstOfThree(64, 67, 59);
			if (nextThrow == null) return null;
			prevThrow = new KeywordToken(112);
			prevThrow.link(nextThrow);
			new BlankText().link(nextThrow);
		}

		// In both branches prevThrow is the node the name is linked after: either the new
		// separator or the new throws keyword. The name is bound to this method.
		NamedElement throwsNode = new NamedElement(className, this);
		throwsNode.link(prevThrow);
		new BlankText().link(prevThrow);
		
		notifyChanged();
		
		return throwsNode;
	}

	public void removeThrow(AskBody removeThrow)
	{
		ParseNode throwsKeyword = findThrowsToken();

		if (throwsKeyword == null)
			return;

		// find the remove node
		String removeClassName = removeThrow.getClassName();
		ParseNode itNextDelNode = throwsKeyword;
		NamedElement deleteNode;
		while (true) {
			// Returns without change when no name matches. Only the first matching name is
			// removed.
			deleteNode = (NamedElement) tokens.findNextAny(itNextDelNode, 6, 67, 59);
			if (deleteNode == null)
				return;
			if (deleteNode.getClassName().equals(removeClassName))
				break;
			itNextDelNode = deleteNode;
		}

		// Drop the separator on the following side if there is one, else the preceding one, so
		// exactly one separator goes with the name.
		ParseNode nextComma = tokens.findNextAny(deleteNode, 58, 6, 67);
		if (nextComma != null) {
			nextComma.remove();
			deleteNode.remove();
		}
		else {
			ParseNode prevComma = tokens.findPrevAny(deleteNode, 58, 6, 112);
			deleteNode.remove();
			if (prevComma == null) {
				// no comma on either side: remove the throws keyword and the whitespace around it
				ParseNode nodeStart;
				for (nodeStart = throwsKeyword; nodeStart.getPrev().getKind() == 0; nodeStart = nodeStart.getPrev()) ;

				ParseNode nodeEnd;
				for (nodeEnd = throwsKeyword; nodeEnd.getNext().getKind() == 0; nodeEnd = nodeEnd.getNext()) ;
				ParseNodeList.removeRange(nodeStart, nodeEnd);
			}
			else
				prevComma.remove();
		}

		notifyChanged();
	}

	public FunctionNode findChildMember(SourceFileSymbol sf)
	{
		return null;
	}

	public boolean hasParameterList()
	{
		return (tokens.findFirstOfType(67) != null);
	}

	/**
	 * After this, hasParameterList is true, because it tests for the same kind-67 node appended
	 * here.
	 */
	public void ensureParens()
	{
		if (tokens.findFirstOfType(67) != null)
			return;
		if (tokens.getLast().getKind() == 59) {
			tokens.getLast().remove();
		}
		appendChild(new AskOperatorToken(67));
		appendChild(new EmptyNode());
		appendChild(new LanguageConfig());
		appendChild(new AskOperatorToken(68));
	}

	public Enumeration getParameters() {
		return tokens.nodesOfType(8);
	}

	public void clearParameters()
	{
		ParseNode start = tokens.findFirstOfType(67);
		if (start == null)
			return;
		ParseNode end = tokens.findLastOfType(68);
		if (end == null)
			return;

		// The kind-59 separator is linked before the range is removed. The loop then unlinks the
		// kind-1 and kind-0 nodes after it and stops at the first node of any other kind.
		ParseNode keyword = new AskOperatorToken(59);
		keyword.linkAfter(end);

		ParseNodeList.removeRange(start, end);
		ParseNode between = keyword.getNext();
		while ( (between.getKind() == 1) || (between.getKind() == 0))
		{
			ParseNode next = between.getNext();
			between.unlink();
			between = next;
		}
		notifyChanged();
	}

	public void removeModifier(int flag)
	{
		// flag is a token kind, as updateRemove passes it, not a modifier bit. One kind-0 node
		// directly before the match is removed with it.
		ParseNode start = tokens.findFirstOfTwo(flag, 17);
		if (start == null)
			return;
		if (start.getPrev().getKind() == 0)
			start.getPrev().remove();
		start.remove();
	}

	public void removeParameter(AbstractParameter param)
	{
		if ((param instanceof NamedParameter) 
			&& tokens.contains((NamedParameter)param) != null) {
			
			// Same rule as removeThrow: remove the following separator if one exists before the
			// next kind-8 or kind-64 node, else the preceding one.
			ParseNode nextComma = tokens.findNextAny((NamedParameter)param, 58, 8, 64);
			if (nextComma == null) {
				ParseNode prevComma = tokens.findPrevAny((NamedParameter)param, 58, 8, 63);
				if (prevComma != null)
					prevComma.remove();
			}
			else
				nextComma.remove();
			((NamedParameter)param).remove();
			notifyChanged();
		}
		else 
			AskDiag.trace("Ask.use", "Illegal parameter passed to AskMethod.removeParameter()");
	}

	public String getHeaderText() {
		// Returns an empty string when either bound is missing.
		ParseNode start = tokens.findNextOfType((ParseNode)getSymbol(), 63);
		if(start == null)
			return "";
		ParseNode end = tokens.findNextOfType(start, 64);
		if(end == null)
			return "";
		return tokens.getTextRange(start.getPrev(), end);
	}

	public TypeRef getTypeNode()
	{
		return (TypeRef)tokens.findFirstOfTwo(17, 63);
	}

	public void setReturnType(String typeName)
	{
		if (typeName == null)
			return;
		TypeRef type = getTypeNode();
		// A null name or a missing type node changes nothing and sends no notification.
		if (type == null)
			return;
		type.setTypeName(typeName);
		notifyChanged();
	}

	/** The text of the return type node, "" when there is none. */
	public String getReturnTypeName()
	{
		TypeRef type = getTypeNode();
		return type == null ? "" : type.getText();
	}

	public void setReturnTypeName(String typeName)
	{
		setReturnType(typeName);
	}

	public String getDeclarationString() 
	{
		// The text runs from the first token up to the first kind-67 node, else the first kind-59
		// node, else the end of the list.
		ParseNode end = tokens.findFirstOfType(67);
		if (end == null) {
			end = tokens.findFirstOfType(59);
			if (end == null) {
				end = tokens.getEnd();
			}
		}
		return tokens.getTextRange(
			tokens.getFirst(),
			end);
	}

	public void afterUpdateParent(Object parent)
	{
		if (Modifiers.isConstructor(getModifiers()))
			setName(getOuterScope().getName());
	}

	public void setOuterScope(Scope scope)
	{
		super.setOuterScope(scope);
		ParseNode start = tokens.findFirstOfType(63);
		if (start == null) 
			return;
		// Walks on from the kind-63 node until kind 64 or 4 and rebinds every parameter on the
		// way, so parameters follow the method into its new scope.
		for(ParseNode p = start; p.getKind() != 64 && p.getKind() != 4; p = p.getNext()) {
			if(p.getKind() == 8)
				((NamedParameter)p).setType(this);
		}
	}

	public String getParameterText()
	{
		ParseNodeList list = getTokens();
		ParseNode start = list.findFirstOfType(63);
		if(start == null)
			return "";
		ParseNode end = list.findNextOfType(start, 64);
		if(end == null)
			return "";
		char[] chars = ParseNodeList.extractChars(start, end);
		// Drops the first and last char of the extracted range. A 7-char range yields the 5 chars
		// at offsets 1 to 5.
		return new String(chars, 1, chars.length - 2);
	}

	public void setParameterList(String paramList)
	{
		ParseNode start = tokens.findFirstOfType(67);
		if (start == null) {
			ensureParens();
			start = tokens.findFirstOfType(67);
		}
		ParseNode end = tokens.findLastOfType(68);
		if(end == null)
			return;
		// A null paramList only clears the list, with no notification.
		ParseNodeList.removeBetween(start, end);
		if(paramList == null)
			return;
		// The whole string is stored as a single unparsed token of type 91.
		TextBlock commentToken = 
			new TextBlock(paramList);
		commentToken.setTokenType(91);
		commentToken.linkBefore(end);
		notifyChanged();
	}

	public void copyParametersFrom(MethodDeclaration otherParams)
	{
		ParseNode start = tokens.findFirstOfType(63);
		if(start == null)
			return;
		ParseNode end = tokens.findNextOfType(start, 64);
		if(end == null)
			return;
		ParseNodeList.removeBetween(start, end);
		ParseNode otherEnd = otherParams.getTokens().findNextOfType((ParseNode)otherParams.getSymbol(), 63);
		if(otherEnd != null)
			otherEnd = otherParams.getTokens().findNextOfType(otherEnd, 64);
		if(otherEnd != null){
			ParseNode otherLast = otherEnd.getPrev();
			// the nodes are moved over from the other method, not copied
			while(otherLast.getKind() != 63 && otherLast.getKind() != 4) {
				ParseNode newLast = otherLast.getPrev();
				otherLast.unlink();
				otherLast.linkBefore(end);
				end = otherLast;
				otherLast = newLast;
			
				if(end.getKind() == 8)
					((NamedParameter)end).setType(this);
			}
			
		}
		notifyChanged();
	}

	public ParseNode findThrowsToken()
	{
		return tokens.findFirstOfThree(112, 67, 59);
	}
	
	public String getThrowsText()
	{
		ParseNode start = findThrowsToken();
		if (start == null)
			return "";
		
		if(AskDiag.isEnabled())AskDiag.trace("Ask.java", "throwtext throw");
		ParseNode ident = tokens.findNextAny(start, 6, 67, 59);
		if(AskDiag.isEnabled())AskDiag.trace("Ask.java", "throwtext ident " + ident);
		ParseNode lastThrow = start;
		while (ident != null) {
			lastThrow = ident;
			ident = tokens.findNextAny(ident, 6, 67, 59);
			if(AskDiag.isEnabled())AskDiag.trace("Ask.java", "throwtext ident " + ident);
		}
		
		return tokens.getTextRange(
			start.getNext(),
			lastThrow.getNext()).trim();
	}

	public void setThrowsText(String throwsList)
	{
		ParseNode start  = findThrowsToken();
		ParseNode end = null;
		ParseNode throwsKey;
		
		if (start != null) {
			// Walk on from the throws token to the kind-67 or kind-59 node that ends the old clause;
			// the new one goes in front of it. Reaching kind 4 first leaves end null, so the old tokens stay.
			ParseNode it = start.getNext();
			while (true) {
				int kind = it.getKind();
				if (kind == 4)
					break;
				if (kind == 67 || kind == 59) {
					end = it.getPrev();
					break;
				}
				it = it.getNext();
			}
			throwsKey = it;
		}
		else {
			// the method's '{', or its ';' when it has no body
			throwsKey = tokens.findFirstOfTwo(67, 59);
			if (throwsKey == null)
				throwsKey = tokens.findFirstOfType(59);
			if (throwsKey == null)
				return;
		}

		// A null or empty list returns early, leaving any current clause in place.
		if (throwsList == null || throwsList.length() <= 0 )
			return;

		// The list is parsed inside a synthetic abstract method to get its tokens. A parse failure
		// changes nothing.
		Scope f = JavaLanguage.parseSource("abstract void op() throws " + throwsList + " ;");
		if (f == null)
			return;

		Object method = f.nodes().nextElement();
		if (!(method instanceof MethodDeclaration))
			return;

		// The old clause is removed only after parsing succeeded.
		if(end != null)
			ParseNodeList.removeRange(start, end);

		// move the throws clause of the parsed method, with the blank after it, into this one
		ParseNode from = ((MethodDeclaration)method).findThrowsToken();
		while (true) {
			int kind = from.getKind();
			if (kind == 4 || kind == 67 || kind == 59) 
				break;
			ParseNode nextFrom = from.getNext();
			from.unlink();
			from.linkBefore(throwsKey);
			if(from instanceof AskVisitor) {
				((AskVisitor)from).setScope(this);
			}
			from = nextFrom;
		}
	}

	/** The entries of the throws list (the nodes AskMethodBase.copyInto rebinds to the copy). */
	public Enumeration getMethods() {
		return getThrows();
	}

	public Enumeration getThrows()
	{
		Vector throwsNodes = new Vector(5);
		// Empty when there is no throws token. The capacity of 5 is only an initial size.
		ParseNode it = findThrowsToken();
		if (it != null) {
			while (true) {
				ParseNode next = tokens.findNextAny(it, 6, 67, 59);
				if (next == null)
					break;
				throwsNodes.addElement(next);
				it = next;
			}
		}
		return throwsNodes.elements();
	}

	public boolean setParameterSource(String src)
	{
		ParseNode start = tokens.findFirstOfType(63);
		if (start == null)
			return false;
		ParseNode end = tokens.findNextOfType(start, 64);
		if (end == null)
			return false;
		ParseNodeList parsedNodes;
		// A null or empty src clears the parameters. A failed parse returns false before anything
		// is removed.
		if (src == null || src.length() == 0)
			parsedNodes = null;
		else {
			SourceParser parser = new SourceParser(src, ErrorIgnorer.getInstance());
			parsedNodes = parser.parseFile(this);
			if (parsedNodes == null) {
				return false;
			}
		}		
		ParseNodeList.removeBetween(start, end);
		
		// link new parameters if new set  
		if (parsedNodes != null) 
			parsedNodes.moveToEnd(start);
		
		notifyChanged();
		return true;
	}

	/** Modifiers set through the model are written into the source (fixModifiers). */
	public void setModifiers(int flags)
	{
		fixModifiers(flags);
	}

	// abstract combined with static or final: drop the modifier that was already set
	public void fixModifiers(int flags)
	{
		// 1032 is 0x400 | 8. If the old flags were static, 1032 becomes 1024. If they were
		// abstract and static, it becomes 0.
		if ((flags & 1032) == 1032) {
			int oldFlags = getModifiers();
			if (Modifiers.isStatic(oldFlags))
				flags &= ~8;
			if (Modifiers.isAbstract(oldFlags))
				flags &= ~0x400;
		}

		// 1040 is 0x400 | 0x10, handled the same way for final.
		if ((flags & 1040) == 1040) {
			int oldFlags = getModifiers();
			if (Modifiers.isFinal(oldFlags))
				flags &= ~0x10;
			if (Modifiers.isAbstract(oldFlags))
				flags &= ~0x400;
		}
		applyModifiers(flags);
	}

	public void updateAdd(int modifier)
	{
		
		// Maps one modifier bit to the token kind for insertModifier. A value with no case, such
		// as a combination of bits, does nothing.
		switch (modifier) {
			case 1:
				insertModifier(106);
				break;
			case 2:
				insertModifier(107);
				break;
			case 4:
				insertModifier(108);
				break;
			case 8:
				insertModifier(105);
				break;
			case 16:
				insertModifier(118);
				break;			
			case 32:
				insertModifier(124);
				break;			
			case 64:
				insertModifier(119);
				break;			
			case 128:
				insertModifier(125);
				break;			
			case 256:
				insertModifier(123);
				break;			
			case 1024:
				insertModifier(110);
				break;			
			case 16384:
				{
					// drop the return type and take the name of the outer class
					ArrayTypeImpl retType = (ArrayTypeImpl)getTypeNode();
					if (retType != null) {
						ParseNode end = retType.getNext();
						while (end.getKind() != 9) {
							end = end.getNext();
						}
						// Removes the return type up to just before the name (kind 9). 1048 clears
						// 1024 | 16 | 8.
						ParseNodeList.removeRange(retType, end.getPrev());
					}
					// a constructor made before it is put into its class keeps its name until then
					if (getOuterScope() != null && getOuterScope().getName() != null)
						setName(getOuterScope().getName());
					clearModifiers(1048);
				}
				break;			
			case 134217728:
				setDelegate(true);
				break;			
		}
		
	}

	public void updateRemove(int modifier)
	{
		switch (modifier) {
			case 1:
				removeModifier(106);
				break;
			case 2:
				removeModifier(107);
				break;
			case 4:
				removeModifier(108);
				break;
			case 8:
				removeModifier(105);
				break;
			case 16:
				removeModifier(118);
				break;			
			case 32:
				removeModifier(124);
				break;			
			case 64:
				removeModifier(119);
				break;			
			case 128:
				removeModifier(125);
				break;			
			case 256:
				removeModifier(123);
				break;			
			case 1024:
				removeModifier(110);
				break;			
			case 16384:
				{
					ParseNode start = tokens.findFirstOfType(63);
					ParseNode modNode = tokens.findChildOfType(start, 9);
					// "void" is re-added only when a kind-9 node exists and there is no type node.
					// The name becomes "_" plus the outer name, so "Foo" gives "_Foo".
					if (modNode != null && getTypeNode() == null) {
						new ArrayTypeImpl("void", getOwnerScope()).linkBefore(modNode);
						new BlankText().linkBefore(modNode);
					}
					setName("_" + getOuterScope().getName());
				}
				break;			
			case 134217728:
				setDelegate(false);
				break;			
		}
	}

	/**
	 * Sets the modifiers; every bit of the update table that changes gets its tokens added
	 * (updateAdd) or removed (updateRemove).
	 */
	private void applyModifiers(int flags)
	{
		int oldFlags = getModifiers();
		super.setModifiers(flags);
		int[] table = getUpdateTable();
		for (int i = 0; i < table.length; i++) {
			int bit = table[i];
			if ((flags & bit) != 0 && (oldFlags & bit) == 0)
				updateAdd(bit);
			else if ((flags & bit) == 0 && (oldFlags & bit) != 0)
				updateRemove(bit);
		}
		notifyChanged();
	}

	/** The file the method is written in, as the type nodes made for it take it. */
	public AbstractSourceFile getOwnerScope()
	{
		SourceFileSymbol file = getSourceFile();
		return file instanceof AbstractSourceFile ? (AbstractSourceFile)file : null;
	}

	public void clearModifiers(int mask)
	{
		setModifiers(getModifiers() & ~mask);
	}

	/** Sets or clears the modifier bit 0x8000000, which has no keyword of its own in the source. */
	public void setDelegate(boolean on)
	{
		setModifiers(on ? getModifiers() | 0x8000000 : getModifiers() & ~0x8000000);
	}

	public void add(ParseNode token)
	{
		appendChild(token);
	}

	/** Makes the token the declared name and gives it back, to be added in its place. */
	public ParseNode declareName(IdentToken name)
	{
		setName(name);
		return name;
	}

	// The declaration operations under the names AskFunction gives them (see AskMethodBase).

	public Declaration addField(Declaration parameter, boolean last)
	{
		return addParameter((AbstractParameter)parameter, last);
	}

	public void removeField(Declaration parameter)
	{
		removeParameter((AbstractParameter)parameter);
	}

	public Enumeration getFields()
	{
		return getParameters();
	}

	public AskThrowSpecifier addMethod(AskThrowSpecifier throwSpec, boolean last, String className)
	{
		return addThrow((AskBody)throwSpec, last, className);
	}

	public void removeMethod(AskThrowSpecifier throwSpec)
	{
		removeThrow((AskBody)throwSpec);
	}

	/** A throws entry of the given class name, added at the end. */
	public void addInterface(String className)
	{
		addThrow(null, true, className);
	}

	public boolean implementsInterface(String parameterSource)
	{
		return setParameterSource(parameterSource);
	}

	public String getPackageName()
	{
		return getParameterText();
	}

	public String getBinaryName()
	{
		return getThrowsText();
	}

	public void setPackageName(String throwsList)
	{
		setThrowsText(throwsList);
	}

	public TypeRef getSuperType()
	{
		return getTypeNode();
	}

	/** Whether the declaration has its body in place ('{...}' rather than ';'). */
	public boolean isInner()
	{
		return tokens.findFirstOfType(67) != null;
	}

	/** The text of the body between its braces; null when the declaration has no body. */
	public String getSuperClassName()
	{
		ParseNode open = tokens.findFirstOfType(67);
		ParseNode close = tokens.findLastOfType(68);
		if (open == null || close == null)
			return null;
		if (open.getNext() == close)
			return "";
		return new String(ParseNodeList.extractChars(open.getNext(), close.getPrev()));
	}

	/** Replaces the text of the body, making an empty body first when there is none. */
	public void setSuperClassName(String bodyText)
	{
		ensureParens();
		ParseNode open = tokens.findFirstOfType(67);
		ParseNode close = tokens.findLastOfType(68);
		ParseNodeList.removeBetween(open, close);
		if (bodyText != null && bodyText.length() > 0) {
			char[] text = bodyText.toCharArray();
			TextBlock.create(text, 0, text.length).linkBefore(close);
		}
		notifyChanged();
	}

	/** Drops the body: the declaration ends with ';' instead of '{...}'. */
	public void validate()
	{
		ParseNode open = tokens.findFirstOfType(67);
		if (open == null)
			return;
		ParseNode close = tokens.findLastOfType(68);
		if (close == null)
			close = tokens.getLast();
		ParseNodeList.removeBetweenReverse(open, close);
		if (tokens.getLast().getKind() != 59)
			appendChild(new AskOperatorToken(59));
		notifyChanged();
	}

	public Object clone() {
		return copyInto(new MethodDeclaration());
	}

}
