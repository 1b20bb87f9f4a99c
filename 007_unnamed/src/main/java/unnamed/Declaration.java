package unnamed;

/**
 * A field-like declaration with a type, owner class and initializer.
 */
public interface Declaration extends Tagged, Mapper, Flaggable {
    String getTypeName();

    Initializer getTypeInfo();

    ClassDeclaration3 getOwnerClass();

    String getDefaultValue();

    Flaggable getInitializer();

    TypeRef getType();

    boolean isStatic();

    void setModifiers(String modifiers);

    void setAccess(String access);

    /**
     * Sets the initializer from raw source text.
     */
    void setInitializerText(String text);
}
