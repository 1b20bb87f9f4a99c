package unnamed;

import java.util.Enumeration;

/**
 * A named Delphi element whose text can be replaced.
 */
public class DelphiNamedType extends NamedElement implements TypeRef, AskType {
    public DelphiNamedType() {
        super();
    }

    public DelphiNamedType(ParseNode nameY, ParseNode typeX, AbstractSourceFile parent) {
        super(nameY, typeX, parent);
    }

    /**
     * Construct a new named element from an array of characters
     * @param charactersToUseToConstructName
     * @param offset offset into array
     * @param length number of characters
     * @param e parent element
     */
    public DelphiNamedType(char[] charactersToUseToConstructName, int offset, int length, AbstractSourceFile e) {
        super(charactersToUseToConstructName, offset, length, e);
    }

    public DelphiNamedType(String tokenToWrap) {
        super(tokenToWrap);
    }

    public DelphiNamedType(String tokenToWrap, AbstractSourceFile parent) {
        super(tokenToWrap, parent);
    }

    public Object clone() {
        return copyInto(new DelphiNamedType());
    }

    public String getText() {
        return text;
    }

    public void setText(String toUse) {
        // The owning scope is marked as touched before the text changes, if there is one.
        if(scope != null)
            scope.touch();
        text = toUse;
    }

    // ---- as the type of a Delphi declaration: the type is its name

    public String getTypeName() {
        return getText();
    }

    public void setTypeName(String typeName) {
        setText(typeName);
    }

    public void setTypeText(String typeText) {
        setText(typeText);
    }

    public void setName(String name) {
        setText(name);
    }

    /** The file the type is written in. */
    public SourceFileSymbol getSymbol() {
        return scope;
    }

    public SourceFileSymbol getOwnerSymbol() {
        return scope;
    }

    public String getTypeText() {
        return getText();
    }

    /** The parts of the type's name. */
    public Enumeration getElements() {
        return new BaseNameEnumeration(getText());
    }

}
