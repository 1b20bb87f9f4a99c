package unnamed;

import com.cyrenia.together.impl.ask.common.AskDiag;

/**
 * A parameter of a method declaration in the source tree: its tokens hold the type reference
 * (node type 17) and the name token (type 9). As in the other parameter nodes, getDefaultValue
 * answers the parameter name and setAccess renames it.
 */
public class AskParameter extends AbstractParameter implements AskUpdatable {
    /** The method declaration the parameter belongs to. */
    public Object owner;
    public int offset;
    public ParseNode nameToken;
    /** The model object (Sci wrapper) made for this parameter. */
    public Object wrapper;

    public AskParameter() {
    }

    public AskParameter(Object owner, int offset) {
        super(8);
        this.owner = owner;
        this.offset = offset;
    }

    public Object copyInto(AskParameter copy) {
        copy.type = type;
        copy.flags = flags;
        copy.owner = owner;
        copy.offset = offset;
        copy.value = value;
        copy.tokens = (ParseNodeList)tokens.clone();
        copy.nameToken = nameToken == null ? null : copy.tokens.correspondingNode(tokens, nameToken);
        return copy;
    }

    public Object clone() {
        return copyInto(new AskParameter());
    }

    public AskScopeReference getTypeAbstract() {
        return owner instanceof AskScopeReference ? (AskScopeReference)owner : null;
    }

    public void appendToken(ParseNode token) {
        tokens.addLast(token);
    }

    public ParseNodeList getTokenList() {
        return tokens;
    }

    public void setNameToken(ParseNode token) {
        nameToken = token;
    }

    public ParseNode getNameToken() {
        if (nameToken != null)
            return nameToken;
        return tokens.findFirstOfType(9);
    }

    public String getName() {
        return getDefaultValue();
    }

    public String getVariableName() {
        return getDefaultValue();
    }

    /** The parameter name, "" when it has none. */
    public String getDefaultValue() {
        ParseNode name = getNameToken();
        return name == null ? "" : name.toString();
    }

    /** Renames the parameter; nothing happens when it has no name token. */
    public void setAccess(String name) {
        ParseNode token = getNameToken();
        if (token instanceof TokenText)
            ((TokenText)token).setText(name);
        else if (token instanceof AskNameToken)
            ((AskNameToken)token).setName(name);
        else
            return;
        notifyChanged();
    }

    /** The type as written: the text before the name, or the type reference. */
    public String getTypeName() {
        TypeRef type = getTypeRef();
        if (type != null)
            return type.getText();
        ParseNode name = getNameToken();
        if (name == null || name == tokens.getFirst())
            return "";
        return tokens.getTextRange(tokens.getFirst(), name).trim();
    }

    /** The type node (Java), else the C++ type tokens around the name. */
    public TypeRef getTypeRef() {
        TypeRef type = super.getTypeRef();
        return type != null ? type : new TypeRefImpl(this);
    }

    public ParseNode getEmptyNode() {
        return CppParser.emptyName;
    }

    public SourceFileSymbol getSourceFile() {
        return owner instanceof Scope ? ((Scope)owner).getSourceFile() : null;
    }

    /** Parameters take no modifier text here; the request is only traced. */
    public void setModifiers(String modifiers) {
        AskDiag.trace("Ask.not_implem", " AskParameter.setModifiers");
    }

    public ClassNamed getParameterType() {
        return getTypeRef();
    }

    /** The method or function the parameter belongs to (its owner), or null. */
    public AskFunction getDeclaration() {
        return owner instanceof AskFunction ? (AskFunction)owner : null;
    }

    public Object getWrapper() {
        return wrapper;
    }

    public void setOwner(Object wrapper) {
        this.wrapper = wrapper;
    }

    /** Set once the parameter was changed after it was parsed. */
    public boolean modified = false;

    public void notifyChanged() {
        modified = true;
        super.notifyChanged();
    }

    public boolean isModified() {
        return modified;
    }

    /** The parameter may be changed unless its text is read-only. */
    public boolean isEnabled() {
        return !isReadOnly();
    }

    /** A parameter taken out of its method is no longer linked into its token list. */
    public boolean isDeleted() {
        return next == null;
    }
}
