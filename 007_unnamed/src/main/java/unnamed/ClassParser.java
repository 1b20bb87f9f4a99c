/*
 * Represents a class scope of IDL source that edits its own token list when extends entries,
 * AskSupportsIdl implements entries, modifiers or member symbols are added or removed. The editing
 * methods locate anchors by token type through tokens, insert new nodes with insertAfter and
 * BlankText separators, and call notifyChanged at the end. updateAdd and updateRemove turn the two
 * bits in updateTable into keyword tokens 100 and 108. Copied type declarations are registered in
 * the symbol cache, and h removes them again. Friend classes, usings, parameters and the abstract
 * adjustments yield empty results or do nothing.
 */
package unnamed;

import com.cyrenia.together.impl.ask.common.AskDiag;
import com.cyrenia.together.impl.ask.cpp.AskClassCppImpl;

import java.util.Enumeration;

public class ClassParser extends AskClassCppImpl
{
    /**
     * Modifier bits that updateAdd and updateRemove turn into keywords; getUpdateTable hands out
     * this array itself.
     */
    public static int[] updateTable = {
        1024,
        8388608
    };

    public ClassParser() {
        super();
    }

    public ClassParser(Scope parent, int nameOffset) {
        super(parent, nameOffset);
    }

    public ClassParser(LocalScope symbol) {
        super(symbol);
    }

    public ClassParser(ClassParser classSymbol) {
        super(classSymbol);
    }

    /**
     * The parser's kind bits of an IDL type (interface 0x200, enum, exception, struct, valuetype)
     * are its modifiers, where SciClassImpl, replaceContent and addSymbolCopy read them.
     */
    public void addFlags(int flags) {
        addModifiers(flags);
    }

    /**
     * Returns null and changes nothing when the name is null.
     */
    public Named addExtends(Flaggable undoContext, boolean ignored, String name) {
        if(name == null) {
            return null;
        }

        // When no existing clause is found, a new AskOperatorToken(61) is placed after the class node.
        // Otherwise a separator AskOperatorToken(58) is added after the last entry found.
        ParseNode insertionPoint = tokens.findNextOfThree(getAnchorNode(), 61, 67, 59);

        // Every insertAfter on the same anchor goes directly after that anchor, so the later
        // BlankText lands between the class node and the new token 61. The result reads class
        // node, blank, token 61, and a blank also follows token 61 when the next node's token type
        // is 4 or higher.
        if(insertionPoint == null) {
            ParseNode classNode = getAnchorNode();
            ParseNodeList.checkRange(classNode, classNode.next(), (Object) this);
            insertionPoint = new AskOperatorToken(61);
            insertionPoint.insertAfter(classNode);
            new BlankText().insertAfter(classNode);
            if(insertionPoint.next().getTokenType() >= 4) {
                new BlankText().insertAfter(insertionPoint);
            }
        }
        else {
            // Searches on to the end of the existing list (token 67 or 59), then back to the
            // nearest separator token. A new token 58 goes right after that separator and becomes
            // the anchor for the name. If either search fails, the name goes directly after the
            // token 61, 67 or 59 found above.
            ParseNode keywordWord = tokens.findNextOfTwo(insertionPoint, 67, 59);
            if(keywordWord != null) {
                keywordWord = tokens.findPrevOfType(keywordWord, langProcessor().separatorToken);
            }
            if(keywordWord != null) {
                AskOperatorToken keyword = new AskOperatorToken(58);
                insertionPoint = keywordWord;
                ParseNodeList.checkRange(insertionPoint, insertionPoint.next(), (Object) this);
                keyword.insertAfter(insertionPoint);
                if(keywordWord != null) {
                    insertionPoint = keyword;
                }
            }
        }

        // The blank is inserted after the symbol, at the same anchor, so it lands in front of the
        // name.
        // (the language's base entry, an IDL DeclarationList, which extendsClasses lists)
        ClassVisitor extendsSymbol = langProcessor().createIncludeParser(name, this);
        // insert the class name
        ((ParseNode)extendsSymbol).insertAfter(insertionPoint);
        new BlankText().insertAfter(insertionPoint);
        notifyChanged();
        return extendsSymbol;
    }

