/*
 * A declaration that stands for no real class: every query returns false, null, an empty
 * enumeration or an empty package name, and every change is ignored. Subclasses such as
 * MemberDeclaration override only what they carry, while the rest of the AskFunction contract
 * stays answered with no content.
 */
package unnamed;

import java.util.Enumeration;

public class DefaultDeclaration extends NullElementBase implements AskFunction {    
    @Override
    public boolean isInner() {
        return false;
    }
    
    @Override
    public String getBinaryName() {
        return null;
    }
    
    @Override
    public void setSuperClassName(String superClass) {
    }
    
    @Override
    public Enumeration getFields() {
        return EmptyEnumeration2.empty();
    }
    
    @Override
    public String getPackageName() {
        return "";
    }
    
    /**
     * Adding returns null rather than the field, so callers get no stored declaration back.
     */
    @Override
    public Declaration addField(Declaration field, boolean visible) {
        return null;
    }
    
    @Override
    public TypeRef getSuperType() {
        return null;
    }
    
    @Override
    public void removeField(Declaration field) {
    }

    @Override
    public String getSuperClassName() {
        return null;
    }

    @Override
    public Enumeration getMethods() {
        return EmptyEnumeration2.empty();
    }
    
    @Override
    public boolean implementsInterface(String interfaceName) {
        return false;
    }
    
    @Override
    public void addInterface(String name) {
    }

    /**
     * The same holds for methods: the body text is dropped and null returned.
     */
    @Override
    public AskThrowSpecifier addMethod(AskThrowSpecifier method, boolean visible, String bodyText) {
        return null;
    }
    
    @Override
    public void removeMethod(AskThrowSpecifier e) {
    }
    
    @Override
    public void validate() {
    }

    @Override
    public void setPackageName(String name) {
    }
}
