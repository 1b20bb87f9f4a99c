package unnamed;

import com.cyrenia.together.impl.ask.cpp.AskClassCppImpl;

/**
 * A member (a field) declared in a class body (or kept in a node sequence) of a C++ source, built
 * from the parser's symbol; node type 212.
 */
public class MemberFunction extends AskFieldDeclaration implements DeclarationOwner {

    public MemberFunction() {
        setType(212);
    }

    public MemberFunction(LocalScope parent) {
        super(parent);
        setType(212);
    }

    public Object clone() {
        return copyInto(new MemberFunction());
    }

    /**
     * Sets the modifiers; static coming on writes its keyword in front, and a new access moves the field
     * under its public:, protected: or private:, as Mergeable.updateAdd does for a method.
     */
    public void setModifiers(int modifiers) {
        int access = modifiers & 7 & ~getModifiers();
        if ((modifiers & 0x8000000) != 0 && (getModifiers() & 0x8000000) == 0)
            setCommentedOut(true);
        if ((modifiers & 8) != 0 && (getModifiers() & 8) == 0 && getOwnerClass() != null) {
            getTokenList().addFirst(new SeparatorElement());
            getTokenList().addFirst(new KeywordNode(159));
        }
        super.setModifiers(modifiers);
        if (access != 0 && getOwnerClass() instanceof AskClassCppImpl)
            ((AskClassCppImpl) getOwnerClass()).moveSymbolToVScope(this, access);
    }

    /**
     * A definition of this (static) field made outside its class, written with its class's name
     * (int Owner::name;) and inserted into the file, as Mergeable.getRef makes a method's; null
     * without an owner class.
     */
    public AskLocalMethod getRef(SourceFileSymbol file) {
        if (!(getOwnerClass() instanceof AskClassCppImpl))
            return null;
        CppFieldDef definition = new CppFieldDef((LocalScope) clone());
        definition.setClassName(((AskClassCppImpl) getOwnerClass()).className);
        definition.setOuterScope((AskScopeTable) file);
        ((AskScopeTable) file).insertSymbol(null, true, definition);
        markModified();
        definition.markModified();
        return definition;
    }
}
