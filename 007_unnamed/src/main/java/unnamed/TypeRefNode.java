package unnamed;

import java.util.Enumeration;

public class TypeRefNode extends NamedElement implements TypeRef {

    public AskUpdatable unit;
    public int arrayDims = -1;
    public static NameAccessor nameAccessor = new NameAccessor();

    public static final String MACRO_CHANGE_MESSAGE = "Cannot change tokens expanded from macro.";

    /**
     * Creates a type without an associated declaration.
     * Used by {@link #clone()}.
     */

    public TypeRefNode() {
        super();
    }

    /**
     * Creates a type whose text is held by the parent element.
     */
    public TypeRefNode( String className ) {
        super( className );
    }

    /**
     * Creates a type associated with a declaration.
     */
    public TypeRefNode( AskUpdatable currentUnit ) {
        unit = currentUnit;
    }

    public Object clone() {
        return copyInto( new TypeRefNode() );
    }

    public boolean equals( Object object ) {
        
        // We consider two type objects to be equal if they
        // 1) represent the same name and
        // 2) have the same number of array dimensions.
        //
        // We do not compare modifiers or constness.

        // Is null, or is the target not a TypeRefNode?
        
        if( object == null || !( object instanceof TypeRefNode) ) {
            // Non-TypeRefNode objects, unmatched names and unequal array counts all fall back to the
            // parent comparison instead of returning false.
            return super.equals( object );
        }

        // Same object?
        
        TypeRefNode target = (TypeRefNode) object;
        if( target == this ) {
        	return true;
        }
        
        // Do the class names match?

        String className1 = getClassName();
        String className2 = target.getClassName();
        // A null class name never matches here, even when the other name is also null.
        if( className1 == null ||
            !className1.equals( className2 ) ) {
            return super.equals( object );        
        }

        // Do the array markers match?
        
        if( countArrayDims() != target.countArrayDims() ) {
            return super.equals( object );
        }
        
        // A match was found.
        
        return true;
    }

    /**
     * Returns the name of the configured class.
     */
    public String getClassName() {

        // For the default constructor, there is no
        // unit reference - just a name in the parent class.

        if( unit == null ) {
            String name = getText();
            // Text held without a declaration may carry array markers; everything from the first
            // '[' is cut, so "int [2]" gives "int".
            int i = name.indexOf('[');
            if( i >= 0 ) {
                name = name.substring(0,i).trim();
            }
            return name;
        }

        // If a type ref is defined, get the name from
        // that object.

        QualifiedName refToName = getNameRef();
        
        if( refToName != null ) {
            String refName = extractName( refToName );
            if( refName == null ) {
            	refName = refToName.getText();
            }
            // A leading "::" is dropped so a globally qualified name compares equal to the same
            // name written without it.
            if( refName.startsWith("::") ) {
                refName = refName.substring(2);
            }
            return refName;
        }
        
        // Otherwise, extract the name from the declaration.
        
        String result = "";
        // The accessor keeps its unit and bounds in fields of one shared static instance, so every
        // read or write must hold its lock.
        synchronized(nameAccessor) {
            result = nameAccessor.readName( unit );
        }
        
        return result;
    }

    public SourceFileSymbol getScope() {
        return unit.getSourceFile();
    }
    
    public QualifiedName getNameRef() {
        if( unit == null ) {
            String className = super.getText(); 
            return new QualifiedName( TextUtil.normalize( className ) );
        } else {
            QualifiedName result = (QualifiedName)unit.getTokens().findFirstOfType(7);
            ParseNode stopAt = unit.getNameToken();
            // A qualified-name token that is the declared name itself is not a type reference, so
            // null is returned and the name is read from the declaration.
            if( result == stopAt ) {
            	result = null;
            } 
            return result;
        }
    }