    /**
     * Interfaces take no implements entries, so this returns null for them, and also for a null
     * name.
     */
    public Named addImplements(Flaggable undoContext, boolean ignored, String name) {
        if (isInterface()) {
            return null;
        }

        if(name == null) {
            return null;
        }

        // A non-null result takes the else branch, which adds a separator to the existing list
        // instead of creating a new keyword.
        ParseNode implementsNode = tokens.findNextOfTwo(getAnchorNode(), 135, 67);

        if(implementsNode == null) {
            // we need to insert it
            ParseNode startNode = getExtendsClass();
            boolean needSeparator = false;
            if(startNode == null) {
                // no extends, start from the class node itself
                startNode = getAnchorNode();
                needSeparator = true;
            }
            implementsNode = new IdlKeyword(135);
            implementsNode.insertAfter(startNode);
            new BlankText().insertAfter(startNode);
            
            if(needSeparator) {
                new AskOperatorToken(61).insertAfter(startNode);
                new BlankText().insertAfter(startNode);
            }
        }
        else {
            // Searches on to the next token 67, then back to the nearest type-6 node, puts
            // separator 58 after it and anchors the name there. If no such node is found, the
            // separator goes straight after the found node.
            ParseNode openColon = tokens.findNextOfType(implementsNode, 67);
            if( openColon != null )
            {
                openColon = tokens.findPrevOfType(openColon, 6);
            }
            AskOperatorToken keyword = new AskOperatorToken(58);
            if( openColon != null ) {
                keyword.insertAfter(openColon);
                implementsNode = keyword;
            }
            else {
                keyword.insertAfter(implementsNode);
            }
        }

        // create a new implements class and use it
        AskSupportsIdl implementsSymbol = new AskSupportsIdl(this);
        implementsSymbol.appendChild((ParseNode)new IdlSrcClassName(name));
        implementsSymbol.insertAfter(implementsNode);
        new BlankText().insertAfter(implementsNode);
        notifyChanged();
        return implementsSymbol;
    }

    /**
     * Adding the keyword first after the blank puts it at the very front, followed by the blank.
     */
    public void insertModifier(int keywordToken) {
        tokens.addFirst(new BlankText());
        tokens.addFirst(new IdlKeyword(keywordToken));
    }

