package unnamed;

import com.cyrenia.openapi.util.VetoException;

import java.io.IOException;
import java.util.Enumeration;

/**
 * The project handed out by ProjectInfoAccess and ClassPathSettings.
 */
public interface ProjectInfo
{
    // typical properties
    static final String languageKey = "Language";
    /**
     * Shared key names for common project properties, used by implementations and callers alike.
     */
    static final String sourcePathKey = "SourcePath";
    static final String initialDiagramKey = "InitialDiagram";
    static final String relevantFilesKey = "RelevantFiles";

    /**
     * Get the directory that is the root of this project as a virtual file.
     */
    VirtualFileHandle getRoot();

    /**
     * Opens the project.
     */
    void open(String master) throws IOException, VetoException;

    /**
     * Lists the files of this project.
     */
    Enumeration listFiles();

    /**
     * The project roots (ProjectRoot2 entries); null while no project is loaded.
     */
    Enumeration getRootEntries();
}
