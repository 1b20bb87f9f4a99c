/*
 * Registers itself as the VCS provider registry and manages one active provider type, whose ID
 * comes from the vcs.provider.class preference and is looked up in providerTypes. The manager
 * becomes valid in initialize, which needs the license.vcs feature, and stops in close; isActive
 * also needs the provider registered and initialized. Preference listeners switch source control
 * on and off, change provider and rebuild commands, and project open and close handlers can run
 * getFiles or checkInFiles. A file listener turns renames of controlled files into a removal plus
 * an addition.
 */
package unnamed;

import COM.objectspace.jgl.UnaryFunction;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.window.IdeWindowManagerAccess;
import com.cyrenia.openapi.vcs.VcsProvider;
import com.cyrenia.openapi.vcs.VcsProviderException;
import com.cyrenia.openapi.vcs.VcsProviderRegistry;
import com.cyrenia.openapi.vcs.VcsProviderRegistryAccess;
import com.cyrenia.openapi.vcs.VcsProviderType;
import com.cyrenia.together.component.ide.license.IdeLicenseAccess;
import com.cyrenia.together.service.application.Application;
import com.cyrenia.together.service.application.ApplicationAccess;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileAccess;
import com.cyrenia.together.service.io.VirtualFileAdapter;
import com.cyrenia.together.service.io.VirtualFileEvent;
import com.cyrenia.together.service.io.enum_.VirtualFileEnumeration;
import com.cyrenia.together.service.io.enum_.VirtualFileEnumerationAdapter;
import com.cyrenia.together.service.project.ProjectAccess;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class VcsManager implements VcsSupport, VcsProviderRegistry {
    /**
     * IDs whose ProviderInvalidationTask is queued but has not finished; key and value are the
     * same ID, and the task removes its entry when done.
     */
    public Hashtable pendingInvalidations;
    /**
     * Canonical URL of an unstable directory reported as about to be renamed; while it is set,
     * further rename queries are ignored, and it is cleared once the rename of that directory
     * itself arrives.
     */
    public String renamingDirectoryUrl;
    /**
     * ID of the active provider type, read from vcs.provider.class; getActiveProviderType looks it
     * up in providerTypes, so it only finds a type registered under that same ID.
     */
    public String providerClassName;
    public CommandRegistry commandRegistry;
    public VcsRootManager rootManager;
    /**
     * Registered provider types keyed by getID; registering a second type with the same ID
     * replaces the first.
     */
    public Hashtable providerTypes;
    public VcsProviderRegistryAccess registryAccess;
    public ProjectSettings preferences;
    /**
     * Set by initialize after the license check and cleared by close; isValid returns it.
     */
    public boolean enabled;
    public EventHub eventHub;
    /**
     * ID of an invalidation that arrived while a project was opening or closing; only the latest
     * such ID is kept, and the opened handler applies and clears it.
     */
    public String pendingProviderId;

    /**
     * The manager starts disabled; in the code shown here, initialize is reached through a script
     * manager event or through srccontrol.enabled turning on.
     */
    public VcsManager() {
        super();
        this.pendingInvalidations = new Hashtable();
        this.renamingDirectoryUrl = null;
        this.providerClassName = null;
        this.commandRegistry = null;
        this.rootManager = null;
        this.providerTypes = new Hashtable();
        this.registryAccess = null;
        this.preferences = null;
        this.enabled = false;
        this.eventHub = null;
        this.pendingProviderId = null;
        // Command queries, validators and defaults are registered before any provider or command
        // is built: at start, by VcsQueriesAddin.
        this.registryAccess = new VcsProviderRegistryAccess() {
            {
                // makes this manager the global provider registry
                VcsProviderRegistryAccess.setRegistry(VcsManager.this);
            }
        };
        this.rootManager = new VcsRootManager();
        this.commandRegistry = new CommandRegistry();
        ScriptServiceHolder.getScriptManager().addListener(new ModuleEventListener() {
            public void onModuleEvent(ModuleEvent event) {
                // Script manager events re-run initialize whenever source control is enabled and
                // not yet active.
                if (preferences.getBoolean("srccontrol.enabled") && !isActive()) {
                    initialize();
                }
            }
        });
        this.preferences = new ProjectSettings();
        this.eventHub = new EventHub();
        new DefaultVcsUiFactory();
        // Turning source control off closes a valid manager; turning it on initializes an invalid
        // one and, when no open or close is in progress and the provider is ready, registers
        // commands and syncs the roots of an open project.
        this.preferences.addChangeListener("srccontrol.enabled", new UnaryFunction() {
            public Object execute(Object value) {
                if (isValid() && !preferences.getBoolean("srccontrol.enabled")) {
                    close();
                } else if (!isValid() && preferences.getBoolean("srccontrol.enabled")) {
                    initialize();
                    if (!preferences.isOpening() && !preferences.isClosing() && isProviderReady()) {
                        commandRegistry.registerCommands(getActiveProviderType());
                        if (ProjectAccess.getProject().isOpen()) {
                            rootManager.syncRoots();
                        }
                    }
                }
                return null;
            }
        });
        this.preferences.addChangeListener("vcs.provider.class", new UnaryFunction() {
            public Object execute(Object value) {
                // While the manager is not valid nothing happens here; the next initialize reads
                // the new provider ID from the preferences itself.
                if (isValid()) {
                    rootManager.disposeProjects();
                    commandRegistry.clearCommands();
                    // This must run before providerClassName is reassigned, since it finds the old
                    // provider type through that field.
                    uninitializeProvider();
                    providerClassName = preferences.getString("vcs.provider.class");
                    initializeProvider(preferences.getBoolean("vcs.option.defaultOffline"));
                    if (!preferences.isOpening() && !preferences.isClosing() && isProviderReady()) {
                        commandRegistry.registerCommands(getActiveProviderType());
                        if (ProjectAccess.getProject().isOpen()) {
                            rootManager.syncRoots();
                        }
                    }
                }
                return null;
            }
        });
        // command options changed: rebuild the command set
        final UnaryFunction commandOptionsListener = new UnaryFunction() {
            public Object execute(Object value) {
                // Clearing before re-registering leaves only the commands built with the new
                // options; with no ready provider the old commands stay.
                if (isProviderReady()) {
                    commandRegistry.clearCommands();
                    commandRegistry.registerCommands(getActiveProviderType());
                }
                return null;
            }
        };
        // The same listener instance serves all three option keys.
        this.preferences.addChangeListener("srccontrol.alwaysCheckout", commandOptionsListener);
        this.preferences.addChangeListener("vcs.cmdoption.recursive", commandOptionsListener);
        this.preferences.addChangeListener("vcs.cmdoption.comment", commandOptionsListener);
        this.preferences.setOpenedHandler(new UnaryFunction() {
            public Object execute(Object value) {
                // Only Boolean.TRUE counts as a completed open; FALSE, null or any other value is
                // handled as a close.
                boolean opened = Boolean.TRUE.equals(value);
                // Projects and commands are dropped after both opens and closes; commands come
                // back below when the provider is ready, but roots are synced only after an open.
                rootManager.disposeProjects();
                commandRegistry.clearCommands();
                // apply an invalidation that was postponed while the project was opening or closing
                if (pendingProviderId != null) {
                    VcsProviderType providerType = getProviderType(pendingProviderId);
                    if (providerType != null) {
                        providerType.invalidateAllProviders();
                    }
                    if (pendingProviderId != null && pendingProviderId.equals(getProviderClassName())) {
                        rootManager.disposeProjects();
                        commandRegistry.clearCommands();
                    }
                }
                if (isProviderReady()) {
                    commandRegistry.registerCommands(getActiveProviderType());
                    if (opened) {
                        // Saving first means syncRoots runs against files whose edits are already
                        // written.
                        if (VirtualFileAccess.getVirtualFileManager().getUnsavedFiles().hasMoreElements()) {
                            IdeAccess.getIdeManager().saveAll();
                        }
                        rootManager.syncRoots();
                    }
                }
                // The postponed ID is cleared whether or not a provider type was found for it.
                pendingProviderId = null;
                // With srccontrol.openProjectAction.getFiles on, an opened project runs getFiles
                // over the directory of each versioned project collected by getUpdateStatus, and
                // then the file manager checks the physical structure.
                if (isActive() && opened && preferences.getBoolean("srccontrol.openProjectAction.getFiles")) {
                    VcsCommand command = findRevision("getFiles");
                    if (command != null && command.isEnabled()) {
                        if (VirtualFileAccess.getVirtualFileManager().getUnsavedFiles().hasMoreElements()) {
                            IdeAccess.getIdeManager().saveAll();
                        }
                        VcsFileResolver operation = getUpdateStatus(command);
                        operation.setOption(4, Boolean.TRUE);
                        if (operation.isApplicable()) {
                            operation.execute();
                        }
                        VirtualFileAccess.getVirtualFileManager().checkPhysicalStructure();
                    }
                }
                return null;
            }
        });
        this.preferences.setOpenQueryHandler(new UnaryFunction() {
            public Object execute(Object value) {
                // A null or TRUE value does nothing; FALSE with
                // srccontrol.closeProjectAction.checkInFiles on runs checkInFiles over each
                // versioned project directory, after saving any unsaved files.
                if (value != null && !((Boolean) value).booleanValue()
                        && preferences.getBoolean("srccontrol.closeProjectAction.checkInFiles")) {
                    VcsCommand command = findRevision("checkInFiles");
                    if (command != null && command.isEnabled()) {
                        if (VirtualFileAccess.getVirtualFileManager().getUnsavedFiles().hasMoreElements()) {
                            IdeAccess.getIdeManager().saveAll();
                        }
                        VcsFileResolver operation = getUpdateStatus(command);
                        operation.setOption(4, Boolean.TRUE);
                        operation.setOption(1, Boolean.FALSE);
                        if (operation.isApplicable()) {
                            operation.execute();
                        }
                        VirtualFileAccess.getVirtualFileManager().checkPhysicalStructure();
                    }
                }
                return null;
            }
        });
        VirtualFileAccess.getVirtualFileManager().addAllVirtualFileListener(new VirtualFileAdapter() {
            public void propertyChangeQuery(VirtualFileEvent event) {
                // Only the first unstable directory is recorded, because the check needs
                // renamingDirectoryUrl to be null; renames of plain files are not recorded here.
                if (event.getPropertyName().equals("fullName") && isActive() && renamingDirectoryUrl == null) {
                    VirtualFile virtualFile = event.getVirtualFile();
                    if (VcsLog.infoEnabled) {
                        Diagnostic.trace("vcs.info",
                                new StringBuffer("File is going to be renamed: ").append(virtualFile).toString());
                    }
                    // remember a directory being renamed so its contents are not handled file by file
                    if (virtualFile.isDirectory() && !virtualFile.isStable()) {
                        renamingDirectoryUrl = virtualFile.getCanonicalURL();
                    }
                }
            }

            public void propertyChanged(VirtualFileEvent event) {
                if (event.getPropertyName().equals("fullName") && isActive()) {
                    // The old name comes from the event's old fullName value, while
                    // event.getVirtualFile gives the file under its new name.
                    VirtualFile oldFile = VirtualFileAccess.getVirtualFile((String) event.getOldPropertyValue());
                    if (VcsLog.infoEnabled) {
                        Diagnostic.trace("vcs.info", new StringBuffer("File renamed: ").append(oldFile).toString());
                    }
                    VirtualFile newFile = event.getVirtualFile();
                    // Files under the recorded directory are skipped one by one; when the
                    // directory itself arrives, the first project whose findChild finds the new
                    // location rescans that folder and the record is cleared. Example: with /src/a
                    // recorded, renaming /src/a/B.java returns at once, while the rename of /src/a
                    // triggers the rescan.
                    if (renamingDirectoryUrl != null && (VirtualFileAccess.getVirtualFile(renamingDirectoryUrl).isAncestorOf(oldFile)
                            || renamingDirectoryUrl.equals(oldFile.getCanonicalURL()))) {
                        if (renamingDirectoryUrl.equals(oldFile.getCanonicalURL())) {
                            Enumeration projects = getSettings().getProjects();
                            while (projects.hasMoreElements()) {
                                VcsFile entry = ((VcsProject) projects.nextElement()).findChild(newFile);
                                if (entry != null) {
                                    ((VcsFolder) entry).rescan();
                                    break;
                                }
                            }
                            renamingDirectoryUrl = null;
                            return;
                        }
                        return;
                    }
                    // Precedence groups this as (parent exists and is missing on disk) or (new
                    // file is an unstable directory); either case skips the rename.
                    if (oldFile.getParent() != null && !oldFile.getParent().existsPhysical()
                            || newFile.isDirectory() && !newFile.isStable()) {
                        return;
                    }
                    VcsFile oldEntry = getSettings().findFile(new File(oldFile.getCanonicalURL()));
                    // Only files already under version control are renamed in the VCS.
                    if (oldEntry == null || !oldEntry.isControlled()) {
                        return;
                    }
                    // The rename proceeds only when this index is not -1.
                    int index = oldEntry.indexOf(new File(oldFile.getCanonicalURL()).getName());
                    VcsFile newEntry = getSettings().findFile(new File(newFile.getCanonicalURL()));
                    VcsCommand removeCommand = findRevision("removeFiles");
                    if (removeCommand != null && removeCommand.isEnabled()) {
                        VcsOperation removeOperation = processFile(oldFile, removeCommand);
                        if (oldEntry != null && oldEntry.isControlled() && removeOperation.isApplicable() && index != -1) {
                            String message;
                            // Same entry for old and new file gives a rename within one directory,
                            // a different controlled entry gives a rename across locations, and an
                            // uncontrolled or missing new entry gives a delete message.
                            if (oldEntry.equals(newEntry)) {
                                message = new StringBuffer("Rename file in Version Control\nin directory ")
                                        .append(oldEntry.getDirectory().getAbsolutePath()).append("\n")
                                        .append(oldFile.getShortName()).append(" to\n")
                                        .append(newFile.getShortName()).append(" ?").toString();
                            } else if (newEntry != null && newEntry.isControlled()) {
                                message = new StringBuffer("Rename file in Version Control:\n")
                                        .append(oldFile.getCanonicalURL()).append(" to\n")
                                        .append(newFile.getCanonicalURL()).append(" ?").toString();
                            } else {
                                message = new StringBuffer("Delete file in Version Control:\n")
                                        .append(oldFile.getCanonicalURL()).toString();
                            }
                            // srccontrol.renameAction is compared ignoring case: Push acts without
                            // asking, Ask acts only when the dialog answer is yes, and any other
                            // value does nothing.
                            boolean push = "Push".equalsIgnoreCase(preferences.getString("srccontrol.renameAction"));
                            boolean confirmed = "Ask".equalsIgnoreCase(preferences.getString("srccontrol.renameAction"))
                                    && IdeWindowManagerAccess.getWindowManager()
                                    .showOptionDialog(null, "Version control", 2, message, new String[]{"yes", "no"}, null)
                                    .equals("yes");
                            if (push || confirmed) {
                                if (VirtualFileAccess.getVirtualFileManager().getUnsavedFiles().hasMoreElements()) {
                                    IdeAccess.getIdeManager().saveAll();
                                }
                                boolean handled = false;
                                oldEntry.equals(newEntry);
                                if (!handled) {
                                    // a rename is done as a removal of the old file plus an addition of the new one
                                    removeOperation.setOption(8, Boolean.TRUE);
                                    removeOperation.setOption(3,
                                            new StringBuffer("Renamed to ").append(newFile.getShortName())
                                            .toString());
                                    // The removal runs first; the addition depends on addFiles
                                    // being present and enabled and on its operation being
                                    // applicable.
                                    removeOperation.execute();
                                    VcsCommand addCommand = findRevision("addFiles");
                                    if (addCommand != null && addCommand.isEnabled()) {
                                        VcsOperation addOperation = processFile(newFile, addCommand);
                                        if (addOperation.isApplicable()) {
                                            addOperation.setOption(1, Boolean.TRUE);
                                            addOperation.setOption(3,
                                                    new StringBuffer("Renamed from ").append(oldFile.getShortName())
                                                    .toString());
                                            addOperation.execute();
                                        }
                                    }
                                }
                                // The structure check follows every confirmed rename, whichever of
                                // the operations ran.
                                VirtualFileAccess.getVirtualFileManager().checkPhysicalStructure();
                            }
                        }
                    }
                }
            }
        });
        // Reading the ID here lets getActiveProviderType work before initialize, which reads it
        // again.
        this.providerClassName = this.preferences.getString("vcs.provider.class");
        final Application application = ApplicationAccess.getApplication();
        if (application != null) {
            // With no application object, no closing listener is added, so provider types are not
            // uninitialized at shutdown through this path.
            application.addApplicationListener(new ApplicationClosingListener());
        }
    }

    /**
     * Without the license.vcs feature it returns at once and the manager stays invalid. enabled is
     * set before initializeProvider, so the manager counts as valid even if provider
     * initialization fails; commands are registered only for a ready provider, and fireBegin is
     * sent in either case.
     */
    public void initialize() {
        if (VcsLog.enabled) {
            Diagnostic.trace("vcs.info", "initializing");
        }
        if (!IdeLicenseAccess.getBooleanFeature("license.vcs")) {
            if (VcsLog.warningEnabled) {
                Diagnostic.trace("vcs.warning", "License does not permit VCS");
            }
            return;
        }
        this.providerClassName = this.preferences.getString("vcs.provider.class");
        this.enabled = true;
        this.initializeProvider(this.preferences.getBoolean("vcs.option.defaultOffline"));
        if (this.isProviderReady()) {
            this.commandRegistry.registerCommands(this.getActiveProviderType());
        }
        this.eventHub.fireBegin();
        if (VcsLog.enabled) {
            Diagnostic.trace("vcs.info", "initialized OK");
        }
    }

    public void addListener(final StructureListener listener) {
        this.eventHub.addListener(listener);
    }

    public Enumeration getChildren() {
        return this.commandRegistry.getCommands();
    }

    /**
     * Looks a command up by name, such as getFiles, checkInFiles, removeFiles or addFiles in the
     * listeners above; callers treat a null result as the command not being available.
     */
    public VcsCommand findRevision(final String s) {
        return this.commandRegistry.getCommand(s);
    }

    public ProjectSettings getPreferences() {
        return this.preferences;
    }

    public String getProviderClassName() {
        return this.providerClassName;
    }

    /**
     * Null when no provider ID is set or no type is registered under it.
     */
    public VcsProviderType getActiveProviderType() {
        final String className = this.getProviderClassName();
        if (className != null) {
            return this.getProviderType(className);
        }
        return null;
    }

    /**
     * The root manager doubles as the file lookup; getFileLookup returns the same object.
     */
    public VcsFileLookup getSettings() {
        return this.rootManager;
    }

    /**
     * Delegates to the active type's getValidProjectName; null when there is no active type or it
     * throws VcsProviderException.
     */
    public String buildCommand(final String s, final File file, final File file2) {
        final VcsProviderType providerType = this.getActiveProviderType();
        if (providerType != null) {
            try {
                return providerType.getValidProjectName(s, file, file2);
            }
            catch (VcsProviderException ex) {}
        }
        return null;
    }

    public VcsProviderType getProviderType(final String s) {
        return (VcsProviderType) this.providerTypes.get(s);
    }

    /**
     * unInitialize runs before initialize on the active type. VcsProviderException is traced and
     * logged through VcsLog, any other Throwable is only traced when logging is on, and nothing
     * propagates; callers see a failure only through isProviderReady.
     */
    private void initializeProvider(final boolean offline) {
        final VcsProviderType providerType = this.getActiveProviderType();
        if (providerType != null) {
            if (VcsLog.enabled) {
                Diagnostic.assert_("vcs.fatal", "Must be uninitialized", !providerType.isInitialized());
            }
            providerType.unInitialize();
            try {
                providerType.initialize();
                if (VcsLog.enabled) {
                    Diagnostic.trace("vcs.info", new StringBuffer().append("Initialized provider: ").append(providerType.getID()).toString());
                }
                if (VcsLog.enabled) {
                    Diagnostic.assert_("vcs.fatal", "Provider is not initialized", providerType.isInitialized());
                }
            }
            catch (VcsProviderException ex) {
                if (VcsLog.enabled) {
                    Diagnostic.trace("vcs.error", new StringBuffer().append("Error initializing the provider: ").append(ex.toString()).toString());
                }
                VcsLog.log(2, new StringBuffer().append("Error initializing the provider: ").append(ex.getMessage()).toString());
            }
            catch (Throwable t) {
                if (VcsLog.enabled) {
                    Diagnostic.trace("vcs.fatal", t);
                }
            }
        }
    }

    /**
     * Ignored while the manager is not valid. During a project open or close only
     * pendingProviderId is set, replacing any earlier ID; otherwise a task is queued unless one
     * for the ID is pending. Example: two calls for ID X before the queue runs store X once and
     * queue one task.
     */
    public void invalidateProvider(final String s) {
        if (VcsLog.enabled) {
            Diagnostic.trace("vcs.info", new StringBuffer().append("invalidating provider: ").append(s).toString());
        }
        if (!this.isValid()) {
            return;
        }
        // while a project is opening or closing, the invalidation is postponed until it has been opened
        if (this.preferences.isOpening() || this.preferences.isClosing()) {
            this.pendingProviderId = s;
        }
        else if (this.pendingInvalidations.get(s) == null) {
            this.pendingInvalidations.put(s, s);
            IdeAccess.getIdeManager().addCommandToQueue(new ProviderInvalidationTask(s, this));
        }
    }

    /**
     * Reflects only the enabled flag, not whether the provider is ready.
     */
    public boolean isValid() {
        return this.enabled;
    }

    /**
     * Asks the active type whether the project name is valid; false when there is no active type.
     */
    public boolean isSupported(final String s) {
        final VcsProviderType providerType = this.getActiveProviderType();
        if (providerType != null) {
            return providerType.isProjectNameValid(s);
        }
        return false;
    }

    /**
     * True only if a type is registered under providerClassName and reports itself initialized;
     * getActiveProviderType is looked up twice.
     */
    public boolean isProviderReady() {
        return this.getActiveProviderType() != null && this.getActiveProviderType().isInitialized();
    }

    /**
     * The rename listener, the opened handler's getFiles step and the script event check all
     * depend on this combined test.
     */
    public boolean isActive() {
        return this.isValid() && this.isProviderReady();
    }

    /**
     * Each call returns a new DefaultVcsFileResolver for the command.
     */
    public VcsFileResolver getStatus(final VcsCommand vcsCommand) {
        return new DefaultVcsFileResolver(vcsCommand);
    }

    public FileListModel getHistory(final VcsCommand vcsCommand) {
        return new FileVcsOperation(vcsCommand);
    }

    /**
     * An unstable directory gets a DefaultVcsFileResolver, anything else a FileVcsOperation; the
     * file is set before the operation is returned.
     */
    public VcsOperation processFile(final VirtualFile virtualFile, final VcsCommand vcsCommand) {
        VcsOperation vcsOperation = null;
        if (virtualFile.isDirectory() && !virtualFile.isStable()) {
            vcsOperation = new DefaultVcsFileResolver(vcsCommand);
        }
        else {
            vcsOperation = new FileVcsOperation(vcsCommand);
        }
        vcsOperation.setFile(virtualFile);
        return vcsOperation;
    }

    /**
     * All entries must be of one kind, decided by the first: an unstable directory first switches
     * to directory mode, and a mix throws IllegalArgumentException. Example: [dir1, dir2] gives a
     * DefaultVcsFileResolver; [file, dir] throws at dir. An empty enumeration gives a
     * FileVcsOperation with no files.
     */
    public VcsOperation processFiles(final VirtualFileEnumeration virtualFileEnumeration, final VcsCommand vcsCommand) {
        boolean directories = false;
        // Entries are buffered because the enumeration is consumed while their kinds are checked.
        final Vector vector = new Vector();
        while (virtualFileEnumeration.hasMoreElements()) {
            final VirtualFile nextVirtualFile = virtualFileEnumeration.nextVirtualFile();
            if (nextVirtualFile.isDirectory() && !nextVirtualFile.isStable()) {
                if (!directories && vector.size() == 0) {
                    directories = true;
                }
                else if (!directories) {
                    throw new IllegalArgumentException("Both files and directories cannot be specified");
                }
            }
            else if (directories) {
                throw new IllegalArgumentException("Both files and directories cannot be specified");
            }
            vector.addElement(nextVirtualFile);
        }
        VcsOperation vcsOperation;
        if (directories) {
            vcsOperation = new DefaultVcsFileResolver(vcsCommand);
        }
        else {
            vcsOperation = new FileVcsOperation(vcsCommand);
        }
        vcsOperation.setFiles(new VirtualFileEnumerationAdapter(vector.elements()));
        return vcsOperation;
    }

    /**
     * The path is turned into a VirtualFile by its absolute path, and processFile's rules apply.
     */
    public VcsOperation processPath(final File file, final VcsCommand vcsCommand) {
        return this.processFile(VirtualFileAccess.getVirtualFile(file.getAbsolutePath()), vcsCommand);
    }

    /**
     * Builds a resolver for the command and adds the directory of each versioned project in
     * rootManager; projects that are not versioned are left out.
     */
    public VcsFileResolver getUpdateStatus(final VcsCommand vcsCommand) {
        final VcsFileResolver status = this.getStatus(vcsCommand);
        final Enumeration projects = this.rootManager.getProjects();
        while (projects.hasMoreElements()) {
            final VcsFile project = (VcsProject) projects.nextElement();
            if (project.isVersioned()) {
                status.addFile(project.getDirectory());
            }
        }
        return status;
    }

    /**
     * Stored under getID; getActiveProviderType finds this type once providerClassName equals that
     * ID.
     */
    public void registerProvider(final VcsProviderType vcsProviderType) {
        if (VcsLog.enabled) {
            Diagnostic.trace("vcs.info", new StringBuffer().append("provider registered: ").append(vcsProviderType.getID()).toString());
        }
        this.providerTypes.put(vcsProviderType.getID(), vcsProviderType);
    }

    /**
     * ApplicationClosingListener walks these keys when the application closes.
     */
    public Enumeration registeredIDs() {
        return this.providerTypes.keys();
    }

    public void removeListener(final StructureListener structureListener) {
        this.eventHub.removeListener(structureListener);
    }

    /**
     * Creates a new provider from the active type, lets execSelectProject write into the buffer
     * and returns its text; the finally block hands the provider to invalidateProvider even if the
     * call throws. Null with no active type or on VcsProviderException.
     */
    public String buildCommandFor(final String s, final File file, final boolean b) {
        final VcsProviderType providerType = this.getActiveProviderType();
        if (providerType != null) {
            try {
                final VcsProvider vcsProvider = providerType.newVcsProvider();
                final StringBuffer sb = new StringBuffer();
                try {
                    vcsProvider.execSelectProject(s, file, b, sb);
                } finally {
                    providerType.invalidateProvider(vcsProvider);
                }
                return sb.toString();
            }
            catch (VcsProviderException ex) {}
        }
        return null;
    }

    /**
     * Order matters: uninitializeProvider still finds the provider through providerClassName,
     * which is kept, then enabled is cleared and fireEnd is sent.
     */
    public void close() {
        this.rootManager.disposeProjects();
        this.commandRegistry.clearCommands();
        this.uninitializeProvider();
        this.enabled = false;
        this.eventHub.fireEnd();
    }

    /**
     * With no active type nothing happens; the type is found through providerClassName, so this
     * must run before that field changes.
     */
    private void uninitializeProvider() {
        final VcsProviderType providerType = this.getActiveProviderType();
        if (providerType != null) {
            providerType.unInitialize();
            if (VcsLog.enabled) {
                Diagnostic.trace("vcs.info", new StringBuffer().append("UnInitialized provider: ").append(providerType.getID()).toString());
            }
        }
    }

    /**
     * Removal is by ID; removing the active type makes getActiveProviderType return null.
     */
    public void unregisterProvider(final VcsProviderType vcsProviderType) {
        if (VcsLog.enabled) {
            Diagnostic.trace("vcs.info", new StringBuffer().append("provider unregistered: ").append(vcsProviderType.getID()).toString());
        }
        this.providerTypes.remove(vcsProviderType.getID());
    }

    /**
     * Only notifies the EventHub listeners; provider and command state are unchanged.
     */
    public void refresh() {
        this.eventHub.fireRefresh();
    }

    /**
     * Reads the preference directly, unlike isValid, so it can be true before initialize has run
     * or after the license check failed.
     */
    public boolean isEnabled() {
        return this.preferences != null && this.preferences.getBoolean("srccontrol.enabled");
    }

    /**
     * isProviderAvailable, getProvider and getProviderType2 only forward to isProviderReady and
     * getActiveProviderType.
     */
    public boolean isProviderAvailable() {
        return this.isProviderReady();
    }

    public VcsProviderType getProvider() {
        return this.getActiveProviderType();
    }

    public VcsFileLookup getFileLookup() {
        return this.getSettings();
    }

    public VcsProviderType getProviderType2() {
        return this.getActiveProviderType();
    }
}
