package unnamed;

import java.util.Enumeration;

/**
 * A class declaration that can add and remove fields and methods.
 */
public interface AskFunction extends TypeSymbol {

    /**
     * after sets whether the field goes before or after existing fields.
     */
    Declaration addField(Declaration field, boolean after);

    AskThrowSpecifier addMethod(AskThrowSpecifier method, boolean after, String name);

    String getSuperClassName();

    String getPackageName();

    TypeRef getSuperType();

    String getBinaryName();

    boolean isInner();

    Enumeration getFields();

    /**
     * Checks the declaration for consistency.
     */
    void validate();

    void removeField(Declaration field);

    void removeMethod(AskThrowSpecifier method);

    void setSuperClassName(String name);

    /**
     * Checks whether the class declares the named interface.
     */
    boolean implementsInterface(String name);

    void addInterface(String name);

    void setPackageName(String name);

    Enumeration getMethods();

    /** The member initializers of a C++ constructor; other methods have none. */
    default Enumeration getInitializers() {
        return EmptyEnumeration2.empty();
    }
}
