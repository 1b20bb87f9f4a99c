package unnamed;

/**
 * A member defined outside its class body (a C++ "Owner::name" definition): it knows the name of
 * the class it belongs to and the scope it is written in.
 */
public interface AskLocalMethod extends TypeSymbol {

    String getName();

    void setName(String name);

    String getClassName();

    void setClassName(String className);

    /** The owner class name as written before the member name. */
    String getOwnerName();

    String getFQName();

    String getDisplayName();

    String getLanguageName();

    int getModifiers();

    void setModifiers(int modifiers);

    String getNamespace();

    Scope getScope();

    SourceFileSymbol getSourceFile();
}
