/*
 * A type name written in a source file, used as a class name and an implemented type. The name
 * lives in an AskName holder, and every rename goes through setName, which also touches the owning
 * file so the file records the change. The second constructor wraps a plain string in an anonymous
 * AskName. The many getter and setter pairs all read or write that one name or return that one
 * owner.
 */
package unnamed;

import java.util.Enumeration;

public class ImplementsItem implements AskType, TypeRef {
    public AskName nameHolder;
    public AbstractSourceFile owner;

    public ImplementsItem(AskName nameHolder, AbstractSourceFile owner) {
        this.nameHolder = nameHolder;
        this.owner = owner;
    }

    /**
     * The string goes into the holder through an instance initializer; the holder keeps later
     * renames.
     */
    public ImplementsItem(final String name, AbstractSourceFile owner) {
        this.nameHolder = new AskName() {
            public String text;

            {
                this.text = name;
            }

            public String getName() {
                return this.text;
            }

            public void setName(String text) {
                this.text = text;
            }
        };
        this.owner = owner;
    }

    public String getClassName() {
        return this.getName();
    }

    public SourceFileSymbol getOwner() {
        return this.owner;
    }

    public String getName() {
        return this.nameHolder.getName();
    }

    /**
     * The enumeration is built from the name as it is at this call.
     */
    public Enumeration enumerateName() {
        return new BaseNameEnumeration(this.nameHolder.getName());
    }

    public void setClassName(String className) {
        this.setName(className);
    }

    /**
     * A null owner only skips the touch; the name is still changed.
     */
    public void setName(String newName) {
        this.nameHolder.setName(newName);
        if (this.owner != null) {
            this.owner.touch();
        }

    }

    public String toString() {
        return this.getName();
    }

    /** Same as getOwner: the file the name is written in. */
    public SourceFileSymbol getOwnerSymbol() {
        return getOwner();
    }

    /** Same as getName. */
    public String getTypeText() {
        return getName();
    }

    /** Same as setName. */
    public void setTypeText(String text) {
        setName(text);
    }

    /** Same as getName. */
    public String getText() {
        return getName();
    }

    /** Same as setName. */
    public void setText(String text) {
        setName(text);
    }

    /** Same as getName. */
    public String getTypeName() {
        return getName();
    }

    /** Same as setName. */
    public void setTypeName(String typeName) {
        setName(typeName);
    }

    /** Same as getOwner. */
    public SourceFileSymbol getSymbol() {
        return getOwner();
    }

    /** Same as enumerateName. */
    public Enumeration getElements() {
        return enumerateName();
    }
}
