package unnamed;

/**
 * A C++ member function defined outside its class body ("Owner::name(...) { ... }"): a method
 * node that also knows the qualified name of the class it belongs to.
 */
public class AskInnerMethod extends Mergeable implements AskLocalMethod, MethodSymbol {
    /** The qualified name of the owning class, as written before the last "::". */
    public String ownerName;

    public AskInnerMethod(AskScopeReference declaration) {
        super(declaration);
    }

    public AskInnerMethod() {
    }

    /** A copy is a definition of the same owner too. */
    public Object clone() {
        AskInnerMethod copy = (AskInnerMethod) copyInto(new AskInnerMethod());
        copy.ownerName = ownerName;
        return copy;
    }

    /** The method built from the parser's symbol, in its place. */
    public AskInnerMethod(LocalScope symbol) {
        super(symbol);
    }

    public String getClassName() {
        return ownerName;
    }

    /** Named "Owner::name": the owner's qualified name is what stands before the last "::" of its tokens. */
    public void setName(TokenText name) {
        super.setName(name);
        String text = name.toString();
        int i = text.lastIndexOf("::");
        ownerName = i < 0 ? "" : text.substring(0, i);
    }

    public void setClassName(String className) {
        // the owner written in front of the name follows
        if (getNameToken() instanceof QualifiedName)
            ((QualifiedName) getNameToken()).setScopeName(className);
        ownerName = className;
        notifyChanged();
    }

    /** The return type as written (a MethodSymbol, as its body is asked for). */
    public String getReturnTypeName() {
        return getSuperType() == null ? null : getSuperType().getText();
    }

    public void setReturnTypeName(String name) {
        getSuperType().setText(name);
    }

    public String getOwnerName() {
        return ownerName;
    }

    /** The namespace part of the owner name, "" when the owner is global. */
    public String getNamespace() {
        if (ownerName == null)
            return "";
        int i = ownerName.lastIndexOf("::");
        return i < 0 ? "" : ownerName.substring(0, i);
    }

    public String getFQName() {
        return ownerName == null || ownerName.length() == 0 ? getName() : ownerName + "::" + getName();
    }

    public String getDisplayName() {
        return getFQName();
    }

    public String getLanguageName() {
        return "cpp";
    }

    public Scope getScope() {
        AskScopeReference outer = getOuterScope();
        return outer instanceof Scope ? (Scope) outer : null;
    }

    /** The file the definition is written in: the outermost scope that is a file. */
    public SourceFileSymbol getSourceFile() {
        for (AskScopeReference s = getOuterScope(); s != null; s = s.getOuterScope())
            if (s instanceof SourceFileSymbol)
                return (SourceFileSymbol) s;
        return null;
    }
}
