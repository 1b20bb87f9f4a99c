/*
 * A lightweight class member that only names a class, by its qualified name, for an owner symbol,
 * with its modifier bits, a swappable user value and an attached wrapper; CompiledClassSymbol uses
 * it for its superclass and interface entries.
 */
package unnamed;

import java.util.Enumeration;

public class ClassReference implements ClassMember {
    public String className;
    public ClassSymbol owner;
    public int modifiers;
    public Object userData;
    /** The Sci wrapper made for this entry, or null. */
    public Object sciObject;

    public ClassReference( String fqName, ClassSymbol owner ) {
      className = fqName;
      this.owner = owner;
    }

    public String getClassName() {
      return className;
    }

    public int getModifiers() {
      return modifiers;
    }

    public ClassSymbol getClassSymbol() {
      return owner;
    }
    
    public Object getValue2() {
      return userData;
    }
    
    public boolean isEnabled() {
      return false;
    }
    
    public boolean isModified() {
      return true;
    }
    
    public void setClassName( String newClassName ) {}

    public void setModifiers( int modifiers ) {
      this.modifiers = modifiers;
    }
    
    public void rename( String newName ) {}
    
    public String getTextValue() {
      return className;
    }
    
    /**
     * Swaps in the new user value and returns the previous one, so the first call returns null and
     * getValue2 afterwards sees newValue.
     */
    public Object transform(Object newValue) {
      Object res = userData;
      userData = newValue;
      return res;
    }

    public Object getWrapper() {
      return sciObject;
    }

    public void setSciObject( Object sciObject ) {
      this.sciObject = sciObject;
    }

    /** A plain name reference is never linked into a class, so it is never taken out of one. */
    public boolean isRemoved() {
      return false;
    }

    /**
     * A new NameSegmentEnumeration is built over the current className on every call.
     */
    public Enumeration getSegments() {
      return new NameSegmentEnumeration( className );
    }
}
