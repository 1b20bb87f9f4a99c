/*
 * Edits and queries a C++ class held as a linked list of parse nodes: it adds and removes fields,
 * method declarations, comments, base-list entries and inner classes by splicing nodes into that
 * list, and it reads back the qualified name, base-list text, template parameters, usings and
 * included members. New fields and base lists are built by having the language processor parse a
 * small source snippet written into the shared static buffer. The parsed nodes are then unlinked
 * and spliced in, either through insertSymbol or directly. The qualified name in className is
 * rebuilt by buildClassName from the enclosing class and namespace scopes after a rename, move or
 * copy, and the symbol cache is told the old and new names. Most edits end with notifyChanged.
 */
package com.cyrenia.together.impl.ask.cpp;

import com.cyrenia.openapi.util.enum_.ArrayEnumeration;
import com.cyrenia.together.impl.ask.common.AskDiag;
import com.cyrenia.together.service.ask.AskField;

import java.util.Enumeration;

import unnamed.LocalScope;
import unnamed.AskScopeTable;
import unnamed.Modifiers;
import unnamed.AbstractComment;
import unnamed.AutoFormatter;
import unnamed.BlockComment;
import unnamed.DocComment;
import unnamed.LineComment;
import unnamed.SyntaxTreeUtil;
import unnamed.ClassMember;
import unnamed.AskName;
import unnamed.AskNameChangeException;
import unnamed.AskOperatorToken;
import unnamed.AskScope;
import unnamed.AskScopeReference;
import unnamed.AskScopeTable;
import unnamed.ParseNode;
import unnamed.AskTokenList;
import unnamed.ParseNode;
import unnamed.ParseNodeList;
import unnamed.CppClassDeclaration;
import unnamed.ClassSymbol;
import unnamed.ClassScope;
import unnamed.ClassSymbol;
import unnamed.ClassVisitor;
import unnamed.CommentBlock;
import unnamed.CommentHolder;
import unnamed.CommentMarker;
import unnamed.CommentNode;
import unnamed.SymbolCache;
import unnamed.CppLanguage;
import unnamed.CppSymbolCache;
import unnamed.Declaration;
import unnamed.AskFunction;
import unnamed.DeclarationBlock;
import unnamed.EditTracker;
import unnamed.EmptyEnumeration2;
import unnamed.Mergeable;
import unnamed.EndMarker;
import unnamed.ErrorPolicy;
import unnamed.SourceFileSymbol;
import unnamed.IncludeDirective;
import unnamed.InterfaceRef;
import unnamed.KeywordNode;
import unnamed.LanguageConstants;
import unnamed.Scope;
import unnamed.SourceSymbol;
import unnamed.AskLanguageBase;
import unnamed.Model;
import unnamed.Flaggable;
import unnamed.FilteredEnumeration;
import unnamed.TypeSymbol;
import unnamed.ModifierNode;
import unnamed.Named;
import unnamed.NamespaceScope;
import unnamed.ParseResult;
import unnamed.ProgramField;
import unnamed.QualifiedName;
import unnamed.SeparatorElement;
import unnamed.StringList;
import unnamed.SymbolInserter;
import unnamed.SymbolManager;
import unnamed.UsingDeclaration;
import unnamed.VirtualInserter;

/**
 * Model subclass whose inherited tokens list holds the class's own nodes; members, access labels,
 * comments and base entries are all nodes spliced into that list.
 */
public class AskClassCppImpl extends Model implements CppClassDeclaration, ClassSymbol, ParseResult
{
	/**
	 * Shared by every instance and returned as is by getUpdateTable.
	 */
	public static int[] updateTable = new int[0];
	/**
	 * Qualified name joined with "::", set by buildClassName or copied by copy; getName calls
	 * lastIndexOf on it, so it must be set before getName runs.
	 */
	public String className;
	public static ModifierNode myLast;
	public static ParseNode myItem;
	public static int myVisibility;
	public static AskScopeTable myVAFile;
	/**
	 * Scratch buffer shared by all instances; addField and setExtendsText hold its lock while they
	 * write the snippet and parse it, so two callers cannot mix their text.
	 */
	public static StringBuffer myWorkSB = new StringBuffer(1024);
	
	public AskClassCppImpl()
	{
	}
	
	/**
	 * Outer scope and link offset are handed unchanged to Model.
	 */
	public AskClassCppImpl(Scope outer, int linkOffset)
	{
		super(outer, linkOffset);
	}
	
	public AskClassCppImpl(AskScopeReference nodeToCopy)
	{
		super(nodeToCopy);
	}

	/** The class built from the parser's symbol, in its place. */
	public AskClassCppImpl(LocalScope symbol)
	{
		super(symbol);
	}
	
	/**
	 * Copy constructor for a copied class.
	 */
	public AskClassCppImpl(AskClassCppImpl nodeToCopy)
	{
		super(nodeToCopy);
		// Rebinds every copied node to the new instance, so the members' outer scope is the copy
		// and not the class it came from.
		tokens.setScopeAll(this);
	}
	
	/**
	 * Builds the comment with createComment and binds it to this class before it is placed; if
	 * findAnchor finds no node, the comment is returned without being linked and no change is
	 * signalled.
	 */
	public CommentNode addComment(Flaggable anchor, boolean before, int commType, String commentString)
	{
		CommentNode newComment = createComment(commType, commentString);
		ParseNode comment = (ParseNode)newComment;
		comment.setOuterScope(this);
		
		ParseNode item = findAnchor(anchor, before);
		if (item == null)
			return newComment;
		
		if (before)
		{
			// The anchor is a member whose own token list starts with a sentinel and which
			// directly follows a sentinel, so the insert point must be found by walking backwards.
			if (item instanceof AskScopeReference && ((AskScopeReference)item).getTokens().getFirst().isSentinel() && item.getPrev().isSentinel())
			{
				// Steps back over type-0 and newline nodes; reaching a sentinel means there is no
				// real node to insert in front of, and the anchor is rejected with an exception.
				do{
					item = item.getPrev();
				}while (item.getTokenType() == 0 || item.getTokenType() == langProcessor().newlineKind);
				if  (item.isSentinel()) throw new AskNameChangeException(anchor);
				item = item.getNext();
			} 
			// A type-0 node just before the insert point is kept after the comment, so the comment
			// goes in front of it.
			if (item.getPrev().getTokenType() == 0)
			{
				item = item.getPrev();
			}
			ParseNodeList.checkRange(item.getPrev(), item, anchor);	
			comment.linkBefore(item);
			// Whichever branch runs, an EndMarker goes in directly after the comment or after the
			// anchor node.
			EndMarker end = new EndMarker();
			end.linkAfter(comment);
		}
		else // after
		{
			// Both the comment and the marker are linked right after the anchor, and the marker is
			// linked last, so it ends up between the anchor and the comment.
			comment.linkAfter(item);
			EndMarker end = new EndMarker();
			end.linkAfter(item);
		}
		notifyChanged();
		return newComment;
	}
	
