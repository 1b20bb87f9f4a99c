package unnamed;

import java.util.Enumeration;

public class BaseClassReference extends AbstractNode implements ClassVisitor, InterfaceRef, ClassMember {
    //======================================== CONSTRUCTORS

    public BaseClassReference(ClassDeclarationBase body) {
        this();
        this.classBody = body;
    }

    public BaseClassReference() {
        super(202);
    }

    //======================================== FIELDS

    public ClassDeclarationBase classBody;
    public java.lang.Object userData;

    //======================================== USER FUNCTIONS

    private void addModifier(int id) {
        // No-op when the keyword is already present, so a modifier is never added twice.
        ParseNode first = tokens.findFirstOfType(id);
        if (first != null)
            return;

        // The keyword goes before the base's name (public Base), a blank between them.
        tokens.addFirst(new BlankText());
        tokens.addFirst(new KeywordNode(id));
    }

    public Object clone() {
        return copyTo(new BaseClassReference());
    }

    public Object copyTo(BaseClassReference node) {
        super.copyTo(node);
        return node;
    }


    /** The base class's (qualified, kind 7) name, as the parser and createIncludeParser put it. */
    public TokenText getNameElement() {
        return (TokenText)tokens.findFirstOfType(7);
    }

    public String getClassName() {
        return getName();
    }

    public int getModifiers() {
        // 16384 is always set; at most one access bit is added, with public taking precedence over
        // protected, then private. Example: strict and public gives 16384 | 0x800 | 1 = 18433.
        int modifier = 16384;

        if (isStrict())
            modifier |= 0x800;

        if (isPublic())
            modifier |= 1;
        else if (isProtected())
            modifier |= 4;
        else if (isPrivate())
            modifier |= 2;

        return modifier;
    }

    public String getName() {
        TokenText name = getNameElement();
        // Empty string, never null, when there is no name token.
        if (name == null)
            return "";
        else
            return name.toString(); // the whole scoped name (geo::Tile), as a parsed base's ScopedIdent reads, not its last name
    }

    public ClassDeclarationBase getClassBody() {
        return classBody;
    }

    public Object getUserData() {
        return userData;
    }

    public Enumeration getChildElements() {
        return new TokenEnumeration(tokens);
    }

    private boolean isProtected() {
        return tokens.findFirstOfType(152) != null;
    }

    private boolean isPrivate() {
        return tokens.findFirstOfType(151) != null;
    }

    private boolean isPublic() {
        return tokens.findFirstOfType(153) != null;
    }

    private boolean isStrict() {
        return tokens.findFirstOfType(171) != null;
    }

    public AskLanguageBase getKindRef() {
        return LanguageConstants.instance;
    }

    /** The reference now belongs to the visited class (a copied class takes over its references). */
    public void visitClass(ClassScope node) {
        if (node instanceof ClassDeclarationBase)
            classBody = (ClassDeclarationBase) node;
    }

    public void dump() {
        System.out.println("AskInheritance (name='" + getName() + "').");
    }

    public void removeModifier(int id) {
        ParseNode first = tokens.findFirstOfType(id);
        if (first == null)
            return;

        // also drop the blank that follows the modifier
        if (first.getNext().getType() == 0) {
            first.getNext().remove();
        }

        first.remove();
    }

    public void setClassName(String name) {
        setName(name);
    }

    /**
     * Each flag either adds its keyword or removes an existing one. classBody must be set here;
     * unlike setName this does not check it for null.
     */
    public void setModifiers(int modifiers) {
        if (Modifiers.isStrict(modifiers))
            addModifier(171);
        else if (isStrict())
            removeModifier(171);

        if (Modifiers.isPublic(modifiers))
            addModifier(153);
        else if (isPublic())
            removeModifier(153);

        if (Modifiers.isPrivate(modifiers))
            addModifier(151);
        else if (isPrivate())
            removeModifier(151);

        if (Modifiers.isProtected(modifiers))
            addModifier(152);
        else if (isProtected())
            removeModifier(152);

        classBody.markChanged();
    }

    public void setName(String name) {
        // Without a name token the call does nothing and nothing is marked changed.
        if (getNameElement() == null)
            return;

        if (getNameElement() instanceof QualifiedName) // a scoped name (C++) is replaced whole, as its text reads
            ((QualifiedName)getNameElement()).setQualifiedName(name);
        else
            getNameElement().setText(name);

        if (classBody != null)
            classBody.markChanged();
    }

    public void visitClass(ClassSymbol body) {
        // The body must be a ClassDeclarationBase, otherwise the cast throws ClassCastException.
        this.classBody = (ClassDeclarationBase)body;
    }

    /**
     * Returns the previous user data, or null if none was set.
     */
    public Object setUserData(java.lang.Object obj) {
        Object result = userData;
        userData = obj;
        return result;
    }

    // the entry as ClassMember sees it: the class's SCI inheritance
    public Object wrapper;

    public ClassSymbol getClassSymbol() { return (ClassSymbol) classBody; }
    public Object getWrapper() { return wrapper; }
    public void setSciObject(Object wrapper) { this.wrapper = wrapper; }
    /** Whether the entry was taken out of its class: it is no longer linked into a token list. */
    public boolean isRemoved() { return next == null; }
    public boolean isEnabled() { return !isReadOnly(); }
    /** The entry is part of its class's text: it counts as changed when the class does. */
    public boolean isModified() { return classBody != null && classBody.isModified(); }
    public Object getValue2() { return getUserData(); }
    public Object transform(Object value) { return setUserData(value); }

    //======================================== Basic Object Interface

    public String toString() {
        return getName();
    }

}
