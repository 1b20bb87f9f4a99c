package unnamed;

/**
 * A named, modifiable symbol that is also a namespace.
 */
public interface Symbol2 extends Mapper, Flaggable, Namespace {

    String getDeclarationString();

    SourceFile2 getSourceFile();

    Container3 getParentContainer();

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
