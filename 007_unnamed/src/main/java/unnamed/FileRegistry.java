package unnamed;

import com.cyrenia.together.service.io.VirtualFile;

import java.util.Enumeration;

/**
 * Registry of known source files, their languages and parse listeners.
 */
public interface FileRegistry {

    void addFileParseListener(FileParseListener listener);

    Enumeration getFiles();

    Enumeration getFilesInPackage(String packageName);

    Descriptor getFileEntry(String name);

    Descriptor findFileEntry(String name);

    Language getLanguageOf(Descriptor descriptor);

    Language getLanguageByName(String name);

    /** The names of the languages the registry knows. */
    Enumeration getLanguageNames();

    /** The file is being loaded again: its old file symbol is forgotten. */
    void markFileLoading(VirtualFile file);

    /** While off, files made are kept but not announced to the parse listeners. */
    void setResolving(boolean on);

    /** The language whose names are being worked on (renaming). */
    void setCurrentLanguage(String name);

    /**
     * Reports whether the registry can answer queries yet.
     */
    boolean isReady();

    Enumeration getEntries();

    void loadFile(VirtualFile file);

    void removeFileParseListener(FileParseListener listener);

    /**
     * Switches parsing of loaded files on or off.
     */
    void setParsingEnabled(boolean enabled);

    String resolvePath(String path);

    /** The descriptor of the language's own file type (its default extension first). */
    Descriptor findByLanguage(String language);

    /** The package prefix the given source folder adds to the names of its sources. */
    String getPackagePrefix(String sourceFolder);

    /**
     * True while parse errors are reported interactively (the IDE runs with its GUI); false in
     * batch and scripting runs.
     */
    boolean isEnabled();
}
