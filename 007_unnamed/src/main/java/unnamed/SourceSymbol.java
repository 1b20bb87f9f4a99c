package unnamed;

/**
 * A named, modifiable symbol that is also a namespace.
 */
public interface SourceSymbol extends Mapper, Flaggable, Namespace {

    String getDeclarationString();

    SourceFileSymbol getSourceFile();

    MemberContainer getParentContainer();

    /**
     * Fully qualified name, unlike getName or getShortName2.
     */
    String getFQName();

    String getShortName2();

    int getModifiers();

    String getName();

    String getDisplayName();

    long getSize();

    void setModifiers(int modifiers);

    void setName(String name);

    /** Whether the symbol was taken out of its file: it belongs to no source file any more. */
    default boolean isDeleted() {
        return getSourceFile() == null;
    }
}