    /**
     * Gets the text that represents the type.
     */
    public  String getText() {
        
        StringBuffer buffer = new StringBuffer(20);

        // For the default constructor, the underlying string holds the type.

        if( unit == null ) {
            return TextUtil.normalize( super.getText() );
        }
        
        // Get the start and end of the declaration.
        
        ParseNodeList decl = unit.getTokens();
        ParseNode lastNode = unit.getNameToken();

        // Loop from the start of the declaration up to (but
        // not including) the name. Record only those
        // tokens that relate to the type definition.

        int parenLevel = 0;
        for(   ParseNode node = decl.getFirst();
               node != lastNode && node.getType() != 4 && node.getType() != 46;
               node = node.getNext() ) {

               // Add the token name if it is part of the type.

               if( CppParser.isDeclStarter( node.getType() ) ) {
               buffer.append( node.toString() );
               buffer.append( ' ');
               }
        }

               // For function params, loop from the name to the end of
               // the declaration, i.e. skip the name.

               if( lastNode != null ) {
               // After the name, tokens up to type 59 or 4 are scanned; a type 63 or 46 token at
               // nesting depth zero ends the type, while one inside a 65/66 pair is kept.
               ParseNode node = lastNode.getNext();
               int tokenType;

               // Token types 65 and 66 open and close a nesting level.
               while(   ( tokenType = node.getType() ) != 59 &&
                         tokenType != 4 ) {
                         if( tokenType == 65 ) {
                         ++parenLevel;
                                   } else if( tokenType == 66 ) {
                                             --parenLevel;
                                             } else if( (parenLevel <= 0)
                                             &&  (   tokenType == 63 ||
                                             tokenType == 46 ) ) {
                                             break;                     
                                             }

                                             if( CppParser.isDeclStarter( tokenType ) ) {
                                             buffer.append( node.toString() );
                                             }
                                             node = node.getNext();
                               }
               }

               // Remove the last character if it is a space.
               
               int length = buffer.length();
               // Each leading token is followed by a space, so the final one is trimmed; tokens
               // after the name are appended without spaces.
               if( length > 0 && buffer.charAt( length - 1 ) == ' ' ) {
           buffer.setLength( length - 1 );
               }

               // Return new String
               
               String result = new String( buffer );
               if( result.startsWith("::") ) {
                         result = result.substring(2);
               }
               return result;
    }

    private String extractName( QualifiedName refToName ) {
        ParseNodeList name = refToName.getChildren();
        return name.getTextRange( name.getFirst(), name.getEnd() ).trim();
    }    

    public int countArrayDims() {

        // -1 means not yet computed; the count is cached after the first call and only
        // setArrayDims resets it, so later text changes are not seen.
        if( arrayDims == -1 ) {
            arrayDims = 0;
            String value = getText();
            int length = value.length();
            for( int i = 0; i < length; ++i ) {
                if( value.charAt(i) == '['  ||
                    value.charAt(i) == ']' ) {
                    ++arrayDims;
                }
            }
            // Each dimension adds one '[' and one ']', so the bracket count is halved: "int[][]"
            // holds 4 brackets and gives 2.
            arrayDims = arrayDims / 2;
        }
        return arrayDims;
    }        
    
    public Enumeration elements() {
        return new TokenEnumeration( unit.getTokens() );
    }

    /**
     * Sets the name for this parameter or return
     * value type. Does nothing if the type
     * is associated with a read-only declaration.
     * @param name Name of the class.
     */
    public void setClassName( String name ) {
        
        // Type information is read-only
        
        if( unit != null && unit.isReadOnly() ) {
            return;
        }
        
        // For the default constructor, the name is held in the parent class;
        // any array markers are kept after the new name.

        if( unit == null ) {
            String text = super.getText();
            int i = text.indexOf('[');
            super.setText( i >= 0 ? name + " " + text.substring(i) : name );
            return;
        }

        // If there is a type ref, set the name in that.

        QualifiedName refToName = getNameRef();
        
        if( refToName != null ) {
            refToName.setQualifiedName( name );
            
        // Otherwise, set the indicated type name.
            
        } else {
            // Writes go through the same shared accessor as reads and must hold the same lock so
            // the located bounds are not overwritten mid-edit.
            synchronized(nameAccessor) {
                nameAccessor.writeName( unit, name );
            }
        }

        // Notify observers

        if( unit != null ) {
            unit.notifyChanged();
        }
    }

