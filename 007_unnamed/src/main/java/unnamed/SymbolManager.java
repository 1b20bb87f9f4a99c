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
}
