/*
 * A declaration known only by its name: the name serves as variable name and type name, and a type
 * reference is built from it on demand. The owner, set after construction through setOwner,
 * supplies the source file for resolving that type and is also returned as owner class and
 * initializer. Most other queries answer empty, false or null, isModified answers true, and
 * setters other than setOwner are ignored.
 */
package unnamed;

public class NamedReference implements Declaration {
    public String name;
    public AskFunction owner;

    public NamedReference(String name) {
        this.name = name;
    }
   
    public String getName() {
        return this.name;
    }

    /** A bare name declares no modifiers. */
    public int getModifiers() {
        return 0;
    }

    public String getVariableName() {
        return this.name;
    }

    @Override
    public String getTypeName() {
        return this.name;
    }
    
    public TypeRef getTypeRef() {
        // The type is resolved from the name within the owner's file, or with no file when
        // no owner is set.
        return ClassFileParser.createType(this.name, this.owner == null ? null : this.owner.getSourceFile());
    }
    
    @Override
    public Initializer getTypeInfo() {
        return null;
    }
    
    @Override
    public AskFunction getOwnerClass() {
        return this.owner;
    }
    
    @Override
    public Object getValue2() {
        return null;
    }
    
    @Override
    public String getDefaultValue() {
        return "";
    }
    
    /**
     * The owner is returned here as the initializer, so a null owner gives a null initializer.
     */
    @Override
    public Flaggable getInitializer() {
        return this.getOwnerClass();
    }
    
    @Override
    public boolean isEnabled() {
        return false;
    }
    
    @Override
    public void setModifiers(String modifiers) {
    }
    
    @Override
    public boolean isStatic() {
        return false;
    }
    
    @Override
    public void setAccess(String access) {
    }
    
    @Override
    public boolean isModified() {
        return true;
    }
    
    public void setOwner(AskFunction parent) {
        this.owner = parent;
    }
    
    @Override
    public void setInitializerText(String e) {
    }
    
    /**
     * toString gives the default value, which is always the empty string, not the name.
     */
    @Override
    public String toString() {
        return this.getDefaultValue();
    }
    
    @Override
    public Object transform(Object adapter) {
        return null;
    }    
}
