package unnamed;

/**
 * The name of a super class in a class's extends clause: a name token that resolves to the class
 * it names through the symbol manager of the owning class's file.
 */
public class ExtendsSymbol extends IdentToken implements ClassNamed, InterfaceRef, Named {
    public ClassSymbol owner;
    public int modifiers;
    public boolean modified;

    public ExtendsSymbol(String name, ClassSymbol owner) {
        super(name);
        this.owner = owner;
    }

    public Object clone() {
        ExtendsSymbol copy = new ExtendsSymbol(getText(), owner);
        copy.modifiers = modifiers;
        return copyBaseInto(copy);
    }

    public String getClassName() {
        return getText();
    }

    public void setClassName(String className) {
        setText(className);
        modified = true;
    }

    /** The named class, or null when the owner's file cannot resolve it. */
    public ClassSymbol getExtendedClass() {
        SourceFile2 file = owner != null ? owner.getSourceFile() : null;
        SymbolManager symbols = file != null ? file.getSymbolManager() : null;
        return symbols != null ? symbols.findClassByName(getClassName()) : null;
    }

    public int getModifiers() {
        return modifiers;
    }

    public void setModifiers(int modifiers) {
        this.modifiers = modifiers;
    }

    public boolean isModified() {
        return modified;
    }
}
