/*
 * Loads a project from a property file through the virtual file manager and keeps the result in
 * one ProjectState: the project file, its properties and a table of root entries keyed by path.
 * openProject finds the file and reads its properties, or falls back to defaults. It then creates
 * the root table and calls loadRoots, which adds roots from the numbered root properties and from
 * the SourcePath property. Callers then read roots through getRootEntries and files through
 * listFiles; these and getProjectFile assert that the state is loaded.
 */
package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.util.VetoException;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class ProjectManager implements ProjectInfo
{
    // Property key prefixes.
    public static final String projectPrefix = "Project.";
    public static final String projectRootPrefix = projectPrefix + "Root.";
    public static final String paramsPrefix = "Params.";

    // Property names.
    public static final String languageKey = projectPrefix + "Language";
    public static final String initialDiagramKey = projectPrefix + "InitialDiagram";
    public static final String sourcePathKey = projectPrefix + "SourcePath";
    public static final String relevantFilesKey = projectPrefix + "RelevantFiles";

    // Characters used in paths.
    public static final char backslash = '\\';
    public static final char slash = '/';
    public static final char semicolon = ';';
    // Language names.
    public static final String javaLanguageName = "java";
    public static final String cppLanguageName = "cpp";
    // Internal data.
    public static final PropertiesReader propertiesReader = new PropertiesReader();

    public ProjectState state = new ProjectState();

    /**
     * isLoaded is true only while projectFile, properties and rootTable are all set; reset clears
     * them after a failed open.
     */
    class ProjectState
    {
        public VirtualFileHandle projectFile = null;
        public PropertyStore properties = null;
        public Hashtable rootTable = null;
        public Object loadedValue = null;
        // Cache property views.
        public PropertyView propertyCache = null;
        public PropertyView rootPropertyCache = null;
        public int rootCount = 0;

        public void reset()
        {
            projectFile = null;
            properties = null;
            loadedValue = null;
            // Clear caches.
            propertyCache = null;
            if (rootTable != null) rootTable.clear();
            rootTable = null;
            rootCount = 0;
        }

        public PropertyStore getProperties()
        {
            if (ProjectTrace.projectErrorEnabled)
                Diagnostic.assert_("Project.error", "Properties not loaded", properties != null);

            // The view filtered on projectPrefix is built lazily and kept until reset, and
            // getProperty reads through it.
            if (propertyCache == null) {
                propertyCache = new PropertyView(properties, new PropertyFilter(projectPrefix));
            }

            return propertyCache;
        }

        public boolean isLoaded()
        {
            return projectFile != null && properties != null && rootTable != null;
        }
    }

    /**
     * Returns the existing entry when the path is already in rootTable, so a root named both by a
     * numbered property and by SourcePath keeps one entry and one index.
     */
    public ProjectRoot2 addRoot(VirtualFileHandle file, int position)
    {

// Already added?
        if (state.rootTable.containsKey(file.getPath())) {
            return (ProjectRoot2)state.rootTable.get(file.getPath());
        }

// Create view.
        PropertyView rootPropertyCache = new PropertyView(state.properties,
                                                          new PropertyFilter(
                                                              projectRootPrefix));

// Get new index.
        if (position < 0) {
// Find free.
            for (position = state.rootCount; rootPropertyCache.getProperty(Integer.toString(
                    position), null) != null;)
                position++;
        }
        // A negative position searches upward from rootCount for the first index with no root
        // property: with rootCount 2 and roots 2 and 3 present, position becomes 4. rootCount then
        // keeps that index as the next starting point.
        state.rootCount = position;

// Compute key value.
        String key = file.relativePathTo(getProjectFile().getParent());
        // The stored key is relative to the project directory; a root that is the directory itself
        // gets "." instead of an empty value.
        if (key.length() == 0) key = ".";

// store it to properties.
        rootPropertyCache.setProperty(Integer.toString(position), key);

// Create object.
        ProjectRootEntry entry = new ProjectRootEntry(file,
                                                      new PropertyView(
                                                          state.properties,
                                                          new PropertyFilter(
                                                              new StringBuffer(projectRootPrefix).append(
                                                                  Integer.toString(position)).append(
                                                                  ".").toString())),
                                                      position);

// Store entry to hash table.
        state.rootTable.put(file.getPath(), entry);
        return entry;
    }

    /**
     * The defaults hold no root or SourcePath entries, so loadRoots adds no roots for a project
     * file that does not exist yet.
     */
    public PropertyStore createDefaultProperties()
    {
        PropertyStore defaults = new PropertyTable();

        defaults.setProperty(languageKey, javaLanguageName);
        defaults.setProperty(initialDiagramKey, "Physical view");
        defaults.setProperty(relevantFilesKey, "*.*");

        return defaults;
    }

    public final String getProperty(String propertyName)
    {
        return state.getProperties().getProperty(propertyName, null);
    }

    public final VirtualFileHandle getProjectFile()
    {
        if (ProjectTrace.projectErrorEnabled)
            Diagnostic.assert_("Project.error", "Project data not loaded", state.isLoaded());
        return state.projectFile;
    }

    public boolean isProjectLoaded()
    {
        return state.isLoaded();
    }

    /**
     * Opens the project file; returns false if a project is already loaded or opening fails.
     */
    public boolean openProject(String projectFilePath)
    {
        // A second open on a loaded project is refused rather than replacing its state.
        if (isProjectLoaded())
            return false;

        VirtualFileHandle projectRoot = null;
        FileManager fileManager = FileManagers.getVirtualFileManager();


        if (fileManager == null) {
            if (ProjectTrace.projectFatalEnabled)
                Diagnostic.assert_("Project.fatal", "Virtual File Manager not initialized", false);
            return false;
        }

        try {
// Store given project file.
            state.projectFile = fileManager.findFile(projectFilePath);
            // An existing file must parse to at least one property; otherwise the method returns
            // false here, without calling reset.
            if (state.projectFile.isAttached()) {
// Read properties.
                if (!loadProperties(state.projectFile))
                    return false;
            } else {
// Create default properties.
                state.projectFile.refresh(false, this);
                state.properties = createDefaultProperties();
            }
// Get virtual file for directory where project file is placed.
            projectRoot = state.projectFile.getParent();

            if (ProjectTrace.projectErrorEnabled)
                Diagnostic.assert_("Project.error", "Project directory doesn't exist",
                                   projectRoot.isAttached());

// Create hash table to hold roots and load roots.
            state.rootTable = new Hashtable();
            // rootTable is created first because addRoot writes to it, and getProjectFile, used
            // inside loadRoots, asserts isLoaded, which needs rootTable set.
            loadRoots();

        } catch (IOException e) {
            if (ProjectTrace.projectTraceEnabled)
                Diagnostic.trace("Project", e);
            // reset returns the state to not loaded, so a later openProject can try again.
            state.reset();
            return false;
        }

        return true;
    }

    public boolean loadProperties(VirtualFileHandle file)
    {
        PropertyTable properties = new PropertyTable();


        // Open stream for file.
        Reader reader = null;
        Object value = null;
        try {
            reader = file.openReader(this);
            // The parser's return value is kept as loadedValue; properties are stored only after
            // parsing finished without an IOException.
            value = propertiesReader.parse(reader, properties);
            reader.close();
        } catch (IOException e) {
            if (ProjectTrace.projectErrorEnabled)
                Diagnostic.trace("Project.error", e);
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
            return false;
        }

// The File is empty.

        if (!properties.propertyNames().hasMoreElements())
            return false;

// Store properties.

        state.properties = properties;
        state.loadedValue = value;

        return true;
    }

    public void loadRoots()
    {
        FileManager fileManager = FileManagers.getVirtualFileManager();

        if (ProjectTrace.projectErrorEnabled)
            Diagnostic.assert_("Project.error", "Properties not loaded", state.properties != null);
// Enumerate the project roots.
// Just ignore the wrong entries.
        PropertyAccess rootKeyView = new PropertyView(state.properties,
                                                      new PropertyFilter(projectRootPrefix));
        String rootValue;
        String pathValue;
        int rootNumber = 0;

        // Indices are read from 0 upward and the loop ends at the first missing one, so with roots
        // 0, 1 and 3 defined, root 3 is never read.
        while ((rootValue = rootKeyView.getProperty(Integer.toString(rootNumber), null)) != null) {
            try {
                VirtualFileHandle root = null;
                // Absolute values are looked up directly; all others are resolved against the
                // project directory.
                if (PathUtils.isSupported() && PathUtils.isAbsolutePath(rootValue))
                    root = fileManager.findFile(rootValue);
                else
                    root = fileManager.resolveFile(getProjectFile().getParent(), rootValue);

                // A missing root or an IOException only skips that index, because rootNumber still
                // advances, so one bad entry does not end the scan.
                if (!root.isAttached()) {
                    Diagnostic.trace("Project.error",
                                     new StringBuffer(
                                         "Can not use project root, file does not exist: ").append(
                                         rootValue).toString());
                } else
                    addRoot(root, rootNumber);
            } catch (IOException e) {
                if (ProjectTrace.projectErrorEnabled)
                    Diagnostic.trace("Project.error", e);
            }
            rootNumber++;
        }
// Add entries from SourcePath.
        pathValue = getProperty("SourcePath");
// Process it.
        if (pathValue != null) {
            // Separators are normalised as in the class analyser, and entries are resolved against
            // the project directory's raw path; each existing entry is then added at the next free
            // index.
            pathValue = pathValue.replace(backslash, File.separatorChar);
            pathValue = pathValue.replace(slash, File.separatorChar);
            pathValue = pathValue.replace(semicolon, File.pathSeparatorChar);
            pathValue = PathUtils.resolvePath(getProjectFile().getParent().getRawPath(), pathValue);

// Split it.
            for (StringTokenizer tokens = new StringTokenizer(pathValue, File.pathSeparator);
                 tokens.hasMoreElements();) {
                String token = (String)tokens.nextElement();

                try {
                    VirtualFileHandle root = fileManager.findFile(token);
// Check existence of root directory.
                    if (root.isAttached()) // Add files only from roots which exist.
                        addRoot(root, -1);
                } catch (IOException e) {
                    if (ProjectTrace.projectErrorEnabled)
                        Diagnostic.trace("Project.error", e);
                }

            }
        }
    }

    public void openProjectFile(String fileName)
        throws IOException, VetoException
    {
        // Turns openProject's false result into an IOException that names the file.
        if (!openProject(fileName)) {
            throw new IOException(
                new StringBuffer("Cannot open project file: ").append(fileName).toString());
        }
    }

    /** The folder of the project file. */
    public VirtualFileHandle getRoot()
    {
        return getProjectFile().getParent();
    }

    public void open(String master)
        throws IOException, VetoException
    {
        openProjectFile(master);
    }

    /** The files of the project: every file below its roots (archives and folders are entered). */
    public Enumeration listFiles()
    {
        // pending is used as a stack, taking its last element each time, so the walk is depth
        // first and each directory's children are visited in reverse enumeration order.
        Vector files = new Vector();
        Vector pending = new Vector();
        Enumeration roots = getRootEntries();
        while (roots != null && roots.hasMoreElements())
            pending.addElement(((ProjectRoot2)roots.nextElement()).getRoot());
        while (!pending.isEmpty()) {
            VirtualFileHandle file = (VirtualFileHandle)pending.elementAt(pending.size() - 1);
            pending.removeElementAt(pending.size() - 1);
            // Directories and archives are expanded and never returned themselves; only other
            // files end up in the result.
            if (file.isDirectory() || file.isArchive()) {
                for (Enumeration children = file.getChildren(); children != null && children.hasMoreElements();)
                    pending.addElement(children.nextElement());
            } else
                files.addElement(file);
        }
        return files.elements();
    }

    public final Enumeration getRootEntries()
    {
        // The Hashtable enumeration has no defined order, so roots do not come back in index
        // order.
        if (ProjectTrace.projectErrorEnabled)
            Diagnostic.assert_("Project.error", "Project data not loaded", state.isLoaded());

// Enumerate table elements.
        if (state.rootTable != null)
            return state.rootTable.elements();
        else
            return null;
    }
}