    public void setText( String text ) {

        // Checks

        if( unit != null && unit.isReadOnly() ) {
            return;
        }

        // A read-only or macro-expanded token makes the call return silently, so nothing is
        // removed before the scan and parse below.
        try {
            checkEditable();
        } catch( ReadOnlyTokenException exception ) {
            return;
        }

        // Parse the text.
        
        ParseNodeList newTokens = CppParser.scanSource( text );
        if( newTokens == null ) {
            throw new ReadOnlyTokenException( unit );
        }
        
        // Loop to remove the old tokens. Do not remove the end node.
        
        ParseNodeList decl = unit.getTokens();
        ParseNode lastNode = unit.getNameToken();        

        ParseNode   node,
                    next;

        for(   node = decl.getFirst();
               node != lastNode &&
                    node.getType() != 4 &&
                    node.getType() != 46;
               node = next ) {

            // Get next, so we can remove this node.
            
            next = node.getNext();
            
            // Remove tokens but not name.
            
            if( CppParser.isDeclStarter( node.getType() ) ) {

                // A type 0 token right after a removed type token is removed with it, so no extra
                // separator is left behind.
                if( next.getType() == 0 ) {
                    next = next.getNext();
                    node.getNext().remove();
                }
            
                node.remove();
            }
        }

        // For function vars, loop from the name to the end of
        // the declaration, i.e. skip the name.
        
        if( lastNode != null ) {
            
            int         tokenType;
            int         parenLevel = 0;
            node = lastNode.getNext();

            // This loop also stops at type 80, which the matching loops in getText and
            // checkEditable do not test.
            while(   ( tokenType = node.getType() ) != 59 &&
                tokenType != 4 &&
                tokenType != 80 ) {

                next = node.getNext();

                if( tokenType == 65 ) {
                    ++parenLevel;
                } else if( tokenType == 66 ) {
                    --parenLevel;
                } else if(    (parenLevel <= 0) &&
                        (    tokenType == 63 ||
                            tokenType == 46 ) ) {
					break;
                }
                
                node.remove();
                node = next;
            }            
        }

        // Decide how the new tokens are placed around the name.
        boolean variableDeclaration = false;
        // If the name is not separated by whitespace on both sides, the new type is inserted right
        // before the name; otherwise it is added at the front of the declaration after a new
        // separator.
        if (lastNode != null){
            ParseNodeList children = lastNode.getChildList();
            if (children != null){
                if (!lastNode.getPrevious().isWhitespace() || !children.getFirst().isWhitespace())
                    variableDeclaration = true;
            }

            else if (!lastNode.getPrevious().isWhitespace() || !lastNode.isWhitespace())
                    variableDeclaration = true;
        }

        if (variableDeclaration){
            // The new text is split at its first type 65 token: the part before goes before the
            // name and the rest, such as function parameters, after it.
            ParseNode separator = newTokens.findFirstOfType( 65 );
            if (separator != null){
                ParseNodeList paramlist = new ParseNodeList();
                while (separator.getType() != 4){
                    ParseNode del = separator;
                    separator = separator.getNext();
                    del.detach();
                    paramlist.addLast(del);
                }

                newTokens.moveToStart( lastNode );
                // A separator is added only when the token before the name is not already type 0,
                // so repeated edits do not stack separators.
                if (lastNode.getPrevious().getType() != 0){
                    new SeparatorElement().insertBefore( lastNode );
                }
                paramlist.moveToEnd( lastNode );
            } else {
                newTokens.getLast().remove();
                newTokens.moveToStart( lastNode );

                int lastNodeType = lastNode.getPrevious().getType();
                if (lastNodeType != 0 &&
                    lastNodeType != 4){
                    SeparatorElement element = new SeparatorElement();
                    element.insertBefore(lastNode);
                }
            }
        } else {
            // Add a separator element
            SeparatorElement element = new SeparatorElement();
            unit.getTokens().addFirst( element );
            newTokens.moveToStart( element );
        }        
        
        // Notify all elements.
        
        unit.notifyChanged();
    }

    public void setArrayDims( int dims ) {
        arrayDims = dims;
    }

