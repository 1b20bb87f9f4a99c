package unnamed;

import java.util.Enumeration;

/**
 * A function or method symbol, the ASK member of an operation. Its members keep class-like
 * names: getFields gives its parameters, getSuperType its return type, getSuperClassName its
 * body text.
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
