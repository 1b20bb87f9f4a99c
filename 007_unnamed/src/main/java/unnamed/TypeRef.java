package unnamed;

/**
 * Type reference in a parsed declaration (the type of a field, parameter or method result): its
 * source text, the plain type name and the class it names.
 */
public interface TypeRef extends ClassNamed, TypeSpec {
    String getText();

    void setText(String text);

    String getTypeName();

    void setTypeName(String typeName);

    void setTypeText(String text);

    void setName(String name);

    /** The file the reference was parsed from. */
    SourceFileSymbol getSymbol();
}