    /**
     * Walks the same tokens setText changes and throws on any macro-expanded or unchecked token,
     * so the edit fails before anything is removed.
     */
    public void checkEditable()  throws ReadOnlyTokenException {
        
        // Begin to check the nodes for editing.
        
        ParseNodeList decl = unit.getTokens();
        ParseNode lastNode = unit.getNameToken();        
        
        for( ParseNode   node = decl.getFirst();
            node != lastNode &&
            node.getType() != 4 &&
            node.getType() != 46;
            ) {
            
            ParseNode next = node.getNext();    
            
            if( CppParser.isDeclStarter( node.getType() ) ) {
                
                if( next.getType() == 0 ) {
                    if( next.isFromMacro() ) {
                        throw new ReadOnlyTokenException( MACRO_CHANGE_MESSAGE );
                    }
                    ParseNodeList.checkNode(next, unit);
                }
                
                if( node.isFromMacro() ) {
                    throw new ReadOnlyTokenException( MACRO_CHANGE_MESSAGE );
                }            
                
                ParseNodeList.checkNode(node, unit);
            }
            
            node = next;
        }
        
        // Loop from the name to the end of the declaration.
        
        if( lastNode != null ) {
            
            int         tokenType;
            int         parenLevel = 0;
            
            for(   ParseNode node = lastNode.getNext(); 
                ( tokenType = node.getType() ) != 59 &&
                tokenType != 4;
                ) {
                
                ParseNode next = node.getNext();    

                if( tokenType == 65 ) {
                    ++parenLevel;
                } else if( tokenType == 66 ) {
                    --parenLevel;
                } else if(    (parenLevel <= 0) &&
                        (    tokenType == 63 ||
                            tokenType == 46 ) ) {
                    // Reaching the end of the type ends the check with nothing found, as in the
                    // loops of getText and setText.
                    return;
                }
                
                if( node.isFromMacro() ) {
                    throw new ReadOnlyTokenException( MACRO_CHANGE_MESSAGE );
                }
                ParseNodeList.checkNode(node, unit);                           
                
                node = next;
            }            
        }        
    }

    public String toString() {
        return getText();
    }

    /////////////////////////////////////////////////////////////////////
    //
    // Helper used to get or set only the qualified
    // name in the declaration. (To set the complete return
    // type, or parameter type, use TypeRefNode)
    //
    /////////////////////////////////////////////////////////////////////

    private static class NameAccessor {

        public AskUpdatable               unit;
        public ParseNode first;
        public ParseNode        last;

        /**
         * Gets the text that represents the name.
         */
        public String readName( AskUpdatable unit ) {

            this.unit = unit;
            locateName();

            // Construct the name
            
            char name[] = ParseNodeList.extractChars(first, last);
            return new String(name);
        }

        private void locateName() {

            // Loop thru the declaration looking for an initial name.
            
            last = null;
            first = null;
            ParseNode node = unit.getTokens().getFirst();
            for(   ; ; node = node.getNext() ) {

                int catCode = CppParser.tokenCategory( node.getType() );
                // Category 4 ends the declaration; the first category 201 token starts the name.
                if( catCode == 4 ) {
                    break;
                }
                
                if( catCode == 201 ) {
                    first = node;
                    break;
                }
            }
            
            // Locate the last component of the name.
            
            // If the first good element is a name...
            
            if( first != null ) {

                // Loop thru tokens until the end or the name token.
                
                last = first;
                for(   node = last.getNext();
                       ; node = node.getNext() ) {

                    int catCode = CppParser.tokenCategory( node.getType() );
                    // The search stops at the declared name so a variable name is never taken as
                    // part of the type name.
                    if( catCode == 4 || node == unit.getNameToken()) {
                        break;
                    }
                
                    if( catCode == 201 ) {
                        last = node;
                    }
                }

            // If no name was found, use the start of the declaration
            // and the token before it.
            
            } else {
                ParseNodeList decl = unit.getTokens();
                first = decl.getFirst();
                // With no name token, last is set before first, giving an empty range that reads
                // as "" and makes writeName insert without removing.
                last = first.getPrevious();
            }
        }

        public void writeName( AskUpdatable unit, String text ) {

            this.unit = unit;
            locateName();
            ParseNodeList newTokens = CppParser.scanSource(text);
            
            if( newTokens == null ) {
                throw new ReadOnlyTokenException( unit );
            }

            // Insert the new tokens at the first name token.
            
            ParseNode   node,
                        next;
            
            for(   node = newTokens.getFirst();
                node.getType() != 4;
                node = next ) {

                next = node.getNext();
                // Each new token is detached before insertion so it belongs to one list only; all
                // land in order before the old first name token.
                node.detach();
                node.insertBefore( first );
            }
            
            // Remove the old name nodes.
            
            unit.getTokens();
            // Old name tokens are removed only after the new ones are in place, since first is the
            // insertion point.
            ParseNodeList.removeBetweenReverse( first, last );
        }
    }

    // ---- TypeRef in this node's terms

    public String getTypeName() {
        return getText();
    }

    public void setTypeName(String typeName) {
        setClassName(typeName);
    }

    public void setTypeText(String text) {
        setText(text);
    }

    /** The file the type reference is in. */
    public SourceFileSymbol getSymbol() {
        return getScope();
    }

    /** Same as setClassName. */
    public void setName(String name) {
        setClassName(name);
    }
}