    /**
     * Only LocalScope symbols are copied, using clone. A null clone, or a read-only target scope
     * (reported as error 2 at this scope's offset), returns null before anything is inserted.
     */
    public SourceSymbol addSymbolCopy(Flaggable undoContext, boolean ignored, SourceSymbol symbol) {
        if (symbol == null || !(symbol instanceof LocalScope)) {
            return null;
        }
        if (AskDiag.isEnabled()) {
            AskDiag.trace("Ask.copy",
                                "scope.addSymbolCopy " + symbol.getFQName() +
                                " into " + getName() +
                                " file " + getFile().getName());
        }
        
        LocalScope oldScopable = (LocalScope) symbol;
        LocalScope newScopable = (LocalScope)((LocalScope)symbol).clone();
        
        if (newScopable == null) {
            return null;
        }
        if (isReadOnly()) {
            ParserErrorReporter.getInstance().error(2,
                                                   "attempt to modify Read-Only symbol: " +
                                                   getName(),
                                                   getFile().getLookupOffset(this),
                    0, 0, getFile());
            return null;
        }
        
        // The node returned here is the anchor that the copy is inserted after.
        ParseNode node = langProcessor().findFirstNonEmpty(oldScopable, newScopable, undoContext, ignored, this);
        
        // With modifier bit 65536, members form a comma-separated list closed by '}', and the
        // copy's text is reparsed to fit its place. If nothing of type 5, 58 or 68 follows the
        // anchor, the copy is last, so it is always reparsed and a trailing comma is swapped for
        // '}': "A," becomes "A}". If it is not last and lacks a comma, ",}" is appended and
        // reparsed: "B" becomes "B,}".
        if ((getModifiers() & 65536) != 0) {
            if (tokens.findNextOfThree(node, 5, 58, 68) == null) {
                // drop the ending comma
                String keyualizedText = newScopable.getText();
                if( keyualizedText.endsWith(",")) {
                    keyualizedText = new StringBuffer(keyualizedText.substring(0,newScopable.getText().length() - 1)).append("}").toString();
                }
                newScopable = (LocalScope)IdlParser.parseSymbol(keyualizedText, null);
            }
            else {
                // patch ending comma
                String text = newScopable.getText();
                if( !text.endsWith(",")) {
                    newScopable = (LocalScope)IdlParser.parseSymbol(new StringBuffer(text).append(",}").toString(), null);
                }
            }
            
            // inserting proper separated list
            newScopable.insertAfter(node);
            
            // The preceding ConstNode, found by searching back for type 5, 58 or 67, gains a
            // trailing comma when it lacks one. Its text plus ",}" is reparsed, inserted after it,
            // and the old node is detached. node then points at the replacement for the layout and
            // comment steps below.
            ParseNode subnode = tokens.findPrevOfThree(newScopable, 5, 58, 67);
            if( subnode != null && subnode instanceof ConstNode ) {
                String text = ((LocalScope)subnode).getText();
                if( !text.endsWith(","))  {
                    LocalScope constnode;
                    constnode = (LocalScope)IdlParser.parseSymbol(new StringBuffer(text).append(",}").toString(), null);
                    constnode.insertAfter(subnode);
                    constnode.setOuterScope(this);
                    // replace the previous element by the patched one
                    subnode.detach();
                    node = constnode;
                }
            }
        }
        else {
            newScopable.insertAfter(node);
        }

        // Type declarations update their members before the copy is scoped to this class and
        // attached.
        if (newScopable instanceof ClassDeclarationBase) {
            newScopable.updateMembers();
        }    
        newScopable.setOuterScope(this);
        newScopable.attach();

        Scope parentContainer = (Scope)symbol.getParentContainer();

    	// A comment that the parent container holds for the original is cloned and placed after
    	// the anchor. Layout is then copied from that comment, or from the original symbol when
    	// there is no comment.
    	ParseNode oldComment = parentContainer != null ? (AbstractComment)parentContainer.getComment(symbol, true) : null;
    	AbstractComment newComment = null;
    	
        // deal with comments
        if (oldComment != null) {
            Scope.copySymbolLayout(node, oldScopable);
            newComment = (AbstractComment)oldComment.clone();
            if(newComment instanceof EditTracker) {
                ((EditTracker)newComment).markChanged();
            }
            // link it up
            newComment.insertAfter(node);
            newComment.setOuterScope(this);
            if (newComment.getTokens() != null) {
                // The cloned comment's tokens take this class as their scope.
                newComment.getTokens().setScopeAll(this);
            }
            Scope.copyLayout(node, oldComment);
        } else {
            Scope.copyLayout(node, oldScopable);
        }
        
        // For auto-formatted elements, newScopable then refers to the result of wrapInScope, and
        // the comment clone is adopted there.
        boolean isAutoFormatted = AutoFormatter.isAutoFormattedElement((SourceSymbol)newScopable);
        if (isAutoFormatted) {
            newScopable = (LocalScope) wrapInScope(newScopable);
            if (newComment != null) {
                newComment = (AbstractComment)adoptComment(newComment);
            }
        }

        // Only a copied type declaration enters the symbol cache, along with its inner classes and
        // as a declared type; h does the reverse of the class and result part on removal.
        if (symbol instanceof ClassDeclarationBase) {
            // register the copied type with the symbol cache
            SymbolManager symbolDatabase = getSymbolManager();
            if(symbolDatabase instanceof SymbolCache) {
                ((SymbolCache) symbolDatabase).cacheClass((ClassSymbol) newScopable);
                ((IdlPreprocessor) symbolDatabase).cacheInnerClasses((ClassSymbol) newScopable);
                ((SymbolCache) symbolDatabase).registerResult((DeclaredType) (ClassDeclarationBase) newScopable);
            }
        }

        if (isAutoFormatted) {
            addToParent(newScopable, true);
        }
        
        if (isAutoFormatted) {
            addToParent(newScopable, false);
        }
        
        notifyChanged();
        
        // return the new copy of the symbol
        return (SourceSymbol) newScopable;
    }