	/**
	 * Adds a base entry named qname; a null name returns null and leaves the nodes unchanged.
	 */
	public Named addExtends(Flaggable anchor, boolean before, String qname)
	{
		if (qname == null)
			return null;
		
		// Looks ahead from the class-name anchor for the first node of type 61, 67 or 59; the code
		// treats a hit as an existing base list.
		ParseNode attach = tokens.findNextOfThree(getAnchorNode(), 61, 67, 59);
		if (attach == null)
		{
			// No base list yet: add a colon after the class name.
			ParseNode anchorNode = getAnchorNode();
			ParseNodeList.checkRange(anchorNode, anchorNode.getNext(), this);
			// Each linkAfter on the same node inserts directly after it, so the separator linked
			// next lands between the name and the new type-61 token.
			attach = new AskOperatorToken(61);
			attach.linkAfter(anchorNode);
			SeparatorElement spaceSpan = new SeparatorElement();
			spaceSpan.linkAfter(anchorNode);
			// If the node after the new type-61 token has type 4 or above, a second separator is
			// added after that token.
			if (attach.getNext().getTokenType() >= 4)
			{
				spaceSpan = new SeparatorElement();
				spaceSpan.linkAfter(attach);
			}
		}
		else
		{
			// When a type 67 or 59 node follows, the last extends node before it becomes the
			// attach point, so the new entry is appended after the final base.
			ParseNode nextAnchor = tokens.findNextOfTwo(attach, 67, 59);
			if (nextAnchor != null)
			{
				nextAnchor = tokens.findPrevOfType(nextAnchor, langProcessor().extendsKind);
			}
			AskOperatorToken comma = new AskOperatorToken(58);
			if (nextAnchor != null)
				attach = nextAnchor;
			// If no type 67 or 59 node follows, the comma still follows the existing type-61 node
			// and the new entry goes between them.
			ParseNodeList.checkRange(attach, attach.getNext(), this);
			comma.linkAfter(attach);
			if (nextAnchor != null)
				attach = comma;
		}
		
		// The language processor builds the entry node for qname and this class. It goes directly
		// after the attach point, and the separator linked next lands in front of it.
		ClassVisitor clad = langProcessor().createIncludeParser(qname, this);
		((ParseNode)clad).linkAfter(attach);
		
		SeparatorElement spaceSpan = new SeparatorElement();
		spaceSpan.linkAfter(attach);

		notifyChanged();
		
		return clad;
	}
	
	
	// Add a field with the name 'text'.
	public AskField addField(Flaggable anchor, boolean before, String text)
	{
		if (text == null || text.length() == 0)
			return null;
		AskScope container;
		synchronized(myWorkSB)
		{
			langProcessor().wrapAsAttribute(myWorkSB, "int", text);
			container = langProcessor().parseBuffer(myWorkSB);
		}
		if (container == null)
			return null;
		
		
		// Check the container for validity.
		Enumeration containerEnum = container.getMembers();
		if (!containerEnum.hasMoreElements())
			return null;
		
		// The first parsed member is cast to a class scope, and the field is taken as its first
		// member.
		ClassScope temp = (ClassScope)containerEnum.nextElement();
		Enumeration children = ((Scope)temp).getMembers();
		if (!children.hasMoreElements())
			return null;
		
		ProgramField dec = (ProgramField)children.nextElement();
		// The declaration leaves the parsed tree before insertion, so it is not linked into two
		// lists.
		dec.unlink();
		
		// Insert the declaration
		return (AskField)insertSymbol(anchor, before, dec);
	}
	
	/**
	 * C++ classes here keep no implements list: this returns null and adds nothing.
	 */
	public Named addImplements(Flaggable anchor, boolean before, String name)
	{
		return null;
	}
	
	public Declaration addMethodDeclaration(Flaggable anchor, boolean before, String text)
	{
		// createHeader gives keyword 172, a blank, the qualified name and operators 63 and 64;
		// operator 59 is appended to close the declaration before insertSymbol places it.
		AskScopeReference dec = createHeader(text);
		dec.appendToken(new AskOperatorToken(59));
		
		return (Declaration)insertSymbol(anchor, before, dec);
	}
	
