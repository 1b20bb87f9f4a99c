package unnamed;

import com.cyrenia.together.service.io.VirtualFile;

/**
 * The symbols of one language: the parsed source files by file and the classes by qualified
 * name, loading a file's symbols on request.
 */
public interface SymbolManager {
    /** The symbols of a file already loaded; null when it is not. */
    SourceFileSymbol findFile(VirtualFile file);

    SourceFileSymbol findFileSymbol(VirtualFile file);

    /** The symbols of a file, parsing the file when it is not loaded yet. */
    SourceFileSymbol loadFile(VirtualFile file);

    SourceFileSymbol loadFileSymbol(VirtualFile file);

    SourceSymbol getSymbol(VirtualFile file);

    void removeFileSymbol(SourceFileSymbol file);

    ClassSymbol findClassByName(String qualifiedName);

    ClassScope findClass(String qualifiedName);

    /** The class or other scope of the given qualified name. */
    MemberContainer findScope(String qualifiedName);

    /** Caches a parsed file and its classes (replacing an earlier symbol of the same file). */
    void addFileSymbol(SourceFileSymbol file);

    /** Drops a parsed file and its classes from the cache, if that file symbol is the cached one. */
    void unregisterFileSymbol(SourceFileSymbol file);

    // ---- the names the code model and the parsers use

    default void addFile(SourceFileSymbol file) {
        addFileSymbol(file);
    }

    default void removeFile(SourceFileSymbol file) {
        unregisterFileSymbol(file);
    }

    /** The class of the qualified name, or null. */
    default ClassSymbol lookupClass(String qualifiedName) {
        return findClassByName(qualifiedName);
    }

    /** The symbol (class or scope) of the name, or null. */
    default MemberContainer lookupSymbol(String name) {
        return findScope(name);
    }

    default MemberContainer lookupQualifiedSymbol(String qualifiedName) {
        return findScope(qualifiedName);
    }
}