    /**
     * Both abstract adjustments do nothing in this class.
     */
    public void adjustAbstractOff() {
    }

    public void adjustAbstractOn() {
    }

    public Object clone() {
        return copy(new ClassParser());
    }
    
    public Enumeration friendClasses()
    {
        return EmptyEnumeration2.getEmpty();
    }
    
    /**
     * Returns the text from the extends item to the next keyword 135 or token 67. If neither is
     * found, it ends at the next token 67, or else at the first token 59 in the class. Nodes of
     * type 0 and 1 are trimmed from both ends. Returns "" when there is no extends item or no end
     * marker.
     */
    public String getExtendsText() {
        // grab the extends in its entirety
        ParseNode firstNode = getExtendsItem();

        if(firstNode == null) {
            return "";
        }

        // look for the end of the extends list
        ParseNode afterExtends = tokens.findNextOfTwo(firstNode, 135, 67);

        if( afterExtends == null ) {
            afterExtends = tokens.findNextOfType(firstNode, 67);
        }

        if( afterExtends == null ) {
            afterExtends = tokens.findFirstOfType(59);
        }

        if(afterExtends == null) {
            return "";
        }

        // loop until we've stripped white space
        ParseNode startingNode = firstNode.next();
        // Requires a node of another type between the extends item and the end marker, since both
        // walks go by next and previous only.
        while(startingNode.getTokenType() == 0 || startingNode.getTokenType() == 1) {
            startingNode = startingNode.next();
        }

        // loop until we've stripped white space
        ParseNode endingNode = afterExtends.previous();
        while(endingNode.getTokenType() == 0 || endingNode.getTokenType() == 1) {
            endingNode = endingNode.previous();
        }

        return new String(ParseNodeList.extractChars(startingNode, endingNode));
    }

    /*
      Looks for a direct child implements relationship of the provided name
      
      @param String name of the relationship to look for
      @return AskSupportsIdl of the matching relationship
      or null if none can be found.
    */
    public AskSupportsIdl findImplements(String name) {
        // Compares the name with the text of each type-259 node, and the first match is returned;
        // name must not be null.
        Enumeration i = tokens.nodesOfType(259);
        while(i.hasMoreElements()) {
            AskSupportsIdl next = (AskSupportsIdl)i.nextElement();
            if(name.equals(next.getText())) {
                return next;
            }
        }
        return null;
    }

    /**
     * Returns the first type-251 node, but only when an extends item exists.
     */
    public DeclarationList getExtendsClass() {
        if(getExtendsItem() == null) {
            return null;
        }
        return (DeclarationList)tokens.findFirstOfType(251);
    }

    /*
      Looks for a direct child extends relationship of the provided name
      
      @param String name of the relationship to look for
      @return DeclarationList of the matching relationship
      or null if none can be found.
    */
    public DeclarationList findExtends(String name) {
        Enumeration i = tokens.nodesOfType(251);
        while(i.hasMoreElements()) {
            DeclarationList eClass = (DeclarationList)i.nextElement();
            if(name.equals(eClass.getText())) {
                return eClass;
            }
        }
        return null;
    }

    /**
     * Interfaces report no implements entries, whatever type-259 nodes they hold.
     */
    public Enumeration implementsClasses() {
        if (isInterface()) {
            return EmptyEnumeration2.getEmpty();
        }

        return tokens.nodesOfType(259);
    }