	/**
	 * Only AskScopeReference symbols can be copied; null or any other kind returns null.
	 */
	public SourceSymbol addSymbolCopy(Flaggable anchor, boolean before, SourceSymbol symbolToBeCopied)
	{
		if (AskDiag.isEnabled() && symbolToBeCopied != null)
		{
			AskDiag.trace("Ask.copy", "scope.addSymbolCopy " + symbolToBeCopied.getFQName() + " into " + getName() + " file " + getFile().getName());
		}
		
		if (symbolToBeCopied != null && (symbolToBeCopied instanceof AskScopeReference))
		{
			AskScopeReference symbolRef = (AskScopeReference)symbolToBeCopied;
			// The clone is made before the read-only check; on a read-only class the error is
			// reported through ErrorPolicy and the clone is dropped without being linked.
			AskScopeReference newSymbolRef = (AskScopeReference)((AskScopeReference)symbolToBeCopied).clone();
			if (newSymbolRef == null)
			{
				return null;
			}
			
			if (isReadOnly())
			{
				ErrorPolicy.getInstance().error(2, "attempt to modify Read-Only symbol: " + getName(), getFile().getLookupOffset(this),0, 0, getFile());
				return null;
			}
			
			// The language processor picks the node to link after from the source, the copy, the
			// anchor and the direction.
			ParseNode afterAnchor = langProcessor().findFirstNonEmpty(symbolRef, newSymbolRef, anchor, before, this);
			
			newSymbolRef.linkAfter(afterAnchor);
			
			// Class copies run afterCopy; a non-class abstract declaration instead sets the
			// abstract bit on this class.
			if (newSymbolRef instanceof Model)
			{
				newSymbolRef.afterCopy();
			}
			else if (newSymbolRef instanceof Declaration && (Modifiers.isAbstract(newSymbolRef.getModifiers())))
			{
				adjustAbstractOn();
			}
			
			newSymbolRef.setOuterScope(this);
			newSymbolRef.afterAdd();
			
			// The source's comment is looked up in its own parent container and may be null there.
			Scope symbolParent = (Scope)symbolToBeCopied.getParentContainer();
			AbstractComment commentRef = null;
			if (symbolParent != null)
			{
				commentRef = (AbstractComment)symbolParent.getComment(symbolToBeCopied, true);
			}
			AbstractComment newCommentNode = null;
			if (commentRef != null)
			{
				Scope.copySymbolLayout(afterAnchor, symbolRef);
				newCommentNode = (AbstractComment)commentRef.clone();
				if (newCommentNode instanceof EditTracker)
				{
					((EditTracker)newCommentNode).markChanged();
				}
				// Linked after the same anchor after the copy was, so the cloned comment ends up
				// in front of the copy.
				newCommentNode.linkAfter(afterAnchor);
				newCommentNode.setOuterScope(this);
				if (newCommentNode.getTokens() != null)
					newCommentNode.getTokens().setScopeAll(this);
				Scope.copyLayout(afterAnchor, commentRef);
			}
			else
			{
				Scope.copyLayout(afterAnchor, symbolRef);
			}
			// Only auto-formatted elements are re-indented, and only they get blank lines before
			// and after through addToParent further down.
			boolean isClass = AutoFormatter.isAutoFormattedElement((SourceSymbol)newSymbolRef);
			if (isClass)
			{
				newSymbolRef = wrapInScope(newSymbolRef);
				if (newCommentNode != null)
				{
					AbstractComment addedComment = (AbstractComment)adoptComment(newCommentNode);
				}
				
			}
			// A copy with an access of its own lands in (or opens) a section of it, as updateAdd moves it;
			// before any label the class's default access holds. A class from outside any class has none:
			// it goes public, usable by its callers as before.
			int access = newSymbolRef.getModifiers() & 7;
			if (access == 0 && symbolToBeCopied instanceof Model)
				access = 1;
			// The nearest preceding node of type 203, 204, 205 or 67 names the current section.
			// When none is found, the class default applies: 203 if public by default, else 204.
			ParseNode section = tokens.findPrevOfFive(newSymbolRef, 203, 204, 205, 67, 67);
			int at = section != null ? section.getType() : Modifiers.isPublicDefault(getModifiers()) ? 203 : 204;
			// Example: a class with no access bits copied under a type-204 label gets access 1,
			// getCppKeyByModifier(1) is 203, which differs from 204, so the copy is moved under a
			// 203 label. A type-67 hit never equals a label key, so any nonzero access moves.
			if (access != 0 && getCppKeyByModifier(access) != at)
			{
				moveSymbolToVScope(newSymbolRef, access);
			}
			if (symbolToBeCopied instanceof Model)
			{
				// the copy named for where it stands now (Outer::Name in a class) before it is cached, as addClass names a new one
				((Model)newSymbolRef).buildClassName();
				// Caching needs the rebuilt name, so buildClassName runs first; the inner classes
				// and the result are registered as well.
				SymbolManager cppLoader = getSymbolManager();
				if (cppLoader instanceof SymbolCache)
				{
					((SymbolCache)cppLoader).cacheClass((ClassSymbol)newSymbolRef);
					((CppSymbolCache)cppLoader).cacheInnerClasses((ClassSymbol)newSymbolRef);
					((SymbolCache)cppLoader).registerResult((ClassSymbol)(Model)newSymbolRef);
				}
			}
			
			// The first call sets the blank lines before the copy, the second those after it.
			if (isClass)
			{
				addToParent(newSymbolRef, true);
			}
			if (isClass)
			{
				addToParent(newSymbolRef, false);
			}
			notifyChanged();
			return (SourceSymbol)newSymbolRef;
		}
		
		return null;
	}
	
	/**
	 * Clears the 0x400 bit only while it is set and no method is still abstract.
	 */
	public void adjustAbstractOff()
	{
		if ((Modifiers.isAbstract(getModifiers()) && !hasAbstractMethods()))
		{
			setModifiers(getModifiers() & ~0x400);
		}
	}
	
	/**
	 * Sets the 0x400 bit without checking the methods.
	 */
	public void adjustAbstractOn()
	{
		setModifiers(getModifiers() | 0x400);
	}
	
	
	public void afterUpdateParent(Object oldParent)
	{
		// The old name must be read before buildClassName overwrites className, because the cache
		// renames from it.
		String oClassName = getFQName();
		
		buildClassName();
		
		// A detached class, such as a copy not yet linked, is renamed locally but not in the
		// cache.
		if (!isDetached())
		{
			SymbolCache cppLoader = (SymbolCache)getSymbolManager();
			
			if (cppLoader != null)
				cppLoader.renameClass(oClassName, getFQName());
		}
		
		super.afterUpdateParent(oldParent);
		
	}
	
	/**
	 * Prefixes the name with each enclosing class or namespace, innermost first, and stops at the
	 * first other scope. Example: B inside class A inside namespace N gives "N::A::B".
	 */
	public void buildClassName()
	{
		String name = ((AskScopeReference)this).nameToken.getText();
		AskScopeReference outer = getOuterScope();
		while(outer instanceof Model || outer instanceof NamespaceScope)
		{
			name = outer.getAnchorNode().getText() + "::" + name;
			outer = outer.getOuterScope();
		}
		className = name;
	}
	
	/**
	 * Fills a new empty instance through copy.
	 */
	public Object clone()
	{
		AskClassCppImpl clone = new AskClassCppImpl();
		return copy(clone);
	}
	
