package unnamed;

import com.cyrenia.together.service.io.VirtualFile;

/**
 * The symbols of one language: the parsed source files by file and the classes by qualified
 * name, loading a file's symbols on request.
 */
public interface SymbolManager {
    /** The symbols of a file already loaded; null when it is not. */
    SourceFile2 findFile(VirtualFile file);

    SourceFile2 findFileSymbol(VirtualFile file);

    /** The symbols of a file, parsing the file when it is not loaded yet. */
    SourceFile2 loadFile(VirtualFile file);

    SourceFile2 loadFileSymbol(VirtualFile file);

    Symbol2 getSymbol(VirtualFile file);

    void removeFileSymbol(SourceFile2 file);

    ClassSymbol findClassByName(String qualifiedName);

    ClassScope findClass(String qualifiedName);

    /** The class or other scope of the given qualified name. */
    Container3 findScope(String qualifiedName);

    /** Caches a parsed file and its classes (replacing an earlier symbol of the same file). */
    void addFileSymbol(SourceFile2 file);

    /** Drops a parsed file and its classes from the cache, if that file symbol is the cached one. */
    void unregisterFileSymbol(SourceFile2 file);

    // ---- the names the code model and the parsers use

    default void addFile(SourceFile2 file) {
        addFileSymbol(file);
    }

    default void removeFile(SourceFile2 file) {
        unregisterFileSymbol(file);
    }

    /** The class of the qualified name, or null. */
    default ClassSymbol lookupClass(String qualifiedName) {
        return findClassByName(qualifiedName);
    }

    /** The symbol (class or scope) of the name, or null. */
    default Container3 lookupSymbol(String name) {
        return findScope(name);
    }

    default Container3 lookupQualifiedSymbol(String qualifiedName) {
        return findScope(qualifiedName);
    }
}
