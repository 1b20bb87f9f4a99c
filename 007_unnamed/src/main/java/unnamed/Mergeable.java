/*
 * Represents a function declaration whose text lives in a list of parse nodes, and carries out
 * each edit (parameters, throw-list entries, modifiers, name, body) by linking, unlinking or
 * cloning nodes in that list. Nodes are located by numeric token type. findParamsEnd and
 * findThrowToken give the anchors that modifier and throw-list edits search from. A modifier
 * change flows from setModifiers, which compares the flags before and after against updateFlags
 * and calls updateAdd or updateRemove for each changed bit; those methods add or remove the
 * matching tokens. computeSignature memoizes a key in cachedSignature, which refreshSignature
 * discards and rebuilds.
 */
package unnamed;

import com.cyrenia.together.impl.ask.common.AskDiag;
import com.cyrenia.together.impl.ask.common.ErrorIgnorer;
import com.cyrenia.together.impl.ask.cpp.AskClassCppImpl;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Acts as owner of both its parameters and its throw-list entries: type-8 nodes in its token list
 * are the parameters, and the AskTypeNodes after the throw token are the entries. Each of these
 * keeps an owner field that copyInto, takeParameters and updateParamOwners point back at this
 * object.
 */
public class Mergeable extends ElementOwner
    implements AskUpdatable, FunctionBody, AskFunction
{

    /**
     * Memo for computeSignature; null means it must be rebuilt. The constructors and copyInto set
     * it to null. refreshSignature clears it before rebuilding, because computeSignature returns
     * any non-null value unchanged.
     */
    public String cachedSignature;
    /**
     * Single-bit modifier masks that setModifiers checks in this order. Each has a case in
     * updateAdd, and each except 1, 2 and 4 has one in updateRemove. 0x20000 is 131072, 0x8000000
     * is 134217728, 0x4000 is 16384 and 0x8000 is 32768, which are the values the switch cases
     * use. A bit left out of this array is never passed to updateAdd or updateRemove.
     */
    public static final int updateFlags[] = {
        1, 2, 4, 1024, 8, 0x20000, 64, 2048, 4096, 0x8000000, 0x4000, 0x8000
    };

    public Mergeable()
    {
        cachedSignature = null;
    }

    /**
     * Every constructor resets cachedSignature so that computeSignature builds it on first use.
     */
    public Mergeable(AskScope ascope, int i)
    {
        super(ascope, i);
        cachedSignature = null;
    }

    public Mergeable(AskScopeReference askscopereference)
    {
        super(askscopereference);
        cachedSignature = null;
    }

    /** The method built from the parser's symbol, in its place (see LocalScope(LocalScope)). */
    public Mergeable(LocalScope symbol)
    {
        super(symbol);
        cachedSignature = null;
    }

    /**
     * Calls the superclass directly. remove() is overridden to call this method, so calling
     * remove() here would recurse.
     */
    public void removeSelf()
    {
        super.remove();
    }

    /**
     * Renames without the lock check that setName makes; afterUpdateParent makes its own check
     * before calling this.
     */
    public void setNameInternal(String s)
    {
        super.setName(s);
    }

    /**
     * Puts a keyword node of kind i after the node that closes the parameter list. All three links
     * use the same anchor, so each new node lands right after it and the last one linked ends up
     * first. The result is: anchor, separator, keyword, the optional separator, then the old next
     * node. That trailing separator is added only when the old next node has type 4 or above and
     * is not 59. Nothing changes when findParamsEnd finds no closing node. removeModifierToken
     * undoes this edit.
     */
    public void addOperatorToken(int i)
    {
        ParseNode asktokennode = findParamsEnd();
        if(asktokennode == null)
        {
            return;
        } else
        {
            ParseNodeList.checkRange(asktokennode, asktokennode.getNext(), this);
            int j = asktokennode.getNext().getTokenType();
            if(j >= 4 && j != 59) {
				new SeparatorElement().linkAfter(asktokennode);
			}
			new KeywordNode(i).linkAfter(asktokennode);
            new SeparatorElement().linkAfter(asktokennode);
            return;
        }
    }

    /**
     * Both nodes are added at the front, separator first, so the list then starts with the keyword
     * followed by the separator; removeKeywordToken removes such a keyword.
     */
    public void addKeywordToken(int i)
    {
        ParseNodeList.checkAround(this, this);
        tokens().addFirst(new SeparatorElement());
        tokens().addFirst(new KeywordNode(i));
    }

    /**
     * Adds a new parameter typed "int" and returns it; NameGenerator makes its name unique within
     * this method from the base "param". A given parameter that is in this token list fixes the
     * place: with flag true the new one goes before it, otherwise after it, joined to it by a
     * type-58 node. With no usable anchor, the new parameter goes after the last parameter, or
     * right after the first type-63 node when there is none.
     */
    public AskParameter addField(AskParameter askparameter, boolean flag)
    {
        String paramName = NameGenerator.uniqueName(this, "param");
        String typeName = "int";
        AskParameter askparameter1 = new AskParameter(this, 0);
        askparameter1.appendToken(new QualifiedName(typeName));
        askparameter1.appendToken(new SeparatorElement());
        AskNameToken asknametoken = new AskNameToken(paramName);
        askparameter1.appendToken(asknametoken);
        askparameter1.setNameToken(asknametoken);
        Object obj1 = null;
        ParseNode asktokennode = findInsertPoint(askparameter, flag);
        if(asktokennode == null)
        {
            ParseNode asktokennode1 = tokens().findFirstOfType(63);
            ParseNode asktokennode3 = tokens().findNextOfType(asktokennode1, 8);
            ParseNode asktokennode4 = null;
            // Keeps the last type-8 node after the first type-63 node. It stays null when the
            // method has no parameters, and the new parameter then links right after the type-63
            // node.
            for(; asktokennode3 != null; asktokennode3 = tokens().findNextOfType(asktokennode3, 8)) {
				asktokennode4 = asktokennode3;
			}

            if(asktokennode4 != null)
            {
                // the new parameter goes after a separator and comma behind the last one
                asktokennode1 = new SeparatorElement();
                asktokennode1.linkAfter(asktokennode4);
                ParseNode asktokennode6 = new AskOperatorToken(58);
                asktokennode6.linkBefore(asktokennode1);
            }
            askparameter1.linkAfter(asktokennode1);
        }
        else
        if(flag)
        {
            // Both links use the old parameter as anchor, so the order comes out as: new
            // parameter, type-58 node, old parameter.
            askparameter1.linkBefore(asktokennode);
            ParseNode asktokennode2 = new AskOperatorToken(58);
            asktokennode2.linkBefore(asktokennode);
        } else
        {
            // Calling linkAfter twice on the same anchor puts the later node first: old parameter,
            // type-58 node, new parameter.
            askparameter1.linkAfter(asktokennode);
            ParseNode asktokennode7 = new AskOperatorToken(58);
            asktokennode7.linkAfter(asktokennode);
        }
        markDirty();
        return askparameter1;
    }

    /**
     * Adds a throw-list entry named s as an AskTypeNode owned by this method and returns it.
     * Returns null when s is null or a needed node is not found; the first argument is not read.
     * When findThrowToken gives nothing, a whole new clause is built after the node found for
     * types 64, 67 and 59. Otherwise the entry joins the existing list, behind a type-58 node when
     * the list already holds an identifier.
     */
    public AskBody addMethod(AskBody askbody, boolean flag, String s)
    {
        if(s == null)
        {
            return null;
        }
        ParseNode asktokennode = findThrowToken();
        ParseNode asktokennode3;
        if(asktokennode == null)
        {
            ParseNode asktokennode1 = tokens().findFirstOfAny(64, 67, 59);
            if(asktokennode1 == null) {
				return null;
			}
			// These links all use the keyword or the node before it as anchor, so later links come
			// first. Traced through, the tokens end as: anchor, separator, keyword 175, operator
			// 63, the kept separator, separator, operator 64. The new entry then goes right after
			// the kept separator.
			ParseNode asktokennode4 = new KeywordNode(175);
            asktokennode4.linkAfter(asktokennode1);
            new SeparatorElement().linkAfter(asktokennode1);
            new AskOperatorToken(64).linkAfter(asktokennode4);
            new SeparatorElement().linkAfter(asktokennode4);
            asktokennode3 = new SeparatorElement();
            asktokennode3.linkAfter(asktokennode4);
            new AskOperatorToken(63).linkAfter(asktokennode4);
        }
        else
        {
            ParseNode asktokennode2 = tokens().findNextOfAny(asktokennode, 63, 67, 59);
            if(asktokennode2 == null) {
				return null;
			}
			if(findNextIdentifier(asktokennode2.getNext()) != null)
            {
                ParseNode asktokennode5 = tokens().findNextOfAny(asktokennode2, 64, 67, 59);
                if(asktokennode5 == null) {
					return null;
				}
				ParseNode asktokennode6;
                // Steps back over type-0 nodes before the closing node found above, so the new
                // entry goes behind the last existing entry rather than after trailing type-0
                // nodes. The result is: last entry, type-58 node, separator, new entry.
                for(asktokennode6 = asktokennode5.getPrev(); asktokennode6.getTokenType() == 0; asktokennode6 = asktokennode6.getPrev());
                asktokennode3 = new SeparatorElement();
                asktokennode3.linkAfter(asktokennode6);
                ParseNode asktokennode8 = new AskOperatorToken(58);
                asktokennode8.linkAfter(asktokennode6);
            }
            else
            {
                // With an empty list, a separator goes after the throw token only when the node
                // following the one found for types 63, 67 and 59 is not type 0. The entry then
                // follows its own separator right after that found node.
                if(asktokennode2.getNext().getTokenType() != 0)
                {
                    ParseNode asktokennode7 = new SeparatorElement();
                    asktokennode7.linkAfter(asktokennode);
                }
                asktokennode3 = new SeparatorElement();
                asktokennode3.linkAfter(asktokennode2);
            }
        }
        AskTypeNode askbody1 = new AskTypeNode(s, this);
        askbody1.linkAfter(asktokennode3);
        markDirty();
        return askbody1;
    }

    /**
     * Reacts to a String change notice by renaming a constructor to the owner class's current
     * name, or a destructor to '~' plus that name; the String itself is not read. The lock check
     * comes first, so a locked name throws AskNameChangeException even for a method that is
     * neither. Without an owner, or for an argument that is not a String, nothing happens.
     */
    public void afterUpdateParent(Object obj)
    {
        if(obj instanceof String && hasOwner())
        {
            String s = (String)obj;
            String ownerName = getOwnerClass().getName();
            if(getNameObject().isLocked()) {
				throw new AskNameChangeException(this);
			}
			if(Modifiers.isConstructor(modifiers))
                setNameInternal(ownerName);
            else
            if(Modifiers.isDestructor(modifiers)) {
				setNameInternal((new StringBuffer(String.valueOf('~'))).append(ownerName).toString());
			}
			return;
        }
    }

    public void refreshSignature(Object obj)
    {
        // The clear must come first, because computeSignature returns a non-null cachedSignature
        // as it is. The argument is not read.
        cachedSignature = null;
        computeSignature();
    }

    public Object clone()
    {
        return copyInto(new Mergeable());
    }

    public Object copyInto(Mergeable mergeable)
    {
        super.copyInto(mergeable);
        // Reset so that the copy computes its own signature rather than reusing this one's memo.
        mergeable.cachedSignature = null;
        // the copy's parameters and throw list entries belong to the copy, as AskMethodBase.copyInto makes them
        for(Enumeration enumeration = mergeable.getFields(); enumeration.hasMoreElements();) {
            Object field = enumeration.nextElement();
            if(field instanceof AskParameter) {
                ((AskParameter)field).owner = mergeable;
            }
        }
        for(Enumeration enumeration1 = mergeable.tokens().nodesOfType(AskTypeNode.TYPE); enumeration1.hasMoreElements();) {
            ((AskTypeNode)enumeration1.nextElement()).owner = mergeable;
        }
        return mergeable;
    }

    /**
     * Copies the other method's tokens in front of this method's first type-67 node. Every
     * non-hidden node is cloned, from the type-61 node that findFollowingOfType finds up to but
     * not including the other method's first type-67 node. Each clone is linked before the same
     * anchor, which keeps their order. Nothing changes when either type-67 node or the type-61
     * node is missing.
     */
    public void copyBodyFrom(Mergeable mergeable)
    {
        ParseNode asktokennode = tokens().findFirstOfType(67);
        if(asktokennode == null) {
			return;
		}
		ParseNodeList.checkRange(asktokennode.getPrev(), asktokennode, this);
        ParseNode asktokennode1 = mergeable.tokens().findFirstOfType(67);
        if(asktokennode1 == null) {
			return;
		}
		ParseNode asktokennode2 = mergeable.tokens().findFollowingOfType(asktokennode1, 61);
        if(asktokennode2 == null) {
			return;
		}
		for(ParseNode asktokennode3 = asktokennode2; asktokennode3 != asktokennode1; asktokennode3 = asktokennode3.getNext()) {
			if(!asktokennode3.isHidden())
            {
                ParseNode asktokennode4 = (ParseNode)asktokennode3.clone();
                asktokennode4.linkBefore(asktokennode);
            }
        }

        // A separator is put before this method's type-61 node unless the node in front of it is
        // already type 0.
        ParseNode asktokennode5 = tokens().findFollowingOfType(asktokennode, 61);
        if(asktokennode5.getPrev().getTokenType() != 0)
        {
            ParseNode asktokennode6 = new SeparatorElement();
            asktokennode6.linkBefore(asktokennode5);
        }
    }

    /**
     * Gives a method that has no type-67 node a 67/68 pair at the end, first dropping a trailing
     * type-59 node. getSuperClassName and setSuperClassName then work on the span between the
     * pair. When a type-67 node already exists, nothing changes.
     */
    public void ensureDeclarationTokens()
    {
        tokens().checkNoFlags(this);
        ParseNode asktokennode = tokens().findFirstOfType(67);
        if(asktokennode == null)
        {
            if(tokens().getLast().getTokenType() == 59) {
				tokens().getLast().remove();
			}
			tokens().addLast(new AskOperatorToken(67));
            tokens().addLast(new AskOperatorToken(68));
        }
    }

    /**
     * Builds the counterpart of this member for the file. A clone is wrapped as an AskInnerMethod,
     * entered into the file's symbol table and given a 67/68 pair. Returns null when there is no
     * owner. The file symbol must be an AskScopeTable and the class scope an AskClassCppImpl,
     * because both are cast.
     */
    public AskLocalMethod getRef(SourceFileSymbol filesymbol)
    {
        if(!hasOwner()) {
			return null;
		}
		AskInnerMethod askinnermethod = new AskInnerMethod((Mergeable)clone());
        // It is attached by the class's "::" qualified name, which it is then written with.
        askinnermethod.setClassName(((AskClassCppImpl)getClassScope()).className);
        // validate runs on this method after the clone is taken, so its edits to this method's
        // tokens come after the copy is made.
        validate();
        askinnermethod.setOuterScope((AskScopeTable)filesymbol);
        ((AskScopeTable)filesymbol).insertSymbol(null, true, askinnermethod);
        askinnermethod.ensureDeclarationTokens();
        // The mask 0xfffff3ff clears bits 0x400 and 0x800 and keeps the rest; for flags 0xC41 the
        // result is 0x041.
        askinnermethod.setFlags(askinnermethod.getFlags() & 0xfffff3ff);
        markDirty();
        askinnermethod.markDirty();
        return askinnermethod;
    }

    /**
     * Walks backward from the given node and returns the first type-58 node. Returns null on
     * reaching type 9, 4, 63 or 175, or any type of 100 or above. removeMethod uses it to find the
     * type-58 node in front of an entry.
     */
    public ParseNode findReturnTypeBackward(ParseNode asktokennode)
    {
        ParseNode asktokennode1 = asktokennode;
        while(true)
        {
            int i = asktokennode1.getTokenType();
            if(i == 58) {
				return asktokennode1;
			}
			if(i == 9 || i >= 100 || i == 63 || i == 175 || i == 4) {
				return null;
			}
			asktokennode1 = asktokennode1.getPrev();
        }
    }

    /**
     * Forward counterpart of findReturnTypeBackward: returns the first type-58 node from the
     * start, or null at type 9, 4, 64, 67 or 59, or any type of 100 or above. getMethods and
     * removeMethod use it to find where the current entry ends.
     */
    public ParseNode findReturnTypeForward(ParseNode asktokennode)
    {
        ParseNode asktokennode1 = asktokennode;
        while(true)
        {
            int i = asktokennode1.getTokenType();
            if(i == 58) {
				return asktokennode1;
			}
			if(i == 9 || i >= 100 || i == 64 || i == 67 || i == 59 || i == 4) {
				return null;
			}
			asktokennode1 = asktokennode1.getNext();
        }
    }

    /**
     * Returns the first node from the start that has type 9, has a type of 100 or above, or is an
     * AskTypeNode. It skips types below 4 and types 16 and 58; any other type ends the search with
     * null. For types 0, 58, 9 it returns the type-9 node; for types 0, 64 it returns null.
     */
    public ParseNode findNextIdentifier(ParseNode asktokennode)
    {
        ParseNode asktokennode1 = asktokennode;
        while(true)
        {
            int i = asktokennode1.getTokenType();
            if(i == 9 || i >= 100 || asktokennode1 instanceof AskTypeNode) {
				return asktokennode1;
			}
			if(i != 16 && i != 58 && i >= 4) {
				return null;
			}
			asktokennode1 = asktokennode1.getNext();
        }
    }

    /**
     * Takes the characters extractChars gives for the span from the first type-67 node to the last
     * type-68 node, without the first and last character. For seven extracted characters, the
     * result is the five in between. Returns "" when either node is missing.
     */
    public String getSuperClassName()
    {
        ParseNodeList asktokenutil = tokens();
        ParseNode asktokennode = asktokenutil.findFirstOfType(67);
        if(asktokennode == null) {
			return "";
		}
		ParseNode asktokennode1 = asktokenutil.findLastOfType(68);
        if(asktokennode1 == null) {
			return "";
		}
		char ac[] = ParseNodeList.extractChars(asktokennode, asktokennode1);
        return new String(ac, 1, ac.length - 2);
    }

    /**
     * Returns the text from the first token up to the first type-67 node. Without one it stops at
     * the first type-59 node, and without either it runs to the list end.
     */
    public String getDeclarationString()
    {
        ParseNode asktokennode = tokens().findFirstOfType(67);
        if(asktokennode == null)
        {
            asktokennode = tokens().findFirstOfType(59);
            if(asktokennode == null) {
				asktokennode = tokens().getEnd();
			}
		}
        return tokens().getTextRange(tokens().getFirst(), asktokennode);
    }

    public String getName()
    {
        return super.getName();
    }

    /**
     * Reads the span between the first type-63 node after the name and the next type-64 node,
     * which is the same span implementsInterface replaces. Returns "" when either node is missing.
     */
    public String getPackageName()
    {
        ParseNode asktokennode = tokens().findNextOfType(getNameObject(), 63);
        if(asktokennode == null) {
			return "";
		}
		ParseNode asktokennode1 = tokens().findNextOfType(asktokennode, 64);
        if(asktokennode1 == null) {
			return "";
		} else {
			return tokens().getTextRange(asktokennode.getNext(), asktokennode1);
		}
    }

    /**
     * Finds the type-64 node that closes the first group opened after the name. The node found for
     * types 63, 67 and 59 counts as depth 1; each later type-63 node adds one and each type-64
     * node subtracts one. The node that brings the depth to 0 is returned. For 63, 64, 64 after
     * the start, the depths go 2, 1, 0 and the second type-64 node is returned. A type-4 node met
     * first stops the scan, and the result is null.
     */
    public ParseNode findParamsEnd()
    {
        ParseNode asktokennode = tokens().findNextOfAny(getNameObject(), 63, 67, 59);
        if(asktokennode == null) {
			return null;
		}
		int i = 1;
        do
        {
            asktokennode = asktokennode.getNext();
            if(asktokennode.getTokenType() == 63) {
				i++;
			} else
            if(asktokennode.getTokenType() == 64) {
				i--;
			} else
            if(asktokennode.getTokenType() == 4) {
				break;
			}
		} while(i > 0);
        if(i != 0) {
			return null;
		} else {
			return asktokennode;
		}
    }

    /**
     * Constructors and destructors get null, so addInterface leaves them alone; any other method
     * gets a new TypeRefImpl on itself.
     */
    public AskTypeRef getSuperType()
    {
        if(Modifiers.isConstructor(modifiers) || Modifiers.isDestructor(modifiers)) {
			return null;
		} else {
			return new TypeRefImpl(this);
		}
    }

    /**
     * Builds and memoizes a key made of: '#'; the owner name and '.' when there is an owner; the
     * qualified name; '@'; then, for each parameter, its decl-starter tokens before the name each
     * followed by '$', and those after the name with nothing between. A method with no parameters
     * gets 'void$' instead. For method f of class C with one parameter whose only decl starter is
     * T before the name, the key is '#C.f@T$'.
     */
    public String computeSignature()
    {
        if(cachedSignature != null) {
			return cachedSignature;
		}
		StringBuffer stringbuffer = new StringBuffer(128);
        QualifiedName qualifiedname = (QualifiedName)getNameObject();
        stringbuffer.append('#');
        if(hasOwner())
        {
            stringbuffer.append(getOwnerClass().getName());
            stringbuffer.append('.');
        }
        qualifiedname.appendTo(stringbuffer);
        stringbuffer.append('@');
        Enumeration enumeration = getFields();
        if(enumeration.hasMoreElements()) {
			while(enumeration.hasMoreElements()) {
				AskParameter askparameter = (AskParameter)enumeration.nextElement();
				ParseNode asktokennode2 = askparameter.getNameToken();
				ParseNode asktokennode3 = askparameter.getTokenList().getFirst();
				// Stops at the name token or at a type-4 or type-46 node, so a parameter with no
				// name token contributes only the tokens before type 4 or 46.
				for(; asktokennode3 != asktokennode2 && asktokennode3.getTokenType() != 4 && asktokennode3.getTokenType() != 46; asktokennode3 = asktokennode3.getNext()) {
					if(CppParser.isDeclStarter(asktokennode3.getTokenType()))
                    {
                        stringbuffer.append(asktokennode3.toString());
                        stringbuffer.append('$');
                    }
                }

                if(asktokennode2 != null)
                {
                    ParseNode asktokennode4;
                    for(asktokennode4 = asktokennode2.getNext(); asktokennode4.getTokenType() != 46 && asktokennode4.getTokenType() != 4; asktokennode4 = asktokennode4.getNext()) {
						if(CppParser.isDeclStarter(asktokennode4.getTokenType())) {
							stringbuffer.append(asktokennode4.toString());
						}
					}

                }
            }
        } else
        {
            stringbuffer.append("void$");
        }
        ParseNode asktokennode = findParamsEnd();
        if(asktokennode != null)
        {
            // Types 109, 63 and 67 are tried first, and 173, 63 and 67 only when that search finds
            // nothing; any node found adds '$' and its text to the key. 109 and 173 are also the
            // kinds that updateAdd passes to addOperatorToken.
            ParseNode asktokennode1 = tokens().findNextOfAny(asktokennode, 109, 63, 67);
            if(asktokennode1 == null) {
				asktokennode1 = tokens().findNextOfAny(asktokennode, 173, 63, 67);
			}
			if(asktokennode1 != null)
            {
                stringbuffer.append('$');
                stringbuffer.append(asktokennode1.toString());
            }
        }
        cachedSignature = new String(stringbuffer);
        return cachedSignature;
    }

    public ParseNodeList tokens()
    {
        return getTokenList();
    }

    public AbstractSourceFile getBodyNode()
    {
        return getFileRef();
    }

    /**
     * Returns the throw-list text: from after the type-63 node that follows findThrowToken's node
     * up to the next node found for types 64, 67 and 59. Returns "" when any of the three searches
     * finds nothing. A diagnostic trace is written first when AskDiag is enabled.
     */
    public String getBinaryName()
    {
        if(AskDiag.isEnabled()) {
			AskDiag.trace("Ask.cpp", "throwtext");
		}
		ParseNode asktokennode = findThrowToken();
        if(asktokennode == null) {
			return "";
		}
		ParseNode asktokennode1 = tokens().findNextOfAny(asktokennode, 63, 67, 59);
        if(asktokennode1 == null) {
			return "";
		}
		ParseNode asktokennode2 = tokens().findNextOfAny(asktokennode1, 64, 67, 59);
        if(asktokennode2 == null) {
			return "";
		} else {
			return tokens().getTextRange(asktokennode1.getNext(), asktokennode2);
		}
    }

    /**
     * The common starting point for getBinaryName, getMethods, addMethod and removeMethod, which
     * all search onward from the node returned here.
     */
    public ParseNode findThrowToken()
    {
        return tokens().findFirstOfAny(175, 67, 59);
    }

    public int[] getUpdateTable()
    {
        return updateFlags;
    }

    public boolean hasBody()
    {
        // A method counts as having a body exactly when its tokens hold a type-67 node, the node
        // that validate and ensureDeclarationTokens work from.
        return tokens().findFirstOfType(67) != null;
    }

    public Enumeration getFields()
    {
        // Parameters are the type-8 nodes anywhere in the token list; callers cast each one to
        // AskParameter.
        return tokens().nodesOfType(8);
    }

    public void remove()
    {
        removeSelf();
    }

    /**
     * Turns a definition into a declaration. It removes the nodes between the first type-67 node
     * and the last type-68 node, ensures a trailing type-59 node, and drops a ';' that follows the
     * declaration. For a constructor, the removal starts at the type-61 node following the type-67
     * node when there is one. When either bounding node is missing, it returns before removing
     * anything.
     */
    public void validate()
    {
        tokens().checkNoFlags(this);
        ParseNode asktokennode = tokens().findFirstOfType(67);
        if(asktokennode == null) {
			return;
		}
		ParseNode asktokennode1 = tokens().findLastOfType(68);
        if(asktokennode1 == null) {
			return;
		}
		if(Modifiers.isConstructor(getFlags()))
        {
            ParseNode asktokennode2 = tokens().findFollowingOfType(asktokennode, 61);
            if(asktokennode2 != null) {
				asktokennode = asktokennode2;
			}
		}
        // Looked up before the removal, starting from the type-68 node as it stands. No second
        // type-59 node is added when one already follows.
        boolean semicolonFollows = tokens().findNextOfType(asktokennode1, 59) != null;
        ParseNodeList.removeBetweenReverse(asktokennode, asktokennode1);
        if(!semicolonFollows)
        {
            ParseNode asktokennode3 = new AskOperatorToken(59);
            tokens().addLast(asktokennode3);
        }
        // drop a ';' that follows this declaration, skipping whitespace
        ParseNode asktokennode4;
        for(asktokennode4 = getNext(); asktokennode4.getTokenType() == 0; asktokennode4 = asktokennode4.getNext()) {
			;
		}
		switch(asktokennode4.getTokenType())
        {
        case 59: // ';'
            asktokennode4.remove();
            break;
        }
        markDirty();
    }

    /**
     * Removes the first node of type i after the parameter list (searched with 67 and 59 as the
     * other types), together with one neighbour whose type is below 4. The neighbour after it is
     * taken if it qualifies, otherwise the one before. For anchor, s, K, t where t has a type
     * below 4, t and K go and anchor, s stay.
     */
    public void removeModifierToken(int i)
    {
        ParseNode asktokennode = findParamsEnd();
        if(asktokennode == null) {
			return;
		}
		ParseNode asktokennode1 = tokens().findNextOfAny(asktokennode, i, 67, 59);
        if(asktokennode1 == null) {
			return;
		}
		ParseNodeList.checkRange(asktokennode1.getPrev(), asktokennode1.getNext(), this);
        if(asktokennode1.getNext().getTokenType() < 4) {
			asktokennode1.getNext().remove();
		} else
        if(asktokennode1.getPrev().getTokenType() < 4) {
			asktokennode1.getPrev().remove();
		}
		asktokennode1.remove();
    }

    /**
     * Removes the first node of type i (searched with 67 and 59 as the other types), plus the
     * type-0 node right after it when there is one.
     */
    public void removeKeywordToken(int i)
    {
        ParseNode asktokennode = tokens().findFirstOfAny(i, 67, 59);
        if(asktokennode == null) {
			return;
		}
		ParseNodeList.checkRange(asktokennode, asktokennode.getNext(), this);
        if(asktokennode.getNext().getTokenType() == 0) {
			asktokennode.getNext().remove();
		}
		asktokennode.remove();
    }

    /**
     * Hook that implementsInterface calls with the parsed tokens before splicing them in; it makes
     * no change here.
     */
    public void attachTokens(ParseNodeList asktokenutil)
    {
    }

    /**
     * Removes a parameter of this method together with one type-58 node. It first tries after the
     * parameter, searching with 8 and 64 as the other types, and otherwise before it, with 8 and
     * 63. When nothing comes back after it, as for the last of several parameters, the type-58
     * node in front of it goes. A parameter that is not in this token list only writes a trace.
     */
    public void removeField(AskParameter askparameter)
    {
        if(!(askparameter instanceof ParseNode) || tokens().contains((ParseNode)askparameter) == null)
        {
            AskDiag.trace("Ask.use", "Illegal parameter passed to AskMethod.removeParameter()");
            return;
        }
        ParseNode asktokenlink = tokens().findNextOfAny((ParseNode)askparameter, 58, 8, 64);
        if(asktokenlink == null)
        {
            ParseNode asktokenlink1 = tokens().findPrevOfAny((ParseNode)askparameter, 58, 8, 63);
            if(asktokenlink1 != null) {
				asktokenlink1.remove();
			}
		} else
        {
            asktokenlink.remove();
        }
        ((ParseNode)askparameter).remove();
        markDirty();
    }

    /**
     * Removes the throw-list entry whose text equals askbody's class name. Entries are walked with
     * findNextIdentifier and compared by kind: an AskTypeNode's class name, a keyword's name from
     * CppKeywords, or a name token's text. Returns with no change when there is no throw token or
     * no entry matches.
     */
    public void removeMethod(AskBody askbody)
    {
        ParseNode asktokennode = findThrowToken();
        if(asktokennode == null) {
			return;
		}
		String s = askbody.getClassName();
        ParseNode asktokenlink = tokens().findNextOfAny(asktokennode, 63, 67, 59);
        if(asktokenlink == null) {
			return;
		}
		ParseNode asktokennode1;
        do
        {
            asktokennode1 = findNextIdentifier(asktokenlink.getNext());
            if(asktokennode1 == null) {
				return;
			}
			String identText = "";
            if(asktokennode1 instanceof AskTypeNode) {
				identText = ((AskTypeNode)asktokennode1).getClassName();
			} else
            if(asktokennode1 instanceof AskKeywordBase) {
				identText = new String(CppKeywords.keywordNames[((AskKeywordBase)asktokennode1).kind]);
			} else
            if(asktokennode1 instanceof AskNameToken) {
				identText = ((AskNameToken)asktokennode1).getText();
			}
			if(identText.equals(s)) {
				break;
			}
			asktokenlink = asktokennode1;
		} while(true);
        // Removal prefers the type-58 node after the entry, together with any type-0 nodes behind
        // it, and then the one before the entry. With neither, the entry is the only one, and the
        // whole clause goes: from the throw token, widened back over type-0 nodes, to the next
        // type-64, 67 or 59 node. For entries A, B, removing B takes the type-58 node and B.
        ParseNode asktokennode2 = findReturnTypeForward(asktokennode1.getNext());
        if(asktokennode2 != null)
        {
            for(; asktokennode2.getNext().getTokenType() == 0; asktokennode2 = asktokennode2.getNext());
            ParseNodeList.removeBetweenReverse(asktokennode1, asktokennode2);
        } else
        {
            ParseNode asktokennode3 = findReturnTypeBackward(asktokennode1.getPrev());
            if(asktokennode3 != null)
            {
                ParseNodeList.removeBetweenReverse(asktokennode3, asktokennode1);
            } else
            {
                ParseNode asktokennode4 = tokens().findNextOfAny(asktokennode, 64, 67, 59);
                if(asktokennode4 != null)
                {
                    for(; asktokennode.getPrev().getTokenType() == 0; asktokennode = asktokennode.getPrev());
                    ParseNodeList.removeBetweenReverse(asktokennode, asktokennode4);
                }
            }
        }
        markDirty();
    }

    /**
     * Replaces the span between the first type-67 node and the last type-68 node with a TextBlock
     * holding s, creating the pair first through ensureDeclarationTokens if needed. A null s only
     * empties the span. Returns after that call when no type-68 node is found.
     */
    public void setSuperClassName(String s)
    {
        tokens().checkNoFlags(this);
        ParseNode asktokennode = tokens().findFirstOfType(67);
        if(asktokennode == null)
        {
            ensureDeclarationTokens();
            asktokennode = tokens().findFirstOfType(67);
        }
        ParseNode asktokennode1 = tokens().findLastOfType(68);
        if(asktokennode1 == null) {
			return;
		}
		ParseNodeList.removeBetween(asktokennode, asktokennode1);
        if(s == null) {
			markDirty();
			return;
		}
		(new TextBlock(s)).linkAfter(asktokennode);
        markDirty();
    }

    // the operation as AskFunction sees it: parameters are AskParameters, throw specifiers AskBodies
    public Declaration addField(Declaration d, boolean flag) { return addField((AskParameter)d, flag); }
    /**
     * t must be an AskBody or the cast throws ClassCastException; the same holds for the casts in
     * the three wrappers around it.
     */
    public AskThrowSpecifier addMethod(AskThrowSpecifier t, boolean flag, String s) { return addMethod((AskBody)t, flag, s); }
    public void removeField(Declaration d) { removeField((AskParameter)d); }
    public void removeMethod(AskThrowSpecifier t) { removeMethod((AskBody)t); }

    /** A declaration in the class body: its definition is looked up apart (SciOperationImpl.getDefinition). */
    public boolean isInner()
    {
        return false;
    }

    /** Sets the throw list from its text, as the Java method's setPackageName (SciThrowList.setText). */
    public void setPackageName(String s)
    {
        // Clears the list through getMethods, which first turns the entries into AskTypeNodes,
        // then adds one entry per token of s split on commas and spaces. For "A, B" the tokens are
        // "A" and "B", each appended by addMethod, which does not read its first argument. A null
        // s only clears the list.
        for(Enumeration e = getMethods(); e.hasMoreElements();)
            removeMethod((AskBody)e.nextElement());
        java.util.StringTokenizer names = new java.util.StringTokenizer(s == null ? "" : s, ", ");
        while(names.hasMoreTokens())
            addMethod(null, false, names.nextToken());
    }

    public void setName(String s)
    {
        // Public rename: a locked name token makes it throw AskNameChangeException.
        if(getNameObject().isLocked()) {
			throw new AskNameChangeException(this);
		} else {
			setNameInternal(s);
			return;
		}
    }

    public void setOuterScope(AskScope askscope)
    {
        super.setOuterScope(askscope);
        // The parameters' owner fields are reset after the scope changes.
        updateParamOwners();
    }

    /**
     * Replaces the parameter text, between the first type-63 node after the name and the next
     * type-64 node, with declarations parsed from s, and returns whether this was done. Parsing
     * comes before removal, so a null parse result returns false with the old parameters still in
     * place. A locked delimiter throws AskNameChangeException, and a null or empty s just empties
     * the list. Returns false when either delimiter is missing.
     */
    public boolean implementsInterface(String s)
    {
        ParseNode asktokennode = tokens().findNextOfType(getNameObject(), 63);
        if(asktokennode == null) {
			return false;
		}
		ParseNode asktokennode1 = tokens().findNextOfType(asktokennode, 64);
        if(asktokennode1 == null) {
			return false;
		}
		if(asktokennode.isLocked() || asktokennode1.isLocked()) {
			throw new AskNameChangeException(this);
		}
		if(s != null && s.length() != 0)
        {
            CppParser askparser = new CppParser(s, ErrorIgnorer.getInstance());
            ParseNodeList asktokenutil = askparser.parseDeclarationsInto(this);
            if(asktokenutil == null) {
				return false;
			}
			attachTokens(asktokenutil);
            ParseNodeList.removeBetween(asktokennode, asktokennode1);
            asktokenutil.moveToEnd(asktokennode);
        } else
        {
            ParseNodeList.removeBetween(asktokennode, asktokennode1);
        }
        updateParamOwners();
        markDirty();
        return true;
    }

    /**
     * Moves the nodes inside the other method's parameter list into this one after its first
     * type-63 node, replacing what was there; the nodes are unlinked from the other method. The
     * next node is saved before each unlink, and the anchor advances to each moved node, so their
     * order is kept. Moved type-8 nodes are given this method as owner. The move stops at type 64
     * or 4.
     */
    public void takeParameters(Mergeable mergeable)
    {
        ParseNode asktokennode = tokens().findFirstOfType(63);
        if(asktokennode == null) {
			return;
		}
		ParseNode asktokennode1 = tokens().findNextOfType(asktokennode, 64);
        if(asktokennode1 == null) {
			return;
		}
		ParseNodeList.removeBetween(asktokennode, asktokennode1);
        ParseNode asktokenlink = mergeable.tokens().findNextOfType(mergeable.getNameObject(), 63);
        if(asktokenlink != null)
        {
            ParseNode asktokennode2 = asktokenlink.getNext();
            while(asktokennode2.getTokenType() != 64 && asktokennode2.getTokenType() != 4) 
            {
                ParseNode asktokennode3 = asktokennode2.getNext();
                asktokennode2.unlink();
                asktokennode2.linkAfter(asktokennode);
                asktokennode = asktokennode2;
                asktokennode2 = asktokennode3;
                if(asktokennode.getTokenType() == 8) {
					((AskParameter)asktokennode).owner = this;
				}
			}
        }
        markDirty();
    }

    /**
     * Sets the owner of each type-8 node to this method, from the first type-63 node after the
     * name up to the next type-64 or type-4 node. implementsInterface and setOuterScope rely on
     * it.
     */
    public void updateParamOwners()
    {
        ParseNode asktokennode = tokens().findNextOfType(getNameObject(), 63);
        if(asktokennode == null) {
			return;
		}
		for(; asktokennode.getTokenType() != 64 && asktokennode.getTokenType() != 4; asktokennode = asktokennode.getNext()) {
			if(asktokennode.getTokenType() == 8) {
				((AskParameter)asktokennode).owner = this;
			}
		}

    }

    /**
     * Sets the return-type text to s through getSuperType; does nothing for a null s, constructors
     * or destructors.
     */
    public void addInterface(String s)
    {
        if(s == null) {
			return;
		}
		AskTypeRef asktyperef = getSuperType();
        if(asktyperef == null) {
			return;
		} else {
			asktyperef.setText(s);
			return;
		}
    }

    /**
     * Lists the throw-list entries and rewrites each one that is not yet an AskTypeNode into one
     * holding its text, so reading the list edits the tokens. Returns an empty enumeration when
     * there is no throw token or no type-63 node after it. After each entry the scan resumes just
     * before the next type-58 node, or before the next type-64 node, or from the entry itself when
     * neither is found.
     */
    public Enumeration getMethods()
    {
        Vector vector = new Vector(5);
        ParseNode asktokennode = findThrowToken();
        if(asktokennode == null) {
			return EmptyEnumeration2.empty();
		}
		ParseNode asktokenlink = tokens().findNextOfAny(asktokennode, 63, 67, 59);
        if(asktokenlink == null) {
			return EmptyEnumeration2.empty();
		}
		do
        {
            ParseNode asktokennode1 = findNextIdentifier(asktokenlink.getNext());
            if(asktokennode1 == null) {
				return vector.elements();
			}
			ParseNode asktokenlink1 = findReturnTypeForward(asktokennode1.getNext());
            if(asktokenlink1 == null) {
				asktokenlink1 = tokens().findNextOfType(asktokennode1, 64);
			}
			if(asktokenlink1 == null) {
				asktokenlink = asktokennode1;
			} else {
				asktokenlink = asktokenlink1.getPrev();
			}
			if(asktokennode1 instanceof AskTypeNode)
            {
                vector.addElement(asktokennode1);
            } else
            {
                Object obj = null;
                AskTypeNode asktypenode;
                if(!(asktokennode1 instanceof AskKeywordBase) && !(asktokennode1 instanceof KeywordNode))
                {
                    ParseNode asktokennode5;
                    ParseNode asktokenlink2;
                    // Collects a run of AskName nodes, each optionally followed by a type-60
                    // joiner. For N1, 60, N2, 58 the loop stops at the type-58 node, so N1 through
                    // N2 become one AskTypeNode.
                    for(asktokenlink2 = asktokennode1.getTokenType() != 60 ? asktokennode1 : asktokennode1.getNext(); asktokenlink2 instanceof AskName; asktokenlink2 = asktokennode5.getTokenType() != 60 ? asktokennode5 : asktokennode5.getNext()) {
						asktokennode5 = asktokenlink2.getNext();
					}

                    ParseNode asktokennode4 = asktokenlink2.getPrev();
                    String throwName = new String(tokens().extractContentChars(asktokennode1, asktokennode4));
                    if(AskDiag.isEnabled()) {
						AskDiag.trace("Ask.cpp", (new StringBuffer("throw ident: ")).append(throwName).toString());
					}
					// The new node is linked after the run before the run is removed, so it takes
					// the run's place.
					asktypenode = new AskTypeNode(throwName, this);
                    asktypenode.linkAfter(asktokennode4);
                    tokens().removeBetweenReverse(asktokennode1, asktokennode4);
                } else
                {
                    // Keyword entries are replaced one for one by an AskTypeNode holding the
                    // keyword's text.
                    asktypenode = new AskTypeNode(asktokennode1.toString(), this);
                    asktypenode.linkAfter(asktokennode1);
                    asktokennode1.remove();
                }
                vector.addElement(asktypenode);
                asktokenlink = asktypenode;
            }
        } while(true);
    }

    public void setModifiers(int i)
    {
        // Old and new flags are both read with getFlags, so the comparison sees what the
        // superclass stored. Each updateFlags bit that turned on goes to updateAdd and each that
        // turned off goes to updateRemove, in array order. For old 0x1 and new 0x41, only
        // updateAdd(64) runs. updateAdd for 0x4000, 0x8000 and 0x8000000 calls back into
        // setModifiers, and that inner pass sees the flags already stored.
        int j = getFlags();
        super.setModifiers(i);
        i = getFlags();
        for(int k = 0; k < updateFlags.length; k++)
            if((j & updateFlags[k]) == 0 && (i & updateFlags[k]) != 0)
                updateAdd(updateFlags[k]);
            else if((j & updateFlags[k]) != 0 && (i & updateFlags[k]) == 0)
                updateRemove(updateFlags[k]);
        // j ^ i holds the bits that changed. The class is told only when the abstract state went
        // from on to off and its scope is an AskClassCppImpl.
        boolean abstractChanged = Modifiers.isAbstract(j ^ i);
        if(abstractChanged && !Modifiers.isAbstract(i))
        {
            ClassScope classscope = getClassScope();
            if(classscope instanceof AskClassCppImpl) {
				((AskClassCppImpl)classscope).adjustAbstractOff();
			}
		}
    }

    /**
     * Adds the source form of one newly set modifier bit. Bits 1, 2 and 4 move the method to
     * another scope of its class, except for an AskLocalMethod. Bits 64 and 0x20000 add kinds 173
     * and 109 after the parameters. Bits 4096, 2048 and 8 add keywords at the front, and 8 does so
     * only when there is an owner.
     */
    public void updateAdd(int i)
    {
        switch(i)
        {
        case 1: // '\001'
        case 2: // '\002'
        case 4: // '\004'
            ClassScope classscope = getClassScope();
            if(classscope != null && !(this instanceof AskLocalMethod)) {
				((AskClassCppImpl)classscope).moveSymbolToVScope(this, i);
			}
			break;

        case 64: // '@'
            addOperatorToken(173);
            break;

        case 131072: 
            addOperatorToken(109);
            break;

        case 4096: 
            addKeywordToken(134);
            break;

        case 2048: 
            addKeywordToken(171);
            break;

        case 8: // '\b'
            if(hasOwner()) {
				addKeywordToken(159);
			}
			break;

        case 134217728: 
            setConditionalFlag(true);
            break;

        case 16384: 
            AskTypeRef asktyperef = new TypeRefImpl(this);
            if(asktyperef != null) {
				asktyperef.setText("");
			}
			if(hasOwner())
				setName(getOwnerClass().getName());
            // Constructor: clears the return type, takes the owner's name, and clears mask 134152,
            // which is 0x20000 + 0x800 + 0x400 + 0x8.
            setModifiers(getModifiers() & ~134152);
            break;

        case 32768: 
            AskTypeRef asktyperef1 = new TypeRefImpl(this);
            if(asktyperef1 != null) {
				asktyperef1.setText("");
			}
			if(hasOwner())
				setName((new StringBuffer("~")).append(getOwnerClass().getName()).toString());
            // Destructor: the same steps with a '~' name and mask 132104, which is 0x20000 + 0x400
            // + 0x8, so bit 0x800 stays set.
            setModifiers(getModifiers() & ~132104);
            break;

        case 1024: 
            // Inserts a separator, a type-46 operator and the literal "0" before the type-67 node,
            // or before the type-59 node when there is no body. Linking each before the same
            // anchor keeps that order. updateRemove(1024) removes the group when the node after
            // the type-46 node is type 12.
            ParseNode asktokennode = tokens().findFirstOfType(67);
            if(asktokennode == null) {
				asktokennode = tokens().findFirstOfType(59);
			}
			if(asktokennode == null) {
				return;
			}
			ParseNodeList.checkRange(asktokennode.getPrev(), asktokennode, this);
            (new SeparatorElement()).linkBefore(asktokennode);
            (new AskOperatorToken(46)).linkBefore(asktokennode);
            (new AskLiteral("0")).linkBefore(asktokennode);
            classscope = getClassScope();
            if(classscope instanceof AskClassCppImpl) {
				((AskClassCppImpl)classscope).adjustAbstractOn();
			}
			break;
        }
    }

    /**
     * Removes the source form of one cleared bit. Bits 1, 2, 4 and any bit without a case need
     * nothing and return at once.
     */
    public void updateRemove(int i)
    {
        switch(i)
        {
        default:
            return;

        case 64: // '@'
            removeModifierToken(173);
            break;

        case 131072: 
            removeModifierToken(109);
            break;

        case 4096: 
            removeKeywordToken(134);
            break;

        case 2048: 
            removeKeywordToken(171);
            break;

        case 8: // '\b'
            removeKeywordToken(159);
            break;

        case 134217728: 
            setConditionalFlag(false);
            break;

        case 16384: 
            AskDiag.trace("Ask.cpp", "try switch from constructor");
            (new TypeRefImpl(this)).setText("void");
            // A former constructor gets the return type "void" and its name with a '_' prefix, so
            // "C" becomes "_C".
            setName((new StringBuffer("_")).append(getNameObject().getText()).toString());
            break;

        case 32768: 
            AskDiag.trace("Ask.cpp", "try switch from destructor");
            (new TypeRefImpl(this)).setText("void");
            String s = getNameObject().getText();
            int j;
            // Skips leading characters that cannot be part of a Java identifier, so "~C" becomes
            // "_C", and a name made only of such characters becomes "_".
            for(j = 0; j < s.length() && !Character.isJavaIdentifierPart(s.charAt(j)); j++) { }
            setName((new StringBuffer("_")).append(s.substring(j)).toString());
            break;

        case 1024: 
        {
            // Finds the type-46 node and steps over type-0 nodes, going on only when the next node
            // is type 12; one type-0 node after it is included in the span. The start is then
            // widened back over type-0 nodes that are neither separators nor hidden, and the span
            // is removed.
            ParseNode asktokennode = tokens().findFirstOfAny(46, 67, 59);
            ParseNode asktokennode1 = asktokennode;
            if(asktokennode1 == null) {
				return;
			}
			do {
				asktokennode1 = asktokennode1.getNext();
			} while(asktokennode1.getTokenType() == 0);
            if(asktokennode1.getTokenType() != 12) {
				return;
			}
			if(asktokennode1.getNext().getTokenType() == 0) {
				asktokennode1 = asktokennode1.getNext();
			}
			ParseNodeList.checkAnyFlag(asktokennode, asktokennode1, this);
            for(; asktokennode.getPrev().getTokenType() == 0 && !asktokennode.getPrev().isSeparator() && !asktokennode.getPrev().isHidden(); asktokennode = asktokennode.getPrev()) { }
            ParseNodeList.removeBetweenReverse(asktokennode, asktokennode1);
            break;
        }
        }
    }

    /** Marks the method, and the scopes holding it, as changed. */
    public void markDirty()
    {
        notifyChanged();
    }

    /** The token that names the method. */
    public ParseNode getNameObject()
    {
        return getNameToken();
    }

    /** Whether the method belongs to a class. */
    public boolean hasOwner()
    {
        return getOwnerClass() != null;
    }

    /** The class the method belongs to, as a class scope, or null. */
    public ClassScope getClassScope()
    {
        ClassSymbol owner = getOwnerClass();
        return owner instanceof ClassScope ? (ClassScope)owner : null;
    }

    /** The file the method is written in. */
    public AbstractSourceFile getFileRef()
    {
        SourceFileSymbol file = getSourceFile();
        return file instanceof AbstractSourceFile ? (AbstractSourceFile)file : null;
    }

    /** Sets or clears the modifier bit 0x8000000, which has no keyword of its own in the source. */
    public void setConditionalFlag(boolean on)
    {
        setModifiers(on ? getModifiers() | 0x8000000 : getModifiers() & ~0x8000000);
    }

    /** The node of the given parameter in this method's tokens, or null when it is none of them. */
    public ParseNode findInsertPoint(AskParameter param, boolean after)
    {
        return param != null ? tokens().contains(param) : null;
    }

    /** The placeholder the C++ parser puts where a declaration has no name. */
    public ParseNode getEmptyNode()
    {
        return CppParser.emptyName;
    }
}