	public Object copy(AskClassCppImpl copy)
	{
		super.copyInto(copy);
		// the copied members belong to the copy (their owner class), as in the copy constructor
		copy.tokens.setScopeAll(copy);
		
		copy.className = this.className;
		
		// Each base entry of the copy visits the copy, so it refers to its new owner.
		Enumeration visitors = copy.extendsClasses();
		while (visitors.hasMoreElements())
		{
			ClassVisitor visitor = (ClassVisitor)visitors.nextElement();
			visitor.visitClass(copy);
		}
		
		copy.afterCopy();

		// setNamespace registers the copy again only when the namespaces differ and the copy is
		// not inside a class.
		copy.setNamespace(this.getNamespace());
		
		copy.afterAdd();
		
		return copy;
	}
	
	/**
	 * The caller appends the terminator; the name node comes from the whole text read as a
	 * qualified name.
	 */
	private AskScopeReference createHeader(String fqnName)
	{
		AskScopeReference dec = langProcessor().createTreeBuilder(this);
		dec.appendToken(new KeywordNode(172));
		dec.appendToken(new SeparatorElement());
		dec.appendToken(dec.createName((AskName)new QualifiedName(fqnName)));
		dec.appendToken(new AskOperatorToken(63));
		dec.appendToken(new AskOperatorToken(64));
		return dec;
	}
	
	/**
	 * Deletes nodes from start through end inclusive, but stops early at a type-4 node. Include
	 * nodes in the range are kept. The next node is read before each dispose, because dispose may
	 * unlink the node.
	 */
	public void deleteRangeKeepPrep(ParseNode start, ParseNode end)
	{
		ParseNode endNode = end.getNext();
		ParseNode thisNode = start;
		while (thisNode != endNode && thisNode.getTokenType() != 4)
		{
			ParseNode delNode = thisNode;
			thisNode = thisNode.getNext();
			// include directives are kept
			if (delNode.getTokenType() != langProcessor().includeKind)
				delNode.dispose();
		}
	}
	
	/**
	 * Base entries are the nodes of the language's extends kind; friends are the type-215 nodes.
	 */
	public Enumeration extendsClasses()
	{
		return tokens.nodesOfType(langProcessor().extendsKind);
	}
	
	public Enumeration friendClasses()
	{
		return tokens.nodesOfType(215);
	}
	
	/**
	 * New access labels go before the last type-68 node of the class; if the class has none, the
	 * inherited position is used.
	 */
	public ParseNode getBeforePosition()
	{
		ParseNode lastOffset = tokens.findLastOfType(68);
		
		if (lastOffset == null)
			return super.getBeforePosition();
		return lastOffset;
	}
	
	/**
	 * Finds a comment next to the anchor: a converted comment attached to it, the comment the
	 * anchor holds itself, or the nearest kind-2 comment found by walking away from it.
	 */
	public CommentNode getComment(Flaggable anchor, boolean before)
	{
		ParseNode node = findAnchor(anchor, before);
		if (node == null)
			return null;
		
		AskLanguageBase lang = langProcessor();
		
		if (lang.getLanguage().isCommentConvert())
		{
			CommentNode gcomment = CommentMarker.findAttached(node);
			if (gcomment != null)
				return gcomment;
		}
		
		// If the anchor node is an existing comment use it.
		if (node instanceof CommentHolder)
			return ((CommentHolder)node).getHeldComment();
		
		do
		{
			if (before)
				node = node.getPrev();
			else
				node = node.getNext();
			if (node == null)
				return null;
			// Type-16 comments of another kind, and markers, are skipped, and the walk goes on.
			if (node.getTokenType() == 16)
			{
				CommentNode comm = (CommentNode)node;
				if (comm.getCommentKind() == 2 && !(comm instanceof CommentMarker))
					return comm;
				continue;
			}
			// Newlines, includes and types below 4 are passed over; any other node ends the search
			// with null. Example: walking back over a blank, a newline and a kind-1 comment
			// reaches a kind-2 comment and returns it.
			if (node.getTokenType() != lang.newlineKind && node.getTokenType() != lang.includeKind && node.getTokenType() >= 4)
				return null;
		} while (true);
	}
	
	/**
	 * The lowest set bit wins: 1 gives 203, 2 gives 204, 4 gives 205, no bit gives 0. Example:
	 * modifiers 6 give 204.
	 */
	public static int getCppKeyByModifier(int modifiers)
	{
		if ((modifiers & 1) != 0)
		{
			return 203;
		}
		else if ((modifiers & 2) != 0)
		{
			return 204;
		}
		else if ((modifiers & 4) != 0)
		{
			return 205;
		}
		return 0;
	}
	
	public String getDeclarationString()
	{
		ParseNode headerMarker = getAnchorNode();
		// The header text runs from the first token of the class to the node after its name
		// anchor.
		return tokens.getTextRange(tokens.getFirst(), headerMarker.getNext());
	}
	
	public ParseNode getExtendsItem()
	{
		ParseNode node = getAnchorNode();
		// Finds the first type 61, 67 or 59 node after the name, so it can also return 67 or 59
		// when there is no base list.
		return tokens.findNextOfThree(node, 61, 67, 59);
	}
	
	public String getExtendsText()
	{
		// The text lies between the base item and the next type-67 node (or the first type-59
		// node). Both ends are moved inwards past type-0 and type-1 nodes before the characters
		// are extracted.
		ParseNode token = getExtendsItem();
		if (token == null)
			return ""; //$NON-NLS-1$
		
		ParseNode start = tokens.findNextOfType(token, 67);
		if (start == null)
		{
			start = tokens.findFirstOfType(59);
		}
		if (start == null)
			return ""; //$NON-NLS-1$
		
		do {
			token = token.getNext();
		} while (token.getTokenType() == 0 || token.getTokenType() == 1);
		
		do {
			start = start.getPrev();
		} while (start.getTokenType() == 0 || start.getTokenType() == 1);
		
		return new String( ParseNodeList.extractChars(token, start));
	}
	
	public String getFQName()
	{
		return className;
	}
	