    /**
     * An undo context that is a SymbolInserter performs the insertion itself; otherwise the
     * inherited insertion is used.
     */
    public LocalScope insertSymbol(Flaggable undoContext, boolean ignored, LocalScope symbol) {
        if(undoContext instanceof SymbolInserter) {
            return ((SymbolInserter)undoContext).insert(symbol, ignored);
        }
        else {
            return (LocalScope)(super.insertSymbol(undoContext, ignored, symbol));
        }
    }

    /**
     * The language steps called through this method, such as writeExtendsSource, parseBuffer,
     * findFirstNonEmpty and createIncludeParser, all use IdlLanguageSupport.INSTANCE.
     */
    public AskLanguageBase langProcessor() {
        return IdlLanguageSupport.INSTANCE;
    }

    public void moveSymbolToVScope(LocalScope symbol, int scopeKeyword) {
    }

    public void removeExtends(ClassMember classMember) {
        // take away the node that we are looking for
        DeclarationList extendsClass = findExtends(classMember.getClassName());

        if(extendsClass == null) {
            return;
        }

        ParseNodeList.checkFollowing((ParseNode)extendsClass, (Object) this);
        ParseNodeList.checkPreceding((ParseNode)extendsClass, (Object) this);

        // remove the start or the end of current node
        ParseNode NodeBeforeCurrent = tokens.findNextOfThree(extendsClass, 58, 135, 67);
        ParseNode NodeAfterCurrent = tokens.findPrevOfThree(extendsClass, 58, 7, 61);

        // With no token 58, 135 or 67 after the entry and no token 58, 7 or 61 before it, the
        // entry is alone. The range from the first token 61 or 67 up to just before the first
        // token 67 is then deleted. Otherwise the range runs from the entry to NodeBeforeCurrent
        // or, when that is null, from NodeAfterCurrent to the entry.
        if( NodeBeforeCurrent == null && NodeAfterCurrent == null )
        {
            ParseNode endNode = tokens.findFirstOfType(67);
            deleteRangeKeepPrep(tokens.findFirstOfTwo(61, 67), endNode.previous());
        }
        else if(NodeBeforeCurrent != null) {
            deleteRangeKeepPrep(extendsClass, NodeBeforeCurrent);
        }
        else {
            deleteRangeKeepPrep(NodeAfterCurrent, extendsClass);
        }

        notifyChanged();
    }

    /**
     * Does nothing for interfaces or when no entry carries the member's class name.
     */
    public void removeImplements(ClassMember classMember) {
        if (!isInterface()) {
            int implementsClassToken = 135;
            AskSupportsIdl implementsClass = findImplements(classMember.getClassName());

            if(implementsClass == null) {
                return;
            }

            // remove the start or the end of current node
            ParseNode NodeBeforeCurrent = tokens.findNextOfThree(implementsClass, 58, 6, 67);
            ParseNode NodeAfterCurrent = tokens.findPrevOfThree(implementsClass, 58, 6, implementsClassToken);

            // When the entry is alone, the whole list is cut up to just before the next token 67
            // or 59 after the class node. The cut starts at keyword 135 when an extends list
            // exists, and otherwise at the first token 61, 67 or 59.
            if( NodeBeforeCurrent == null && NodeAfterCurrent == null )
            {
                ParseNode endNode = tokens.findNextOfTwo(getAnchorNode(), 67, 59);
                ParseNodeList.removeBetweenReverse(getExtendsClass() != null ? tokens.findNextOfTwo(getAnchorNode(), 135, 67) : tokens.findNextOfThree(getAnchorNode(), 61, 67, 59), endNode.previous());
            }
            else if( NodeBeforeCurrent != null )
            {
                ParseNodeList.removeBetweenReverse(implementsClass, NodeBeforeCurrent);
            }
            else
            {
                ParseNodeList.removeBetweenReverse(NodeAfterCurrent, implementsClass);
            }

            notifyChanged();
        }
    }

