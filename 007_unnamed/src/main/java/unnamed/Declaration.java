package unnamed;

/**
 * A field-like declaration with a type, owner class and initializer.
 */
public interface Declaration extends Tagged, Mapper, Flaggable {
    /** The declared name. */
    String getName();

    /** The declared variable's name (the same as getName). */
    String getVariableName();

    String getTypeName();

    Initializer getTypeInfo();

    AskFunction getOwnerClass();

    String getDefaultValue();

    Flaggable getInitializer();

    TypeRef getTypeRef();

    boolean isStatic();

    /** The declaration's modifier bits (see Modifiers). */
    int getModifiers();

    void setModifiers(String modifiers);

    void setAccess(String access);

    /**
     * Sets the initializer from raw source text.
     */
    void setInitializerText(String text);
}