	public InterfaceRef getInterfaceByName(final String className)
	{
		// Linear scan of the base entries; the first whose name equals the argument is returned,
		// else null. The parameter hides the field of the same name.
		Enumeration extendsClasses = tokens.nodesOfType(langProcessor().extendsKind);
		InterfaceRef clad;
		do
		{
			if (!extendsClasses.hasMoreElements())
				return null;
			clad = (InterfaceRef)extendsClasses.nextElement();
		}while (!className.equals(clad.getName()));
		return clad;
	}
	
	/**
	 * Returns the outermost scope directly inside the source file if it is a namespace. Example:
	 * file, N, M, class gives N. A class directly in the file, or one whose top scope is not a
	 * namespace, gives null.
	 */
	public NamespaceScope getLastNamespaceScope()
	{
		
		if (outerScope instanceof SourceFileSymbol)
		{
			return null;
		}
		
		AskScopeReference namespaceScope = outerScope;
		AskScopeReference oldParent = outerScope;
		do
		{
			AskScopeReference theParent = namespaceScope.getOuterScope();
			if (theParent instanceof SourceFileSymbol)
			{
				if (namespaceScope instanceof NamespaceScope)
				{
					return (NamespaceScope)namespaceScope;
				}
				return null;
			}
			namespaceScope = theParent;
		} while (true);
	}
	
	public String getName()
	{
		// Example: "N::A::B" has its last ':' before "B", so the result is "B"; a name with no ':'
		// is returned whole.
		int nIndex = className.lastIndexOf(':');
		String classNameWithUsings = className;
		return nIndex == -1? classNameWithUsings : classNameWithUsings.substring(nIndex + 1, classNameWithUsings.length());
	}
	
	/**
	 * Only the immediate outer scope counts, so a class nested in a class gets null.
	 */
	public String getNamespace()
	{
		if (outerScope instanceof NamespaceScope)
			return ((NamespaceScope)outerScope).getFQName();
		return null;
	}
	
	/**
	 * Joins the text of the nodes from the first type-74 node of the first type-208 list up to,
	 * but not including, the next type-4 node, leaving out type-1 and type-16 nodes. Null if
	 * either node is missing.
	 */
	public String getParametersText()
	{
		AskTokenList templateParams = (AskTokenList)tokens.findFirstOfType(208);
		if (templateParams != null)
		{
			ParseNode startToken = templateParams.getTokens().findFirstOfType(74);
			if (startToken != null)
			{
				StringBuffer strBuf = new StringBuffer(20);
				do
				{
					switch (startToken.getTokenType())
					{
					case 1:
					case 16:
						break;
					default:
						strBuf.append(startToken.toString());
						break;
					}
					startToken = startToken.getNext();
				}while (startToken.getTokenType() != 4);
				return strBuf.toString();
			}
		}
		return null;
	}
	
	public int[] getUpdateTable()
	{
		return updateTable;
	}
	/**
	 * Collects type-169 nodes by repeated forward search starting at the list's end node, in the
	 * order found.
	 */
	public UsingDeclaration[] getUsings()
	{
		StringList usingList = new StringList();
		
		ParseNode thisNode = tokens.getEnd();
		do
		{
			thisNode = tokens.findNextOfType(thisNode, 169);
			if (thisNode == null)
				break;
			usingList.push(thisNode);
		}while (true);
		
		UsingDeclaration[] usings = new UsingDeclaration[usingList.getCount()];
		
		usingList.copyTo(usings);
		return usings;
	}
	
	/**
	 * Returns the file of the first include directive that has one, or null. insertSymbol calls
	 * this on every insert without an inserter anchor, so the scan runs each time.
	 */
	public AskScopeTable getVAFile()
	{
		
		ParseNode node = tokens.getFirst();
		do
		{
			node = tokens.findNextOfType(node, langProcessor().includeKind);
			if (node == null)
				return null;
		}while (!(node instanceof IncludeDirective) || !((IncludeDirective)node).hasFile());
		return ((IncludeDirective)node).findFile();
	}
	
	/**
	 * Stops at the first abstract method.
	 */
	public boolean hasAbstractMethods()
	{
		boolean result = false;
		Enumeration children = getMethods();
		while (children.hasMoreElements())
		{
			SourceSymbol field = (SourceSymbol)children.nextElement();
			if (Modifiers.isAbstract(field.getModifiers()))
			{
				result = true;
				break;
			}
		}
		return result;
	}
	
	public Enumeration implementsClasses()
	{
		return EmptyEnumeration2.empty();
	}
	
	/* Insert a new symbol relative to this scope. The anchor
	  determines the new symbol's position relative to
	  existing symbols.
	 */
	public AskScopeReference insertSymbol(Flaggable anchor, boolean before, AskScopeReference symbol)
	{
		AskScopeReference dest;
		if (anchor instanceof SymbolInserter)
		{
			dest = ((SymbolInserter)anchor).insert(symbol, before);
		}
		else
		{
			if (getVAFile() != null)
			{
				dest = VirtualInserter.insert(symbol, this);
			}
			else
			{
				super.insertSymbol(anchor, before, symbol);
				dest = symbol;
			}
		}
		return dest;
	}

