package unnamed;

/**
 * Base of the field declarations of C++ sources (CppFieldDef): a field of a class or a file.
 */
public abstract class AskFieldDeclaration extends DeclarationBase implements AskUpdatable {

    public AskFieldDeclaration() {
    }

    /** A field declared inside the given scope. */
    public AskFieldDeclaration(AskScopeReference parent) {
        outerScope = parent;
    }

    /** The field built from the parser's symbol, in its place (see LocalScope(LocalScope)). */
    public AskFieldDeclaration(LocalScope symbol) {
        super(symbol);
    }

    /** Copies this declaration into the given empty one and returns it (the clone of subclasses). */
    public Object copyDeclarationTo(AskFieldDeclaration copy) {
        return copyInto(copy);
    }

    /** The field's type: the type tokens around its name, read and edited as a C++ function's return type (TypeRefImpl). */
    public TypeRef getTypeRef() {
        return new TypeRefImpl(this);
    }

    /** The placeholder the C++ parser puts where a declaration has no name. */
    public ParseNode getEmptyNode() {
        return CppParser.emptyName;
    }

    /** The name node of the declaration. */
    public ParseNode getNameNode() {
        return getNameToken();
    }

    /** The tokens of the declaration. */
    public ParseNodeList getTokenRoot() {
        return tokens;
    }

    /** The declaration as written, up to its ';' ("int x"), as ConstNode gives an IDL attribute's. */
    public String getDeclarationString() {
        return tokens.getTextUpTo(59);
    }

    /** The scope the declaration is written in, where the names in it are looked up. */
    public Scope getContextScope() {
        return getParentContainer();
    }

    /** The owner class name as written in front of the field's name (the name's scope part). */
    public String getOwnerName() {
        return getTypeName();
    }

    /** Same as getOwnerName. */
    public String getClassName() {
        return getOwnerName();
    }

    /** Names another owner class in the field's qualified name. */
    public void setClassName(String className) {
        ParseNode name = getNameNode();
        if (name instanceof QualifiedName && ((QualifiedName) name).replaceScope(getOwnerName(), className))
            notifyChanged();
    }

    /** The namespace part of the owner name, "" when the owner is global. */
    public String getNamespace() {
        String owner = getOwnerName();
        if (owner == null)
            return "";
        int i = owner.lastIndexOf("::");
        return i < 0 ? "" : owner.substring(0, i);
    }

    /** Same as getContextScope. */
    public Scope getScope() {
        return getContextScope();
    }
}