    /**
     * Deletes the first node of type keywordToken or 9 together with a directly following type-0
     * node, which reverses insertModifier; returns quietly if none is found.
     */
    public void removeModifier(int keywordToken) {
        ParseNode node = tokens.findFirstOfTwo(keywordToken, 9);
        if( node == null )
        {
            return; 
        }
        if( node.next().getTokenType() == 0 )
        {
            node.next().delete();
        }
        node.delete();
    }

    public void removeSymbol(SourceSymbol symbol) {
        if (symbol instanceof LocalScope) {
            boolean isAutoFormatted = AutoFormatter.isAutoFormattedElement(symbol);

            LocalScope beforeSymbol = null;
            LocalScope afterSymbol = null;
            
            // In a list scope (bit 65536), removing the last member, after which nothing of type
            // 5, 58 or 68 follows, makes the previous ConstNode the last one. Its trailing comma
            // is replaced by '}' through a reparse, as in addSymbolCopy: "A," becomes "A}".
            if ((getModifiers() & 65536) != 0 && (LocalScope) getTokens().findNextOfThree((ParseNode)symbol, 5, 58, 68) == null) {
                LocalScope subnode = (LocalScope) tokens.findPrevOfThree((ParseNode)symbol, 5, 58, 67);
                if( subnode != null && subnode instanceof ConstNode ) {
                    String text = subnode.getText();
                    if(text.endsWith(","))  {
                        // the previous element becomes the last one, close the list there
                        LocalScope constnode = (LocalScope)IdlParser.parseSymbol(
                                        new StringBuffer(text.substring(0,text.length() - 1)).append("}").toString(), null);
                        constnode.insertAfter((ParseNode)subnode);
                        constnode.setOuterScope(this);
                        subnode.detach();
                    }
                }
            }            
            
            // Before removal, auto-formatted symbols remember the previous type-5 node or, only
            // when there is none, the next one. Afterwards that neighbour goes to addToParent with
            // false or true respectively.
            if(isAutoFormatted) {
                beforeSymbol = (LocalScope) getTokens().findPrevOfType((ParseNode) symbol, 5);
                afterSymbol = (LocalScope) (beforeSymbol == null ? getTokens().findNextOfType((ParseNode) symbol, 5) : null);
            }

            // remove comments over symbol
            CommentNode comment = getComment(symbol,true);
            if( comment != null ) {
                removeComment(comment);
            }

            // remember and remove its associations
            h((LocalScope)symbol);

            ((LocalScope)symbol).remove();

            if(isAutoFormatted) {
                if(beforeSymbol != null) {
                    addToParent(beforeSymbol, false);
                }
                else if(afterSymbol != null) {
                    addToParent(afterSymbol, true);
                }
            }

            notifyChanged();
        }            
    }

    /**
     * Remembers nothing beyond the node itself: a removed type declaration leaves the symbol cache,
     * the reverse of the registration in addSymbolCopy.
     */
    private void h(LocalScope symbol) {
        if (symbol instanceof ClassDeclarationBase) {
            SymbolManager symbolDatabase = getSymbolManager();
            if (symbolDatabase instanceof CppSymbolCache) {
                ((CppSymbolCache) symbolDatabase).uncacheClass((ClassSymbol) symbol);
                ((SymbolCache) symbolDatabase).unregisterResult((DeclaredType) (ClassDeclarationBase) symbol);
            }
        }
    }

