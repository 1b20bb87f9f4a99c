/*
 * Represents a C++ field declaration as a node over the parser's token list, reading and editing
 * that list in place. The name node, read as a QualifiedName, supplies the type name through its
 * scope name. That type name is resolved to the owner class in the declaration's context scope
 * through the shared CppLanguage instance. The initializer is the first type-18 token.
 * setInitializer either inserts an initializer with an operator and two separators after the name,
 * or replaces or deletes the existing one together with its operator, and it ends with
 * markModified whenever it changes the list.
 */
package unnamed;

import com.cyrenia.together.impl.ask.common.AskDiag;

public class CppFieldDef extends AskFieldDeclaration
        implements FieldDeclaration2
{


    /**
     * Used by clone, which fills the empty instance through copyDeclarationTo.
     */
    public CppFieldDef() {
    }

    /**
     * constructor
     */
    public CppFieldDef(AskScopeReference stri) {
        super(stri);
        // The trace line is written only while diagnostics are enabled.
        if (AskDiag.isEnabled()) {
            AskDiag.trace("Ask.cpp", "AskFieldDefCpp");
        }

    }


    /** The field definition built from the parser's symbol, in its place. */
    public CppFieldDef(LocalScope symbol) {
        super(symbol);
    }

    public Object clone() {
        return copyDeclarationTo(new CppFieldDef());
    }


    /**
     * get type name
     */
    public String getTypeName() {
        final QualifiedName qualifiedName = (QualifiedName) getNameNode();
        // A missing name node gives an empty type name rather than null.
        return qualifiedName == null ? "" : qualifiedName.getScopeName();
    }


    /**
     * get owner class()
     */
    public ClassSymbol getOwnerClass() {
        final String typeName = this.getTypeName();
        // The type name is looked up as a class within this declaration's context scope.
        return typeName != null ? CppLanguage.getInstance().lookupClassIn(typeName, this.getContextScope()) : null;
    }


    /**
     * get initializer()
     */
    public Initializer getInitializer() {
        // The initializer is the first type-18 token (the parser's FieldInitializer, or the
        // CppFieldInitializer setInitializer makes).
        Initializer initializerExpression = (Initializer) ((AskTokenList) this).tokens.findFirstOfType(18);
        if (initializerExpression != null) {
            return initializerExpression;
        }
        return null;
    }


    /**
     * set type name
     */
    public void setTypeName(String stri) {
        final QualifiedName qualifiedName = (QualifiedName) getNameNode();
        // Without a name node the new type name is dropped, and nothing is marked modified.
        if (qualifiedName != null) {
            qualifiedName.setScopeName(stri);
            this.markModified();
        }
    }


    /**
     * set initializer()
     */
    public void setInitializer(String stri) {
        ((AskTokenList) this).tokens.checkNoFlags(this);

        ParseNode equalOrVarOrComma = null;
        final ParseNode found = ((AskTokenList) this).tokens.findFirstOfType(18);
        // A type-18 token that is not a CppFieldInitializer stays as found here; it is swapped for
        // a new one further down when text is set.
        CppFieldInitializer expressionGroup = found instanceof CppFieldInitializer ? (CppFieldInitializer) found : null;
        if (found == null) {
            // When there is no initializer and no text, there is nothing to remove, so the method
            // returns without marking the declaration modified.
            if (stri == null || stri.length() == 0) {
                return;
            }
            equalOrVarOrComma = new AskOperatorToken(46);
            expressionGroup = new CppFieldInitializer();
            expressionGroup.setOwner(this);
            final ParseNode name = this.getNameNode();
            // The range from the name to its next token is checked before anything is inserted
            // behind the name.
            ParseNodeList.checkRange(name, name.getNext(), this);
            // Each insertAfter(name) or linkAfter(name) puts its node directly behind the name, so
            // the last one inserted ends up first. The four steps give: name, second separator,
            // operator, first separator, initializer.
            expressionGroup.insertAfter(name);
            final SeparatorElement separatorElement = new SeparatorElement();
            separatorElement.insertAfter(name);
            equalOrVarOrComma.linkAfter(name);
            final SeparatorElement separatorElement2 = new SeparatorElement();
            separatorElement2.insertAfter(name);
            // The expression text is set only after the initializer is linked into the list.
            expressionGroup.setExpressionText(stri);
        }
        else {
            if (stri == null || stri.length() == 0) {
                // Clearing starts from the first token of type 46, 63 or 59. If none is found, the
                // method returns without changing anything.
                equalOrVarOrComma = ((AskTokenList) this).tokens.findFirstOfThree(46, 63, 59);
                if (equalOrVarOrComma == null) {
                    equalOrVarOrComma = ((AskTokenList) this).tokens.findFirstOfType(63);
                }
                if (equalOrVarOrComma == null) {
                    return;
                }
                ParseNode closeBracket = null;
                // A type-63 opener is paired with the last type-64 token, which is deleted along
                // with it. If that closing token is missing, the method returns before anything is
                // deleted.
                if (equalOrVarOrComma.getType() == 63) {
                    closeBracket = ((AskTokenList) this).tokens.findLastOfType(64);
                }
                // The whole span from the operator to the end of the token root is checked before
                // any deletion.
                ParseNodeList.checkAnyFlag(equalOrVarOrComma, this.getTokenRoot().getEnd(), this);
                if (equalOrVarOrComma.getType() == 63 && closeBracket == null) {
                    return;
                }
                // Type-0 tokens directly on either side of the operator are removed with it, so no
                // stray separator stays behind the name.
                if (equalOrVarOrComma.getNext().getType() == 0) {
                    equalOrVarOrComma.getNext().delete();
                }
                if (equalOrVarOrComma.getPrevious().getType() == 0) {
                    equalOrVarOrComma.getPrevious().delete();
                }
                equalOrVarOrComma.delete();
                if (closeBracket != null) {
                    closeBracket.delete();
                }
                // The initializer itself goes last, after the operator and any closing token.
                found.delete();
                this.markModified();
                return;
            }
            // The new initializer is inserted right after the old one before the old one is
            // deleted, so it takes the same place in the list.
            if (expressionGroup == null) {
                expressionGroup = new CppFieldInitializer();
                expressionGroup.setOwner(this);
                expressionGroup.insertAfter(found);
                found.delete();
            }
            expressionGroup.setExpressionText(stri);
        }
        this.markModified();
    }


    /**
     * override a method
     */
    public void setName(String stri) {
        // A null name is ignored.
        if (stri == null) {
            return;
        }
        // A qualified name token takes the new text directly and is marked modified; any other
        // name token is handled by the superclass.
        if (((AskScopeReference) this).nameToken instanceof QualifiedName) {
            ((QualifiedName) ((AskScopeReference) this).nameToken).setText(stri);
            this.markModified();
        }
        else {
            super.setName(stri);
        }
    }
}
