package unnamed;

/**
 * The type of a declarator split off a declaration ("b" in "int a, b[]"): the declarators of the
 * chain share the type token (type 17) that the root declarator holds, so the type is read from
 * and written to that token; the declarator's own array brackets follow its text.
 */
public class SplitTypeRef implements TypeRef {
    public DeclarationSplit split;
    public DeclarationSplit root;

    public SplitTypeRef(DeclarationSplit split, DeclarationSplit root) {
        this.split = split;
        this.root = root;
    }

    /** The shared type token; null when the root has none. */
    public TypeRef getRootType() {
        return (TypeRef) root.tokens.findFirstOfType(17);
    }

    /**
     * With no type token (C++'s parser makes none), the type words of the root's leading part (as
     * TypeRefNode reads a C++ field's, without static or the like) and the declarator's own, as
     * resolveSplit joins them.
     */
    public String getText() {
        TypeRef type = getRootType();
        if (type != null)
            return type.getText() + split.getTypeText();
        StringBuffer prefix = new StringBuffer();
        for (ParseNode node = root.tokens.getFirst(); node != root.findModifierEnd() && node.getType() != 4 && node.getType() != 46; node = node.getNext())
            if (CppParser.isDeclStarter(node.getType()))
                prefix.append(prefix.length() > 0 ? " " : "").append(node.toString());
        return prefix + split.getModifierText() + split.getTypeText();
    }

    public void setText(String text) {
        getRootType().setText(text);
    }

    public String getTypeName() {
        TypeRef type = getRootType();
        return type == null ? null : type.getTypeName();
    }

    public void setTypeName(String typeName) {
        getRootType().setTypeName(typeName);
    }

    public void setTypeText(String text) {
        getRootType().setTypeText(text);
    }

    public void setName(String name) {
        getRootType().setName(name);
    }

    public SourceFileSymbol getSymbol() {
        TypeRef type = getRootType();
        return type == null ? null : type.getSymbol();
    }

    public String getClassName() {
        TypeRef type = getRootType();
        return type == null ? null : type.getClassName();
    }

    public void setClassName(String className) {
        getRootType().setClassName(className);
    }

    public String toString() {
        return getText();
    }
}