    /**
     * Get a reference to the C++ language processor.
     * @return the language processor
     */
    public AskLanguageBase langProcessor() {
        return LanguageConstants.instance;
    }
	/**
	 * Moves the member under the first label matching visibility, adding that label first if
	 * needed. A key of 0 returns after the rebinding, without moving anything.
	 */
	public void moveSymbolToVScope(AskScopeReference theScope, int visibility)
	{
		// a moved class keeps its own members (bound to it by its copy); only its outer scope changes
		if (theScope instanceof Model)
			theScope.setOuterScope((AskScopeReference)this);
		else
			langProcessor().bindTree(theScope, this);
		ParseNodeList.checkSymbolRange((AskTokenList)theScope, theScope);
		int kt = getCppKeyByModifier(visibility);
		if (kt == 0)
			return;
		ParseNode vis = tokens.findFirstOfType(kt);
		// A DeclarationBlock comes from included members, so it does not count as a label of this
		// class, and a new label with its EndMarker goes before getBeforePosition.
		if (vis == null || vis instanceof DeclarationBlock)
		{
			/* The visibility marker is not in this class. Add it
			* before the closing position.
			*/
			vis = new ModifierNode(kt);
			ParseNode target = getBeforePosition();
			
			ParseNodeList.checkRange(target.getPrev(), target, theScope);
			vis.linkBefore(target);
			EndMarker end = new EndMarker();
			end.linkAfter(vis);
		}
		
		ParseNodeList.checkRange(vis, vis.getNext(), theScope);
		
		// The member goes after the label's trailing blanks and line ends.
		ParseNode insertB = getTextEnd(vis);
		
		// The moved range runs from the member's leading comments and indentation to its trailing
		// blanks and line ends.
		ParseNode startIndex = getStart(theScope), stopIndex = getTextEnd(theScope);
		
		ParseNodeList.moveRange(startIndex, stopIndex, insertB);
	}
	public void remove()
	{
		// The file is read before super.remove, so the namespace's usings can be removed from it
		// afterwards; the class leaves the cache first.
		AskScopeTable me = (AskScopeTable)getFile();
		
		CppSymbolCache mgr = (CppSymbolCache)getSymbolManager();
		
		if (mgr != null)
			mgr.uncacheClass(this);
		
		super.remove();
		
		if (outerScope instanceof NamespaceScope)
		{
			me.removeNamespaceUsings((NamespaceScope)outerScope);
		}
	}
	public void removeClass(ClassSymbol removedClass)
	{
		ParseNodeList.checkSymbolRange((AskTokenList)removedClass, removedClass);
		
		removeSymbol(removedClass);
	}
	
	// Remove the given base class from this class.
	public void removeExtends(ClassMember clad)
	{
		ParseNode visitor = (ParseNode)getInterfaceByName(clad.getClassName());
		if (visitor == null)
			return;
		
		ParseNodeList.checkFollowing(visitor, this);
		
		ParseNodeList.checkPreceding(visitor, this);
		
		// If a type 58, 7 or 67 node follows, the entry is deleted through that node. Otherwise it
		// is deleted from the preceding 58, 7 or 61 node. With neither, everything from the first
		// 61 (or 67) to just before the first 67 goes.
		ParseNode nextItem = tokens.findNextOfThree(visitor, 58, 7, 67);
		ParseNode prevComma = tokens.findPrevOfThree(visitor, 58, 7, 61);
		if (nextItem == null && prevComma == null)
		{
			ParseNode leftBrace = tokens.findFirstOfType(67);
			// We are removing the last thing after the colon
			ParseNode colon = tokens.findFirstOfTwo(61, 67);
			deleteRangeKeepPrep(colon, leftBrace.getPrev());
		}
		else if (nextItem != null)
		{
			deleteRangeKeepPrep(visitor, nextItem);
		}
		else
		{
			deleteRangeKeepPrep(prevComma, visitor);
		}
		
		notifyChanged();
		
	}
	
	
	public void removeField(AskField field)
	{
		// A member preceded by a newline sentinel, with a sentinel first in its own list, takes
		// that newline out with it; otherwise its range is checked. removeMethod follows the same
		// steps.
		if (((AskTokenList)field).getPrev().isSentinel() && (((AskTokenList)field).getPrev()).getTokenType() == langProcessor().newlineKind
			&& (((AskTokenList)field).getTokens()).getFirst().isSentinel())
		{
			((AskTokenList)field).getPrev().unlink();
		}
		else
		{
			ParseNodeList.checkSymbolRange((AskTokenList)field, field);
		}
		langProcessor().bindTree((AskScopeReference)field, this);
		removeSymbol(field);
	}
	
	public void removeImplements(ClassMember clad)
	{
		
	}
	
	public void removeMethod(AskFunction method)
	{
		if (((AskTokenList)method).getPrev().isSentinel() && (((AskTokenList)method).getPrev()).getTokenType() == langProcessor().newlineKind
			&& (((AskTokenList)method).getTokens()).getFirst().isSentinel())
		{
			((AskTokenList)method).getPrev().unlink();
		}
		else
		{
			ParseNodeList.checkSymbolRange((AskTokenList)method, method);
		}
		langProcessor().bindTree((AskScopeReference)method, this);
		removeSymbol((SourceSymbol)method);
		// The abstract bit is rechecked only when the removed method was abstract, after it has
		// left the method list.
		if (Modifiers.isAbstract(method.getModifiers()))
		{
			adjustAbstractOff();
		}
	}
	
	/**
	 * Replaces the base list with the one parsed from text; null counts as empty. Returns false if
	 * parsing fails, yields no class, or this class has neither a type-67 nor a type-59 node.
	 */
	public boolean setExtendsText(String text)
	{
		if (text == null)
			text = "";
		/* compile a temp buffer */
		AskScope tempBlock;
		synchronized(myWorkSB)
		{
			langProcessor().writeExtendsSource(myWorkSB, text);
			
			tempBlock = langProcessor().parseBuffer(myWorkSB);
			if (tempBlock == null)
				return false;
		}
		Enumeration classes = tempBlock.getMembers();
		if (!classes.hasMoreElements())
			return false;
		
		/* edit in the actual node */
		
		AskClassCppImpl yed = (AskClassCppImpl)classes.nextElement();
		
		ParseNode dest = getExtendsItem();
		
		
		ParseNode lbrace = tokens.findFirstOfType(67);
		if (lbrace == null)
			lbrace = tokens.findFirstOfType(59);
		if (lbrace == null)
			return false;
		do
		{
			// spot is the node just after the last non-blank node before the brace, where the new
			// list goes.
			lbrace = lbrace.getPrev();
		}while (lbrace.getTokenType() == 0 || lbrace.getTokenType() == 1);
		ParseNode spot = lbrace.getNext();
		
		
		ParseNode src = yed.getExtendsItem();
		if (src != null)
		{
			// The parsed nodes from its base item up to, but not including, its 67 or 59 node are
			// moved one by one in front of spot, each next node read before unlinking.
			ParseNode end = yed.getTokens().findNextOfType(src, 67);
			if (end == null)
			{
				end = yed.getTokens().findNextOfType(src, 59);
			}
			ParseNode t = src ;
			while (t != end)
			{
				ParseNode temp = t.getNext();
				t.unlink();
				t.linkBefore(spot);
				t = temp;
			}
			
			// add leading WS if needed
			if ((src.getPrev()).getTokenType() != 0)
			{
				SeparatorElement leadingWS = new SeparatorElement();
				leadingWS.linkBefore(src);
			}
		}
		if (dest != null)
		{
			// The old list is removed only after the new one is in place, from dest up to just
			// before the moved nodes (or before spot when nothing was moved), so the new nodes
			// survive.
			ParseNodeList.removeBetweenReverse(dest, src == null ? spot.getPrev() : src.getPrev());
		}
		// A separator is added before spot unless the node in front is type 0 or 1.
		int token_type = spot.getPrev().getTokenType();
		if (token_type != 0 && token_type != 1)
		{
			SeparatorElement leadingWS = new SeparatorElement();
			leadingWS.linkBefore(spot);
		}
		return true;
	}
	
