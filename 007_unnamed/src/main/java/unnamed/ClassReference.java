package unnamed;

import java.util.Enumeration;

/**
 * Plain name reference. Rename and setClassName do nothing, isEnabled is always false, and
 * isModified is always true.
 */
public class ClassReference implements ClassMember {
    public String className;
    public ClassSymbol owner;
    public int modifiers;
    public Object userData;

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

    public ClassSymbol getType() {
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
     * Swaps in the new user data and returns the value it replaced.
     */
    public Object transform(Object newValue) {
      Object res = userData;
      userData = newValue;
      return res;
    }

    public Enumeration getSegments() {
      return new NameSegmentEnumeration( className );
    }
}
