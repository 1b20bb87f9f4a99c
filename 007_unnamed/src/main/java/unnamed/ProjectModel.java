/*
 * Holds a project's settings as one flat property set and keeps an array of root objects whose
 * slot numbers match the "Project.Root.N" keys in those properties. The model registers itself as
 * its own property change listener, so writing a "Project.Root.N" key through putProperty makes
 * propertyChange add, detach or relocate the matching root. The addRoot, removeRoot and
 * relocateRoot paths with init set write those keys themselves, and the listener then finds
 * nothing left to do. loadProject parses the file into a temporary set and copies only the
 * differences in, which builds the roots through those same events. saveProperties writes through
 * the shared externalizer. A rootByFile cache speeds up findRoot; it is cleared whenever a root is
 * added or removed, and single entries are dropped when a file is renamed or deleted.
 */
package unnamed;

import COM.objectspace.jgl.Array;
import COM.objectspace.jgl.HashSet;
import COM.objectspace.jgl.UnaryPredicate;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.util.enum_.FilterEnumeration;
import com.cyrenia.openapi.util.enum_.SequenceEnumeration;
import com.cyrenia.openapi.util.file.FileName;
import com.cyrenia.openapi.util.properties.DictionaryProperties;
import com.cyrenia.openapi.util.properties.FilteredNameProperties;
import com.cyrenia.openapi.util.properties.IProperties;
import com.cyrenia.openapi.util.properties.PropertyUtil;
import com.cyrenia.together.service.config.ConfigAccess;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileAccess;
import com.cyrenia.together.service.io.VirtualFileAdapter;
import com.cyrenia.together.service.io.VirtualFileEvent;
import com.cyrenia.together.service.project.ProjectInterface;
import com.cyrenia.together.service.project.ProjectRoot;
import com.cyrenia.together.tools.properties.PropertiesExternalizer;
import com.cyrenia.util.function.PrefixFilter;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class ProjectModel extends DictionaryProperties
    implements PropertyChangeListener , ProjectInterface
{
    /** Project roots, indexed like the "Project.Root.N" properties
     * of the associated project file.
     * Note that this array may contain <code>null</code> elements
     * where roots were removed.
     */
    public Array roots = new Array();

    /** The project file.
     */
    public VirtualFile projectFile = null;

    /**
     * Opaque value returned by externalizer.parseExternal and handed back to composeExternal on
     * save; loadProject sets it to null after a successful conversion, so the next save passes
     * null.
     */
    public Object projectData = null;

    /**
     * Set by every property change event; cleared by loadProject and by saving to the project file
     * itself. While it is false, saveProperties does not write to the project file.
     */
    public boolean modified = false;

    /**
     * Tracks whether this model is registered as its own listener, so that loadProject can
     * re-register after initialize() removed it without registering it twice.
     */
    public boolean listening = false;

    /**
     * Shared by all models; it converts between the project file text and a property set.
     */
    public static final ProjectFileExternalizer externalizer = new ProjectFileExternalizer();

    /**
     * System path separator, for example ":" on Unix-like systems, used to split path strings in
     * the three *RootsFromPath methods.
     */
    public String pathSeparator = System.getProperties ().getProperty
                                   ("path.separator");

    /**
     * Maps each file that findRoot has resolved, whether a root directory or any file below one,
     * to its root; this covers files inside roots, not only the root locations.
     */
    public Hashtable rootByFile = new Hashtable();

    /**
     * Creates new empty object
     */
    public ProjectModel()
    {
        // Registered with the global file manager so that a renamed or deleted file is dropped
        // from the cache; only the entry for that exact file is removed, not entries for files
        // below a renamed directory.
        VirtualFileAdapter listener = new VirtualFileAdapter()
            {
                public final ProjectModel owner = ProjectModel.this;

                public void propertyChanged (VirtualFileEvent event)
                {
                    if ("fullName".equals (event.getPropertyName()))
                    {
                        // remove record from hash table.
                        owner.rootByFile.remove (event.getVirtualFile());
                    }
                }

                public void virtualFileDeleted (VirtualFileEvent event)
                {
                    // remove record from hash table.
                    owner.rootByFile.remove (event.getVirtualFile());
                }
            };

        VirtualFileAccess.getVirtualFileManager()
        .addAllVirtualFileListener (listener);
    }

    /**
     * Creates new project, which logically corresponds with the file passed.
     *
     * @param   file  the file associated with the project being created.
     *                The project file itself may not exist.
     */
    public ProjectModel (VirtualFile file)
    throws IOException
    {
        // Registers the file-rename listener first; the own-listener registration below comes
        // before writeProjectProperties, so every property written from here on raises
        // propertyChange and marks the model modified.
        this();
        // set up the internal model
        this.projectFile = file;

        // complete setup of our listener
        addPropertyChangeListener (this);
        // mark the listener as registered
        listening = true;
        // "Project.Language" is read only after this call, so any value it writes is seen by the
        // checks below.
        ProjectConfigHelper.writeProjectProperties (this);

        String language = getProjectProperty ("Language", null);

        // we add some default roots
        // add java/cpp global stuff
        if (PropertyUtil.getBoolean (ConfigAccess.getConfig().getProperty ("project.new.includeStandardLibraries",
                                     null), false))
        {
            if ("java".equals (language))
            {
                String libraryPattern =
                    ConfigAccess.getConfig().getProperty ("project.new.standardLibraries", "");
                System.getProperty ("path.separator");
                // Each class path entry that matches one of the configured library names, or
                // rt.jar, becomes an import root.
                loadRootsFromPath (
                    System.getProperty ("java.class.path"),
                    new StandardLibraryPredicate (libraryPattern));
            }
            else if ("cpp".equals (language))
            {
                String standardPaths =
                    ConfigAccess.getConfig().getProperty ("project.new.standardPaths", null);
                System.getProperty ("path.separator");
                // standardPaths may be null, in which case loadRootsFromPath returns at once;
                // every existing entry is accepted.
                loadRootsFromPath (
                    standardPaths,
                    new AcceptAllPredicate());
            }
        }
        // add java specific stuff
        if ("java".equals (language) && PropertyUtil.getBoolean (ConfigAccess.getConfig().getProperty ("project.new.includeComponents",
                                     null), false))
        {
            // addRoot(String) expands macros in the configured path; the setters below write
            // "Project.Root.N.*" keys through the root's prefixed property view.
            ProjectRoot defaultRoot = addRoot (ConfigAccess.getConfig()
                                               .getProperty ("project.new.components", null));
            defaultRoot.setAccess ("import");
            defaultRoot.setPackagePrefix ("");
            defaultRoot.setProperty ("component", "");
        }

        // Defaults are added before loading on purpose: copyPropertiesFrom deletes every current
        // key that the file lacks, so a default root whose "Project.Root.N" key is missing from
        // the file gets a null write, and propertyChange then detaches it. The file's contents
        // therefore replace the defaults.
        if (file.exists())
        {
            loadProject (file);
        }
    }

    public ProjectRoot addRoot (VirtualFile file)
    {
        // An index of -1 appends the root at the end of the array and writes its properties.
        return addRootAt (file, -1, true);
    }

    public ProjectRoot addRootAt (VirtualFile file, int index, boolean init)
    {
        // The stored location uses macro form and system-neutral separators, so the project file
        // stays portable; the file object itself is kept resolved.
        String location = FileName.toSystemNeutral (ProjectConfigHelper.toMacroPath (file.getCanonicalURL(), this));
        return addRootNamed (file, location, index, init);
    }

    /**
     * With index >= 0, an existing root object in that slot is reused; otherwise a new root is
     * created there. The array is padded with nulls as needed: with size 2 and index 4, setSize(5)
     * leaves slots 2 and 3 null. A negative index appends at the end.
     */
    public ProjectRoot addRootNamed (VirtualFile file, String name, int index, boolean init)
    {
        ProjectRoot root = null;
        if (index >= 0)
        {
            /*
              If a IProjectRoot at index is not null, use this IProjectRoot.
              Otherwize create a new one.
            */
            if (roots.size() > index && roots.at (index) != null)
                root = (ProjectRoot)roots.at (index);
            else
                root = createRoot (file, index);

            /*
              Resize "roots" if needed.
            */
            if (roots.size() <= index)
                roots.setSize (index + 1);
            roots.put (index, root);
        }
        else  // if index < 0, add IProjectRoot at the end of roots list.
        {
            // Passing the current size makes the new root's property prefix "Project.Root.<size>."
            // match the slot that pushBack fills.
            root = createRoot (file, roots.size());
            roots.pushBack (root);
        }
        if (init)
        {
            // Writing this key raises propertyChange with a null old value; because the slot
            // already holds the root, the handler does not add it a second time.
            putProperty ("Project.Root."
                         + Integer.toString (indexOfRoot (root)), name);
            ProjectConfigHelper.writeRootProperties (this, index);
        }
        // A new root can be a closer match for files already cached, so the cache is reset.
        onRootAdded (root);

        return root;
    }

    public ProjectRoot addRoot (String name)
    {
        // The property keeps the macro form in name, and only the expanded form is used to locate
        // the file.
        String file = ProjectConfigHelper.expandMacros (name);
        return addRootNamed (VirtualFileAccess.getVirtualFile (file), name, -1, true);
    }

    /**
     * Syncs this set to the given one in three passes over name sets. Names only here are deleted,
     * names only there are added, and shared names are rewritten even when equal. Example: current
     * {a=1,b=2} and new {b=3,c=4} deletes a, adds c, rewrites b, and returns true. A shared name
     * whose current value is null never counts as a change.
     */
    public boolean copyPropertiesFrom (IProperties properties)
    {
        HashSet oname = new HashSet();
        for (Enumeration e = propertyNames(); e.hasMoreElements();)
            oname.add (e.nextElement());

        HashSet nname = new HashSet();
        for (Enumeration e = properties.propertyNames(); e.hasMoreElements();)
            nname.add (e.nextElement());

        boolean changed = false;
        // Removals run first, so root slots whose keys vanish are detached before any new keys are
        // processed.
        for (Enumeration e = oname.difference (nname).elements(); e.hasMoreElements();)
        {
            changed = true;
            putProperty ( (String) e.nextElement(), null);
        }

        for (Enumeration e = nname.difference (oname).elements(); e.hasMoreElements();)
        {
            changed = true;
            String name = (String) e.nextElement();
            putProperty (name, properties.getProperty (name, null));
        }

        for (Enumeration e = nname.intersection (oname).elements(); e.hasMoreElements();)
        {
            String name = (String) e.nextElement();
            String value = getProperty (name, null);
            if (value != null && !value.equals (properties.getProperty (name, null)))
                changed = true;
            putProperty (name, properties.getProperty (name, null));
        }
        return changed;
    }

    /**
     * Finds project IProjectRoot, which possibly contains @c file.
     *
     * @param   file   the file to look for
     * @return  the ProjectRoot instance, which is likely to contain the file
     */
    public final ProjectRoot findRoot (VirtualFile file)
    {
        // Verifies a cached hit: a root no longer in the array is dropped from the cache and the
        // lookup is done again.
        ProjectRoot probableRoot = null;

        // try to get value from the rootByFile hash table.
        probableRoot = (ProjectRoot) rootByFile.get (file);
        if (probableRoot != null)
        {
            if (indexOfRoot (probableRoot) >= 0)
                return probableRoot;
            else
                rootByFile.remove (file);
        }
        // try to find a proper root for file
        for (Enumeration e = roots(); e.hasMoreElements();)
        {
            // There is no break, so the last match wins; roots() yields import roots last, so an
            // import root at the same file takes precedence.
            ProjectRootImpl root = (ProjectRootImpl) e.nextElement();
            if (root.getVirtualFile().equals (file))
                probableRoot = root;
        }
        // try to find root containing parent directory
        if (probableRoot == null)
        {
            VirtualFile parent = file.getParent();
            if (parent == null || parent.equals (file))
                return null;
            // Walks up the parents until a root matches or the top is reached. Example: for
            // /p/src/a/B.java with a root at /p/src, the calls recurse through a and src, and all
            // three files are cached to that root.
            probableRoot = findRoot (parent);
        }
        // if new probable root was found
        if (probableRoot != null)
            rootByFile.put (file, probableRoot);

        return probableRoot;
    }

    /**
     * Gets the (actually, the first) project IProjectRoot with write access.
     *
     * @return  the default IProjectRoot
     */
    public ProjectRoot getDefaultRoot()
    {
        // Returns the first root with access "writable" in roots() order (non-import roots first),
        // or null when there is none.
        ProjectRoot defaultRoot = null;
        for (Enumeration e = roots(); e.hasMoreElements();)
        {
            ProjectRoot root = (ProjectRoot) e.nextElement();
            if (root.getAccess().equals ("writable"))
            {
                defaultRoot = root;
                break;
            }
        }
        return defaultRoot;
    }

    /**
     * Retrieves projectFile's containing directory.
     *
     * @return  the directory containing project file.
     */
    public VirtualFile getProjectDirectory()
    {
        // Null when no project file has been set yet.
        return projectFile != null ? projectFile.getParent() : null;
    }

    public String getProjectProperty (String property)
    {
        // Prefixes the name with "Project."; for example, "Version" reads "Project.Version".
        return getProperty ("Project." + property, null);
    }

    public String getProjectProperty (String property, String def)
    {
        return getProperty ("Project." + property, def);
    }

    public IProperties getProperties()
    {
        // The model is itself the property set, so changes made through the returned object reach
        // propertyChange.
        return ProjectModel.this;
    }

    public ProjectRoot getRoot (VirtualFile file)
    {
        // Exact file match only: unlike findRoot, there is no parent walk and no cache.
        for (Enumeration e = roots(); e.hasMoreElements();)
        {
            ProjectRoot root = (ProjectRoot) e.nextElement();
            if (root.getVirtualFile().equals (file))
                return root;
        }
        return null;
    }

    /** Gets the user properties, i.e. those prefixed with "Params.".
     */
    public final IProperties getUserProperties()
    {
        // The view's names come without the prefix, as detachRoot's use of the same kind of filter
        // shows when it puts the prefix back.
        return new FilteredNameProperties (this,
                                           new PrefixFilter ("Params.", true));
    }

    public VirtualFile getVirtualFile()
    {
        return projectFile;
    }

    public boolean hasRoot (VirtualFile file)
    {
        return getRoot (file) != null;
    }

    public boolean hasRootsFromPath (String path, UnaryPredicate predicate)
    {
        // Returns true as soon as one accepted entry is already a root; a null path yields false.
        if (path == null)
            return false;

        for (Enumeration e = new StringTokenizer (path, pathSeparator); e.hasMoreElements();)
        {
            String pathName = (String) e.nextElement();
            if (predicate.execute (pathName) && hasRoot (VirtualFileAccess.getVirtualFile (pathName)))
                return true;
        }
        return false;
    }

    /**
     * Finds the position of the requested IProjectRoot in the list of configured roots.
     * If the IProjectRoot is not found -1 is returned.
     */
    public int indexOfRoot (ProjectRoot root)
    {
        for (int i = 0; i < roots.size(); i++)
        {
            // Null slots left by detachRoot are skipped, so a removed root yields -1.
            if (roots.at (i) != null && roots.at (i).equals (root))
                return i;
        }
        return -1;
    }

    /**
     * Remove all data from this project model, make it like after the
     * constructor was invoked
     */
    public void initialize()
    {
        // Roots are detached before the array is cleared, and the listener is removed before
        // clear(). As a result, deleting the properties does not fire root deletions back into the
        // emptied model.
        projectFile = null;
        projectData = null;
        // detach project roots from model
        for (Enumeration rootEnum = roots.elements(); rootEnum.hasMoreElements();)
        {
            ProjectRootImpl root = (ProjectRootImpl) rootEnum.nextElement();
            if (root != null)
            {
                root.attach (null, null);
            }
        }
        roots.clear();
        rootByFile.clear();
        modified = false;
        removePropertyChangeListener (this);
        listening = false;
        clear();
    }

    /**
     * Loads the project properties from project file.
     *
     * @param   file  project file to load
     * @return  <code>true</code> if the project file was updated, <code>false</code> otherwize
     */
    public boolean loadProject (VirtualFile file)
    throws IOException
    {
        // re-attach the listener if it was detached by initialize()
        if (!listening)
        {
            // Must come before the copy below, because the root objects are built only through
            // propertyChange events.
            addPropertyChangeListener (this);
            listening = true;
        }

        // load the data into a temporary property set
        IProperties tmpProperties = new DictionaryProperties();
        Reader reader = null;

        // The reader is closed even if parseExternal throws.
        reader = file.getReader (this);
        try
        {
            // Parsing into a separate set lets copyPropertiesFrom touch only the keys that differ,
            // so roots whose entries are unchanged keep their objects.
            projectData = externalizer.parseExternal (reader, tmpProperties);
        }
        finally
        {
            reader.close();
        }

        // copy the data into this model
        copyPropertiesFrom (tmpProperties);

        // in case the load is ok, do not set the modified flag
        modified = false;

        // plugin updater for old project properties
        boolean updated = false;

        // Conversion is checked only when parsing returned data.
        if (projectData != null)
        {
            // A null or non-empty version runs the checker; only an explicitly empty version skips
            // it.
            String version = getProjectProperty ("Version");

            // update old project files and keep a backup copy of the original
            if (version == null || version.length() > 0)
            {
                ProjectFileChecker updater = new ProjectFileChecker (this, this, file);
                // A true result means the model was converted in memory, so it is marked modified
                // and will be saved in the new form.
                if (updater.convert())
                {
                    projectData = null;
                    // mark modified
                    modified = true;

                    // backup
                    String name = file.getShortName();
                    // The backup sits next to the file with "~" in front of its name; "app.tpr",
                    // for example, becomes "~app.tpr". It copies the file as it currently is on
                    // disk.
                    VirtualFile backupfile = VirtualFileAccess.getVirtualFile (file
                                                                               .getParent(), "~" + name);
                    BufferedInputStream is = new BufferedInputStream (file
                                                                      .getInputStream (this));
                    try
                    {
                        BufferedOutputStream os = new BufferedOutputStream (backupfile
                                                                            .getOutputStream (this));
                        try
                        {
                            int bytes = 0;
                            // Copies one byte at a time through the buffers; read() returns -1 at
                            // the end of the stream.
                            int data = is.read();
                            while (data >= 0)
                            {
                                os.write (data);
                                data = is.read();
                            }
                        }
                        finally
                        {
                            // The nested finally blocks close the output and then the input, even
                            // when the copy fails.
                            os.close();
                        }
                    }
                    finally
                    {
                        is.close();
                    }
                    updated = true;
                }
            }
        }

        // A read-only file is not left marked modified, since it could not be saved anyway.
        if (modified)   // keep the modified flag only if the file can be written
            modified = file.isWritable();
        return updated;
    }

    public void loadRootsFromPath (String path, UnaryPredicate predicate)
    {
        if (path == null)
            return;
        // StringTokenizer skips empty entries, so "a.jar::b.jar" yields two names.
        for (Enumeration en = new StringTokenizer (path, pathSeparator); en.hasMoreElements(); )
        {
            String pathName = (String) en.nextElement();
            if (!predicate.execute (pathName))
                continue;

            VirtualFile pathEntry = VirtualFileAccess.getVirtualFile (pathName);

            // do not add path entries multiple times
            if (!hasRoot (pathEntry) && pathEntry.existsPhysical())
            {
                ProjectRoot root = addRoot (pathEntry);
                root.setAccess ("import");
                root.setProperty ("package_prefix", ProjectConfigHelper.getPackageName (root));
            }
        }
    }

    public ProjectRoot createRoot (VirtualFile file, int index)
    {
        ProjectRoot root = null;

        // check if IProjectRoot is already created
        for (Enumeration e = roots(); e.hasMoreElements();)
        {
            ProjectRoot tmp = (ProjectRoot) e.nextElement();
            if (tmp.getVirtualFile().equals (file))
            {
                root = tmp;
                break;
            }
        }
        // remove IProjectRoot if present
        if (root != null)
        {
            removeRoot (root);
        }

        // create a new one
        root = new ProjectRootImpl (this, file,
                                            new FilteredNameProperties (this,
                                                                        new PrefixFilter ("Project.Root."
                                                                                          + Integer.toString (index) + ".", true)));
        // Defaults to "skip" so that getAccess() is never null for callers such as getDefaultRoot.
        if (root.getAccess() == null)
            root.setAccess ("skip");

        return root;
    }

    /**
     * Hook called with the name stripped of "Project."; it does nothing here.
     */
    public void onProjectProperty (String name,
                                      String oldValue,
                                      String newValue)
    {
    }

    /**
     * Every event sets modified, whatever the property name.
     */
    public void propertyChange (PropertyChangeEvent e)
    {
        // mark as modified
        modified = true;

        String name = e.getPropertyName();
        if (name.startsWith ("Project.Root."))
        {
            String oldValue = (String)e.getOldValue();
            String newValue = (String)e.getNewValue();
            // Splits the key: "Project.Root.3" gives index 3 and no sub-property,
            // "Project.Root.3.access" gives index 3 and "access", and "Project.Root.x" fails to
            // parse, leaving -1, so the event is logged and ignored.
            int start = "Project.Root.".length();
            int end = name.indexOf (".", start);
            String rootProp = (end >= 0) ? name.substring (end + 1) : null;
            int rootIndex = -1;
            try
            {
                rootIndex = Integer.parseInt (name.substring (start, end >= 0 ? end : name.length()));
            }
            catch (NumberFormatException ex) { }

            if (rootIndex < 0)
            {
                if (ProjectTrace.projectWarningEnabled)
                {
                    Diagnostic.trace ("Project.warning", "Wrong syntax of the property name: " + name);
                }

                return;
            }

            ProjectRoot root = null;
            if (roots.size() > rootIndex)
                root = (ProjectRoot)roots.at (rootIndex);

            // the root location itself is changed
            if (rootProp == null)
            {
                // The value is stored in neutral form with macros, so it is converted and expanded
                // before being resolved.
                if (newValue != null)
                    newValue = ProjectConfigHelper.expandMacros (FileName.fromSystemNeutral (newValue));

                // a root was deleted
                if (oldValue != null && newValue == null)
                {
                    // Detached without rewriting properties, because this change came from the
                    // properties.
                    if (root != null)
                        detachRoot (root, false);
                }     // a new root was added
                else if (oldValue == null && newValue != null)
                {
                    // Adds the root only when the slot is empty, which skips the event that
                    // addRootNamed causes with its own write. A relative path is resolved against
                    // the project file's directory.
                    if (root == null)
                    {
                        boolean isAbsolute = VirtualFileAccess.getVirtualFileManager()
                                             .isAbsolutePath (newValue);
                        addRootNamed (isAbsolute ? VirtualFileAccess.getVirtualFile (newValue) :
                                      VirtualFileAccess.getVirtualFile (getVirtualFile()
                                                                        .getParent(), newValue), newValue, rootIndex,
                                      false);
                    }
                }
                else   // oldValue != null && newValue != null
                {
                    if (ProjectTrace.projectErrorEnabled)
                        Diagnostic.assert_ ("Project.error", "Root must be present", root != null);
                    // check if the root path is changed.
                    boolean isAbsolute = VirtualFileAccess.getVirtualFileManager()
                                         .isAbsolutePath (newValue);
                    // Relocation uses init false so that the key is not written back, which would
                    // raise another event.
                    VirtualFile file = isAbsolute ? VirtualFileAccess.getVirtualFile (newValue) :
                                       VirtualFileAccess.getVirtualFile (getVirtualFile().getParent(), newValue);
                    if (oldValue != null && !file.equals (root.getVirtualFile()))
                        relocateRoot (root, file, false);
                }
            }
            else if (root != null && (oldValue == null || !oldValue.equals (newValue)))
            {
                // A sub-property change is forwarded only for an existing root and only when the
                // value really changed; a null old value counts as a change.
                onRootProperty (root, rootProp, oldValue, newValue);
            }
        }
        else if (name.startsWith ("Project."))
        {
            onProjectProperty (name.substring ("Project.".length()),
                               (String)e.getOldValue(),
                               (String)e.getNewValue());
        }
    }

    public void removeRoot (ProjectRoot root)
    {
        // Unlike the event path, this also deletes the root's key and all of its sub-keys.
        detachRoot (root, true);
    }

    /**
     * Detaches IProjectRoot from Model.
     *
     * @param   root  the IProjectRoot to remove from project model
     */
    public void detachRoot (ProjectRoot root, boolean init)
    {
        if (ProjectTrace.projectErrorEnabled)
            Diagnostic.assert_ ("Project.error", "Incorrect parameter",  root != null);

        int rootIndex = indexOfRoot (root);
        if (rootIndex < 0)
            return;

        // The slot is set to null rather than removed, so the other roots keep their indices and
        // stay aligned with their "Project.Root.N" keys.
        roots.put (rootIndex, null);

        if (init)
        {
            // delete old root sub properties
            String rootName = "Project.Root." + Integer.toString (rootIndex);
            FilteredNameProperties rootProps = new FilteredNameProperties (this, new PrefixFilter (rootName
                                               + ".", true));
            // Names are copied out first, so that deleting properties does not disturb the
            // enumeration over the live view.
            Vector propertyNames = new Vector();
            for (Enumeration e = rootProps.propertyNames(); e.hasMoreElements();)
                propertyNames.addElement (e.nextElement());
            for (Enumeration e = propertyNames.elements(); e.hasMoreElements();)
            {
                String propertyName = rootName + "." + (String) e.nextElement();
                putProperty (propertyName, null);
            }

            // delete
            putProperty (rootName, null);
        }

        // tell to the root it is deleted.
        ProjectRootImpl rootImpl = (ProjectRootImpl) root;
        // The root is re-attached with only its file while onRootRemoved runs, then detached
        // completely.
        rootImpl.attach (root.getVirtualFile(), null);
        onRootRemoved (root);
        rootImpl.attach (null, null);
    }

    public synchronized void onRootAdded (ProjectRoot root)
    {
        // Cached mappings may point at roots that are now shadowed or gone, so the whole cache is
        // dropped.
        rootByFile.clear();
    }

    /**
     * Hook for changes to root sub-properties; it does nothing here.
     */
    public void onRootProperty (ProjectRoot root,
                                   String property,
                                   String oldValue,
                                   String newValue)
    {
    }

    public synchronized void onRootRemoved (ProjectRoot root)
    {
        rootByFile.clear();
    }

    public final Enumeration roots()
    {
        // Two passes over the array give non-import roots first and import roots second; null
        // slots map to null in both filters, just as roots of the other kind do.
        return new SequenceEnumeration (
            new FilterEnumeration (roots.elements(), new NonImportRootFilter()),
            new FilterEnumeration (roots.elements(), new ImportRootFilter()));
    }

    /**
     * Saves project model into project file.
     *
     * @param file project file where to store the properties
     */
    public void saveProperties (VirtualFile file)
    throws IOException
    {
        if (ProjectTrace.projectFatalEnabled)
            Diagnostic.assert_ ("Project.fatal", "File must not be null", file != null);

        // only store if the model is modified

        if (file.equals (projectFile) && !modified)
            return;

        // check if file is read only
        if (file.existsPhysical() && !file.isWritable())
        {
            // An existing read-only file produces a message of level 3 and a return without an
            // exception, and modified stays set.
            String msg = "Cannot save project, file is read only: "
                         + file.getCanonicalURL();
            IdeMessageManagerAccess.printMessage (3,
                                                  msg);
            return;
        }

        Writer writer = file.getWriter (this);
        try
        {
            externalizer.composeExternal (writer, projectData, this);
        }
        finally
        {
            writer.close();
        }

        // only unset the modified flag when the file matches the VirtualFile of this Project
        modified = (file.equals (projectFile)) ? false : modified;
    }

    public void setProjectProperty (String property, String value)
    {
        // Goes through putProperty, so the change raises propertyChange and is routed to
        // onProjectProperty.
        putProperty ("Project." + property, value);
    }

    public void relocateRoot (ProjectRoot root, VirtualFile newLocation, boolean init)
    {
        // This check comes first, so the change event that follows a property write (with the same
        // file) ends here or earlier.
        if (newLocation.equals (root.getVirtualFile()))
            return;

        ((ProjectRootImpl) root).relocate (newLocation);

        if (init)
        {
            // Writes the new location as a macro path in neutral form; the event it raises finds
            // the root already at that file and does nothing more.
            String name = ProjectConfigHelper.toMacroPath (root.getVirtualFile().getCanonicalURL(), this);
            putProperty ("Project.Root." + indexOfRoot (root),
                         FileName.toSystemNeutral (name));
        }
    }

    /**
     * Re-sets the file associated with this project, relocating the roots
     * that lie under the old project directory.
     */
    public void setVirtualFile (VirtualFile file)
    {
        // Marks the model modified without checking whether the file actually changed.
        modified = true;

        if (getVirtualFile() != null)
        {
            // relocate sources
            for (Enumeration e = roots(); e.hasMoreElements();)
            {
                ProjectRootImpl root = (ProjectRootImpl) e.nextElement();

                // Roots under the old project directory move to the same relative path under the
                // new one: with the old file /a/p.tpr and a root at /a/src, a new file /b/p.tpr
                // moves the root to /b/src. Their "Project.Root.N" keys are not rewritten.
                if (getVirtualFile().getParent().isAncestorOf (root.getVirtualFile()))
                {
                    String newPath = root.getVirtualFile().getNameRelativeTo (getVirtualFile()
                                     .getParent());
                    root.relocate (VirtualFileAccess.getVirtualFile (file.getParent(), newPath));
                }
            }
        }
        // Assigned last, because the loop above uses getVirtualFile() as the old location.
        projectFile = file;
    }

    public void unloadRootsFromPath (String path, UnaryPredicate predicate)
    {
        if (path == null)
            return;

        // Only roots of access "import" whose file matches an accepted entry are removed; other
        // roots at the same file are kept.
        for (Enumeration e = new StringTokenizer (path, pathSeparator); e.hasMoreElements();)
        {
            String pathName = (String) e.nextElement();
            if (!predicate.execute (pathName))
                continue;

            VirtualFile pathEntry = VirtualFileAccess.getVirtualFile (pathName);

            // only import roots are removed
            if (hasRoot (pathEntry))
            {
                ProjectRoot projectRoot = getRoot (pathEntry);
                if ("import".equals (projectRoot.getAccess ()))
                    removeRoot (projectRoot);
            }
        }
    }
}