	public void setName(String uiName)
	{

            // A read-only class ignores the call; a sentinel name anchor throws instead.
            if (isReadOnly()) return;

            ParseNode item = getAnchorNode();
            if (item.isSentinel()) throw new AskNameChangeException((ClassScope) this);

		// setName changes the name of the class or interface.
		setData(null);
		
		String oClassName = getFQName();
		
		// Only the part after the last "::" becomes the name: "N::Widget" gives "Widget".
		// buildClassName then adds the enclosing scopes again.
		int index = uiName.lastIndexOf("::");
		if (index == -1)
			super.setName(uiName);
		else
			super.setName(uiName.substring(index + 2));
		
		buildClassName();
		
		// The superclass method is called, not the local override, so the name is not rebuilt or
		// renamed in the cache twice; constructors and destructors get the old name.
		super.afterUpdateParent(oClassName);
		// the constructors and destructor take the new name (Mergeable.afterUpdateParent)
		for (Enumeration e = getMethods(); e.hasMoreElements();) {
			Object method = e.nextElement();
			if (method instanceof Mergeable)
				((Mergeable)method).afterUpdateParent(oClassName);
		}
		
		SymbolCache cppLoader = (SymbolCache)getSymbolManager();
		
		if (cppLoader != null)
			cppLoader.renameClass(oClassName, getFQName());
		
	}
	
	/**
	 * Null means the global namespace. A class inside a class is left alone, and a name equal to
	 * the current one (null treated as "") changes nothing.
	 */
	public void setNamespace(String namespaceName)
	{
		if (namespaceName == null)
			namespaceName = "";
		if (getOuterScope() instanceof ClassScope)
			return;
		String oldNamespaceName = getNamespace();
		if (namespaceName.equals(oldNamespaceName == null ? "" : oldNamespaceName))
			return;
		
		langProcessor().registerClass(this, namespaceName);
		notifyChanged();
	}
	
	
	/**
	 * Cached data is cleared before the move, and afterUpdateParent then rebuilds className and
	 * renames it in the cache.
	 */
	public void setOuterScope(AskScope outerScope)
	{
		setData(null);
		super.setOuterScope(outerScope);
		afterUpdateParent(null);
	}
	
	public void updateAdd(int modifiers)
	{
	}
	
	public void updateRemove(int modifiers)
	{
	}
	
	/**
	 * Copies the members of the first included file into this class between a type-213 and a
	 * type-214 marker, giving each the access in force at the include. Returns the end marker, or
	 * null if no include has a file.
	 */
	public ParseNode updateVAMembers()
	{
		ParseNode dest, thisNode, insertB, end;
		AskScopeTable vaFile;
		
		// The scan starts with 1 for a public-by-default class, else 2; labels set 1, 2 or 4, and
		// type-5 nodes take their masked modifiers.
		int visibility = Modifiers.isDefaultPublic(getModifiers())? 1 : 2;
		IncludeDirective includeDir = null;
		
		for (thisNode = tokens.getFirst(); thisNode != tokens.getEnd();
			thisNode = thisNode.getNext())
		{
			switch (thisNode.getTokenType())
			{
			case 5: visibility = ((ClassSymbol)thisNode).getModifiers() & 0x30000007; break;
			case 203: visibility = 1; break;
			case 204: visibility = 2; break;
			case 205: visibility = 4; break;
			default:
				if (thisNode.getTokenType() == langProcessor().includeKind && thisNode instanceof IncludeDirective && ((IncludeDirective)thisNode).hasFile())
				{
					includeDir = (IncludeDirective)thisNode;
				}
				break;
			}
			if (includeDir != null) break;
		}
		
		if (includeDir == null) return null;
		
		dest = getTextEnd(includeDir);
		
		// The virtual members are kept between a start and an end marker.
		thisNode = tokens.findNextOfType(dest, 213);
		// Existing markers are reused and emptied, so running this again replaces the copied
		// members instead of adding them twice.
		if (thisNode != null )
		{
			insertB = tokens.findNextOfType(thisNode, 214);
			ParseNodeList.removeBetween(thisNode, insertB);
			end = insertB;
		}
		else
		{
			// Both markers are linked after dest, end first, so the start marker sits in front of
			// the end marker.
			ParseNode start = new VirtualMembersStartMarker();
			end = new VirtualMembersEndMarker();
			end.linkAfter(dest);
			start.linkAfter(dest);
		}

		vaFile = includeDir.findFile();
			
		for (thisNode = vaFile.getTokens().getFirst();
			thisNode != vaFile.getTokens().getEnd();
			thisNode = thisNode.getNext())
		{
			ParseNode member = VirtualInserter.insert(thisNode, this);
		
			if (member != null)
			{
				((AskScopeReference)member).setVisibility(visibility);
			}
			else
			{
				// A node VirtualInserter rejects is skipped unless it is a label; a label becomes
				// a DeclarationBlock whose flags set the access of the members after it.
				if (!(thisNode instanceof ModifierNode))
					continue;
				member = new DeclarationBlock((ModifierNode)thisNode, (AskScopeTable)getFile(), vaFile);
				visibility = ((ModifierNode)member).getModifierFlags();
			}
		
			// Each member and its EndMarker go before the end marker, so the file's order is kept.
			member.linkBefore(end);
			EndMarker marker = new EndMarker();
			marker.linkBefore(end);
			marker.finishAdd();
		}
			
		return end;
	}
	
	
	
	public Enumeration usings()
	{
		UsingDeclaration[] usings = getUsings();
		if (usings == null) return EmptyEnumeration2.empty();
		return new ArrayEnumeration(usings);
	}