    /**
     * A null text counts as empty. The extends source is written to the shared
     * AskClassCppImpl.myWorkSB and parsed back while its lock is held. Returns false when parsing
     * fails or yields no class.
     */
    public boolean setExtendsText(String textString) {
        if (textString == null) {
            textString = "";
        }
        Scope tempScope;
        synchronized (AskClassCppImpl.myWorkSB) {
            langProcessor().writeExtendsSource(AskClassCppImpl.myWorkSB, textString);

            // parse the string back into a temp container
            tempScope = (Scope) langProcessor().parseBuffer(AskClassCppImpl.myWorkSB);

            if (tempScope == null) {
                return false;
            }
        }
        Enumeration classScopes = tempScope.classes();
        
        if (!classScopes.hasMoreElements()) {
            return false;
        }

        ClassParser tempClass = (ClassParser) classScopes.nextElement();

        ParseNode firstExtendsNode = getExtendsItem();

        // look for the end of the extends list
        ParseNode afterExtends = tokens.findNextOfTwo(firstExtendsNode, 135, 67);

        if( afterExtends == null ) {
            afterExtends = tokens.findNextOfType(firstExtendsNode, 67);
        }

        if( afterExtends == null ) {
            afterExtends = tokens.findFirstOfType(59);
        }

        if(afterExtends == null) {
            return false;
        }

        // loop until we get a non-whitespace
        ParseNode endingNode = afterExtends.previous();

        while(endingNode.getTokenType() == 0 || endingNode.getTokenType() == 1) {
            endingNode = endingNode.previous();
        }

        // curNode follows the last node before the end marker that is not of type 0 or 1. The
        // parsed extends nodes of tempClass, up to its token 67 or 59, are detached one at a time
        // and inserted before curNode in their original order.
        ParseNode curNode = endingNode.next();

        ParseNode newExtendsItem = tempClass.getExtendsItem();

        if( newExtendsItem != null )
        {
            ParseNode theCurly = tempClass.getTokens().findNextOfType(newExtendsItem, 67);
            if( theCurly == null ) {
                theCurly = tempClass.getTokens().findNextOfType(newExtendsItem, 59);
            }

            // move the parsed extends nodes in front of the insertion point
            ParseNode nextNode;
            for(ParseNode movedNode = newExtendsItem; movedNode != theCurly; movedNode = nextNode)
            {
                nextNode = movedNode.next();
                movedNode.detach();
                movedNode.insertBefore(curNode);
            }

            // A blank goes in front of the new list unless a type-0 node already precedes it.
            if( newExtendsItem.previous().getTokenType() != 0 ) {
                new BlankText().insertBefore(newExtendsItem);
            }
        }

        // The old list is removed, from the first extends node to just before the moved nodes, or
        // to just before curNode when nothing was parsed.
        if(firstExtendsNode != null) {
            // remove the old extends
            ParseNodeList.removeBetweenReverse(firstExtendsNode, newExtendsItem != null ? newExtendsItem.previous() : curNode.previous());
        }

        // Keeps a blank between the list and curNode unless a node of type 0 or 1 already precedes
        // it.
        int tokenType = curNode.previous().getTokenType();
        if( tokenType != 0 && tokenType != 1 )
        {
            new BlankText().insertBefore(curNode);
        }

        return true;
    }

    /**
     * Bit 1024 becomes keyword token 100 and bit 8388608 becomes 108; any other value is ignored.
     * updateRemove maps the same pairs.
     */
    public void updateAdd(int keywordToken) {
        switch(keywordToken) {
        case 1024:
            insertModifier(100);
            break;

        case 8388608:
            insertModifier(108);
            break;

        default:
            break;
        }
    }

    public void updateRemove(int keywordToken) {
        switch(keywordToken) {
        case 1024:
            removeModifier(100);
            break;

        case 8388608:
            removeModifier(108);
            break;

        default:
            break;
        }
    }

    public int[] getUpdateTable() {
        return updateTable;
    }

    /**
     * These members, like usings, getUsings and getParametersText below, are not provided by this
     * class and return null, an empty enumeration or "".
     */
    public ParseNode updateVAMembers() {
        return null;
    }

    public AskScopeTable getVAFile() {
        return null;
    }

    public Enumeration usings() {
        return EmptyEnumeration2.getEmpty();
    }

    public UsingDeclaration[] getUsings() {
        return null;
    }

    public String getParametersText() {
        return "";
    }
}