	/** A new comment of the style: 0 a block comment, 1 a line comment, 2 a doc comment (as the C++ file makes them). */
	public CommentNode createComment(int style, String text)
	{
		switch (style)
		{
		case 1:
			return new LineComment(text);
		case 2:
			return new DocComment(text);
		default:
			return new BlockComment(text);
		}
	}
	
	/**
	 * Takes the comment of a removed member out of the source, as the other class editors do: the
	 * blanks after it and the line end before it go with it.
	 */
	public void removeComment(CommentNode comment)
	{
		// Comments that are not AbstractComment are ignored. The node before it is read first,
		// because unlinking the comment loses that link.
		if (!(comment instanceof AbstractComment))
			return;
		AbstractComment pc = (AbstractComment)comment;
		ParseNode before = pc.getPrevious();
		while (pc.getNext().getTokenType() == 0)
			pc.getNext().unlink();
		if (before.getTokenType() == langProcessor().newlineKind)
			before.unlink();
		pc.unlink();
		notifyChanged();
	}
	
	/** Not linked into the nodes of a scope: a copy or a piece parsed on its own. */
	public boolean isDetached()
	{
		return getNext() == null && getPrevious() == null;
	}
	
	/** The first node that belongs to the node: the comments written just before it, or on lines of their own right above it, with their indentation. */
	public ParseNode getStart(ParseNode node)
	{
		ParseNode p = node;
		for (ParseNode q = commentBefore(p); q != null; q = commentBefore(p))
			p = q;
		while (p != node && isBlank(p.getPrevious()))
			p = p.getPrevious();
		return p;
	}
	
	/** The comment just before the node, or one that begins the line right above it (its doc comment); else null. */
	private ParseNode commentBefore(ParseNode node)
	{
		if (node.getPrevious() instanceof CommentNode)
			return node.getPrevious();
		ParseNode q = blankBefore(node);
		if (q == null || q.getTokenType() != langProcessor().newlineKind || !((q = blankBefore(q)) instanceof CommentNode))
			return null;
		ParseNode line = blankBefore(q);
		return line == null || line.getTokenType() == langProcessor().newlineKind ? q : null;
	}
	
	/** The node before the node, past blanks. */
	private static ParseNode blankBefore(ParseNode node)
	{
		ParseNode p = node.getPrevious();
		while (isBlank(p))
			p = p.getPrevious();
		return p;
	}
	
	private static boolean isBlank(ParseNode p)
	{
		// Members are type 0 too, so scope references are excluded, and only whitespace text
		// counts as blank.
		return p != null && p.getTokenType() == 0 && !(p instanceof AskScopeReference) && p.getText().trim().length() == 0;
	}
	
	/** The last node that belongs to the node: its trailing blanks and line ends (a following method, of type 0 too, is none). */
	public ParseNode getTextEnd(ParseNode node)
	{
		ParseNode p = node;
		// Grows over type-0 and newline nodes; it stops before a type-4 node or a member.
		while (p.getNext() != null && p.getNext().getTokenType() != 4 && !(p.getNext() instanceof AskScopeReference)
			&& (p.getNext().getTokenType() == 0 || p.getNext().getTokenType() == langProcessor().newlineKind))
			p = p.getNext();
		return p;
	}
	
	/** A copied member takes the indentation of its neighbours in this class. */
	public AskScopeReference wrapInScope(AskScopeReference element)
	{
		// A new AutoFormatter is created on each call, and the same element is returned.
		new AutoFormatter().indentElement(this, element);
		return element;
	}
	
	/** A copied comment takes the indentation of its neighbours in this class. */
	public Object adoptComment(Object comment)
	{
		new AutoFormatter().indentElement(this, (ParseNode)comment);
		return comment;
	}
	
	/** Sets the blank lines before (before true) or after the member as the formatter options ask. */
	public void addToParent(AskScopeReference element, boolean before)
	{
		new AutoFormatter().format(element, before);
	}
	
	/** Adds a new, empty inner class of that name (C++ knows no interfaces). */
	public ClassSymbol addClass(Flaggable anchor, boolean before, String name, boolean isInterface)
	{
		// isInterface is not read. The name is built after insertion, because buildClassName walks
		// the outer scopes that insertion sets; only then is the class cached.
		AskClassCppImpl inner = langProcessor().createClassParser(name, this);
		insertSymbol(anchor, before, inner);
		inner.buildClassName();
		SymbolManager cppLoader = getSymbolManager();
		if (cppLoader instanceof SymbolCache)
			((SymbolCache)cppLoader).cacheClass(inner);
		notifyChanged();
		return inner;
	}
	
	/** Adds the symbol's node to the class at its default place. */
	public void addSymbol(SourceSymbol symbol)
	{
		// A null anchor sends the symbol to VirtualInserter when the class includes a file,
		// otherwise to Model's default place.
		insertSymbol(null, false, (AskScopeReference)symbol);
	}
	
	public void attachWrapper(Object wrapper)
	{
		setSciObject(wrapper);
	}
	
	public Enumeration getFields()
	{
		return getDeclaredFields();
	}
	
	public Enumeration getMethods()
	{
		return getDeclaredMethods();
	}
	
	public Enumeration getInnerClasses()
	{
		return getClasses();
	}
	
	public Enumeration getOperations() { return getMethods(); }
	public Enumeration getFieldSymbols() { return getFields(); }
	public Enumeration getMethodSymbols() { return getMethods(); }
	/** The members the model lists for the class: its fields and functions, not its nested classes, as a Java class's. */
	public Enumeration getMembers()
	{
		// Keeps type symbols that are not class scopes, so nested classes are left out.
		return new FilteredEnumeration(this, false)
		{
			public boolean accepts(Object obj)
			{
				return obj instanceof TypeSymbol && !(obj instanceof ClassScope);
			}
		};
	}
	public Enumeration getMemberSymbols() { return SyntaxTreeUtil.enumerateMembers(this, false); }
	public Enumeration getChildSymbols() { return getInnerClasses(); }
	public Enumeration getSymbols() { return getMemberSymbols(); }
	
	/** The tags of the class's documentation comment. */
	public Enumeration getTags()
	{
		return getEntries();
	}
}
