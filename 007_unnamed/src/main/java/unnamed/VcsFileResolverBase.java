/*
 * Collects the files a VCS command is to run on, runs the command per directory and records a
 * result for each file. statusByFile holds every tracked virtual file with its latest result,
 * starting at NOT_EXECUTED; rootsByProject groups files into directory entry lists per VCS
 * project, filled by the subclass through onFileTracked or onFilesLoaded. trackFile or loadFiles
 * must come before runCommands, which reads the entry lists and writes results back into
 * statusByFile. openDialog lets a UI panel return a possibly different operation, runs it, and
 * copies its statuses and option slots back.
 */
package unnamed;

import COM.objectspace.jgl.Array;
import COM.objectspace.jgl.LessString;
import COM.objectspace.jgl.Sorting;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.vcs.VcsProvider;
import com.cyrenia.openapi.vcs.VcsProviderException;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileAccess;
import com.cyrenia.together.service.io.enum_.VirtualFileEnumeration;
import com.cyrenia.together.service.io.enum_.VirtualFileEnumerationAdapter;
import com.cyrenia.together.service.windowSystem.IdeDialog;
import com.cyrenia.together.service.windowSystem.WindowSystemAccess;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;

public abstract class VcsFileResolverBase implements VcsOperation {
    /**
       A map of VCS project -> list of file or directory
    */
    public Hashtable rootsByProject;

    /**
     * Maps each tracked virtual file to its VcsCommandResult; the presence of a key is what marks
     * a file as tracked, so getStatus returning null means untracked.
     */
    public Hashtable statusByFile;

    /**
     * Set to null by clear; after that getContext returns null and isAvailable reports false.
     */
    public VcsCommand context;

    /**
     * Option values indexed by option id; gaps hold null, which getObject treats as unset.
     */
    public Vector slots = new Vector();

/**
       Creates the runner resolver.
       @param context The originating VcsCommand
    */
    public VcsFileResolverBase (VcsCommand context) {
        // Both tables start empty; slots is already set by its field initializer.
        rootsByProject = new Hashtable ();
        statusByFile = new Hashtable ();
        this.context = context;
    }

    public void trackFile(VirtualFile file) {
        // Only a file not yet tracked is handled, so tracking it twice does not call onFileTracked
        // twice.
        if (getStatus(file) == null) {
            if (file.isStable())
                return;

            //
            // A map of all affected files
            //
            if (file.isPrimitiveFile() || !file.existsPhysical()) {
                // Only primitive files or files with no physical counterpart are tracked; an
                // existing non-primitive file is dropped silently. The status is recorded before
                // the subclass callback groups the file.
                statusByFile.put(file, ExecutionResult.NOT_EXECUTED);
                onFileTracked(file);
            }


        }
    }

    /**
       Tracks file
       @param file File to track
    */
    public void trackFile(File file) {
        // The virtual file is looked up by the absolute path of the File.
        trackFile(VirtualFileAccess.getVirtualFile(file.getAbsolutePath()));
    }

    /**
       Clears internal table.
    */
    public void clear() {
        // Unlike reset, this also empties the option slots and detaches the command.
        rootsByProject.clear();
        statusByFile.clear();
        slots.removeAllElements();
        context = null;
    }

    /**
       Adds new entries on the collection.
       @param List The collection.
       @param e The entries to add.
     */
    public void collectFiles(Vector List, Enumeration e)  {
        // Each entry list yields one File per stored name, under the entry's directory.
        while (e.hasMoreElements()) {
            FileEntryList entry = (FileEntryList)e.nextElement();
            for (Enumeration e2 = entry.getEntries();
                e2.hasMoreElements();) {
                List.addElement(new File(entry.getFile(), (String)e2.nextElement()));
            }
        }
    }

    /**
       Adds new entries on the collection.
       @param List The collection.
       @param file The current directory to collect.
     */
    public void collectChildFiles(Vector List, VirtualFile file, boolean clearFiles)  {
        // Unlike collectFiles, this adds VirtualFile objects, not File objects, and walks the
        // directory's filtered children.
        VirtualFileEnumeration e = new VirtualFileEnumerationAdapter(file.filteredChildren());

        while (e.hasMoreElements()) {
            VirtualFile element = e.nextVirtualFile();
            // Skips the same files trackFile would ignore: stable ones and existing non-primitive
            // ones.
            if ((!element.isPrimitiveFile() && element.existsPhysical()) || element.isStable())
                continue;

            if (element.isDirectory() && !element.isStable()) {
                // Subdirectories are descended into only when clearFiles is true and are never
                // added themselves; otherwise they are skipped.
                if (clearFiles)
                    collectChildFiles(List, element, clearFiles);
            } else {
                List.addElement(element);
            }
        }
    }

    public void runCommands() {
        VcsFile vcsProject;
        VcsProject rootProject;

        // Runs once per project that has entry lists, so getEntries below never returns null for
        // these keys.
        for (Enumeration e = projects();
            e.hasMoreElements();) {
            // The started and finished status lines are printed once per project, not once per
            // call.
            IdeAccess.getIdeManager().printStatus("Command " + context.getDescription() + " started.");
            rootProject = (VcsProject)e.nextElement();
            // An invalid project is skipped, with an assertion only when VCS logging is on.
            if (!rootProject.isValid()) {
                if (VcsLog.enabled)
                    Diagnostic.assert_("vcs.fatal", "Root project is invalid", false);
            } else {
                for (Enumeration fileEnum = getEntries(rootProject);
                    fileEnum.hasMoreElements();) {
                    FileEntryList fileEntry = (FileEntryList)fileEnum.nextElement();
                    // Each entry list is run as one command on its directory.
                    vcsProject = rootProject.getVcsFile(fileEntry.getFile());
                    // Unavailable directories are skipped, so their files keep their earlier
                    // status, NOT_EXECUTED if they were never run.
                    if (!vcsProject.isAvailable()) {
                        if (VcsLog.enabled) {
                            Diagnostic.assert_("vcs.fatal", "VcsProject is invalid", false);
                        }
                        continue;
                    }

                    vcsProject.prepare();
                    VcsCommandResult result = null;
                    // An entry marked all runs the command on the whole directory; otherwise the
                    // stored names go as a String array, so dir holding x and y gives
                    // executeOnFiles(dir, this, {x, y}).
                    if (fileEntry.isAll())
                        result = getContext().execute(vcsProject, this);
                    else
                        result = getContext().executeOnFiles(vcsProject, this, (String[]) fileEntry.entries.toArray(new String[fileEntry.entries.size()]));

                    // A command that returns no result counts as a success.
                    if (result == null)
                        result = ExecutionResult.SUCCESS;

                    VirtualFile vfsEntry = VirtualFileAccess.getVirtualFile(fileEntry.getFile().getAbsolutePath());
                    // For a whole-directory run the result is stored under the directory itself;
                    // otherwise each named child gets the same result.
                    if (fileEntry.isAll()) {
                        statusByFile.put(vfsEntry, result);
                    } else {
                        for (Enumeration e2 = fileEntry.getEntries();
                            e2.hasMoreElements();) {
                            statusByFile.put(vfsEntry.getChild((String)e2.nextElement()), result);
                        }
                    }
                }
                // Called once after all entries of a project have run.
                getContext().requiresSelection();
            }
            IdeAccess.getIdeManager().printStatus("Command " + context.getDescription() + " finished.");
        }
    }

    /**
       Opens default dialog to ask the user limit its operation.
       Restraints are reflected in an internal table.
    */
    public synchronized void openDialog() {
        final IdeDialog dlg = WindowSystemAccess.getWindowManager().createDialog(null);
        dlg.setModal(true);
        dlg.setResizable(true);
        dlg.setTitle(getContext().getDescription());

        final VcsOperation selection;
        // The UI factory may return no panel; then this object itself is the selection, and
        // provider advanced options are shown first when the command is hidden.
        JPanel panel = VcsUiFactory.getInstance().createPanel((VcsOperation)this, dlg);
        if (panel != null)
            selection = VcsUiFactory.getInstance().showDialog(dlg, panel);
        else {
            selection = (VcsOperation)this;
            if (getContext().isHidden())
                showAdvancedOptions();
        }

        //
        // if we have a selection
        //
        if (selection != null) {
            // id is only a completion marker: the runnable adds one element after runCommands
            // returns, and the loop below waits for it.
            final Vector id = new Vector();
            // The commands run through the IDE's command queue, on the selection, which may be a
            // different operation built by the panel.
            IdeAccess.getIdeManager().addCommandAndWait(new Runnable() {
                public void run() {
                    selection.runCommands();
                    id.addElement("Operation finished.");
                }
            });

            while (id.size() < 1) {
                        /* do nothing */
            }

            //
            // must copy back
            //
            if ((VcsOperation)this != selection) {
                // When the panel returned another operation, its statuses and slots are cloned
                // into this one; that operation must be a VcsFileResolverBase for these casts to
                // succeed.
                statusByFile.clear();
                statusByFile = (Hashtable)((VcsFileResolverBase)selection).getStatuses().clone();
                slots.removeAllElements();
                slots = (Vector)((VcsFileResolverBase)selection).getSlots().clone();
                // The clones are taken before this clear, since clear empties the selection's own
                // tables and nulls its context.
                selection.clear();
            }
        }
    }

    public void loadFiles(VirtualFileEnumeration files) {
        VirtualFile element;

        // Each non-stable primitive or non-physical file gets NOT_EXECUTED, overwriting any
        // earlier result, without calling onFileTracked; grouping is left to sortFiles.
        for (int i = 1; files.hasMoreElements(); i++) {
            element = files.nextVirtualFile();
            if (element.isStable())
                continue;

            if (element.isPrimitiveFile() || !element.existsPhysical()) {
                statusByFile.put(element, ExecutionResult.NOT_EXECUTED);
                if (element.isDirectory() && !element.isStable())
                    continue;
            }
        }
        //
        // initialize table
        //

        rootsByProject.clear();
        // Entry lists are rebuilt from scratch out of every tracked file, including files tracked
        // before this call.
        sortFiles();
    }

    /**
       Gets the {@link VcsCommand} holding this dialog.
       @return The context of this dialog
    */
    public VcsCommand getContext() {
        return context;
    }

    /**
       Gets the status of a file
       @param file File considered
       @return VcsCommandResult of execution.
    */
    public VcsCommandResult getStatus(VirtualFile file) {
        // Null means the file is not tracked.
        return (VcsCommandResult)statusByFile.get(file);
    }

    public VcsCommandResult getStatusOf(File file) {
        return getStatus(VirtualFileAccess.getVirtualFile(file.getAbsolutePath()));
    }

    public FileEntryList findEntry(VcsProject project, File file) {
        // Linear search over the project's entry lists; returns the first whose directory equals
        // file, or null when the project has no lists or none matches.
        Vector Vector = (Vector)rootsByProject.get(project);
        FileEntryList ret = null;

        if (Vector != null) {
            FileEntryList getEntry;
            for (Enumeration ef = Vector.elements();
                ef.hasMoreElements();) {
                getEntry = (FileEntryList)ef.nextElement();
                if (getEntry.getFile().equals(file)) {
                    ret = getEntry;
                    break;
                }
            }
        }

        return ret;
    }

    public Object getObject(int id) {
        Object ret = null;
        // A slot set by setObject takes precedence; an id past the end or a null slot falls back
        // to the command's option with the same id. Example: with three slots, id 5 skips the
        // slots and scans the options, and null comes back if no option has id 5.
        if (slots.size() > id)
            ret = slots.elementAt(id);

        if (ret == null) {
            CommandOption option;
            for (Enumeration e = getContext().getOptions().elements();
                e.hasMoreElements();) {
                option = (CommandOption)e.nextElement();
                if (option.getId() == id) {
                    ret = option.getValue();
                    break;
                }
            }
        }
        return ret;
    }

    /**
       Gets a reference to the slot vector
    */
    public Vector getSlots() {
        // Returns the live vector; openDialog clones it before the source is cleared.
        return slots;
    }

    /**
       Returns all statuses of all files
       @see #getStatus
    */
    public Hashtable getStatuses() {
        // Returns the live table, not a copy.
        return statusByFile;
    }

    /**
       Checks whether this object contains commands to run.
       @return <code>true</code> if this object has files to perform for,
               <code>false</code> otherwise
    */
    public boolean hasCommands() {
        // True when any project still has an entry list; removeEntry drops a project once its last
        // list is removed, so emptied projects don't count.
        return rootsByProject.size() > 0;
    }

    /**
     * Same test as hasCommands.
     */
    public boolean hasPendingCommands() {
        return rootsByProject.size() > 0;
    }

    /**
       Gets enumeration of all entries within model.
       @return Collection of file driver entries.
    */
    public Enumeration allEntries() {
        // Builds a fresh flat list of Files across all projects; collectFiles is called virtually,
        // so a subclass override applies.
        Vector v = new Vector();

        for (Enumeration e = rootsByProject.elements();
            e.hasMoreElements();) {
            collectFiles(v, ((Vector)e.nextElement()).elements());
        }

        return v.elements();
    }

    /**
       Returns an enumeration iterating through all
       available files within this model.
       @return An enumeration of all files.
    */
    public Enumeration fileIterator() {
        // Yields tracked files as File objects made from each virtual file's canonical URL, in the
        // Hashtable's unspecified key order.
        VirtualFileEnumeration e = new VirtualFileEnumerationAdapter(statusByFile.keys());
        return new VirtualFileToFileEnumeration(e);
    }

    public VirtualFileEnumeration fileEnumeration() {
        // Covers every tracked file, including ones the subclass left out of the entry lists.
        return new VirtualFileEnumerationAdapter(statusByFile.keys());
    }

    /**
       Clears internal table.
    */
    public void reset() {
        // Keeps slots and context, unlike clear.
        rootsByProject.clear();
        statusByFile.clear();
    }

    public Enumeration projects() {
        // Only projects with at least one entry list appear, since addEntry creates the keys and
        // removeEntry drops empty ones.
        return rootsByProject.keys();
    }

    public void sortFiles() {
        // Copies every tracked file into a JGL Array sorted with LessString before handing it to
        // onFilesLoaded, which may rely on this order, as the directory grouping of adjacent files
        // does.
        Array array = new Array();
        for (VirtualFileEnumeration e = fileEnumeration();
            e.hasMoreElements();) {
            array.add(e.nextVirtualFile());
        }

        Sorting.sort(array, new LessString());
        onFilesLoaded(new VirtualFileEnumerationAdapter(array.elements()));
    }

    /**
       Track callback.
       @param file The added file
    */
    public abstract void onFileTracked(VirtualFile file);

    /**
       Called once all files are tracked.
       @param files An enumeration containing all files that are tracked
    */
    public abstract void onFilesLoaded(VirtualFileEnumeration files);

    public void addEntry(VcsProject project, FileEntryList getEntry) {
        Vector Vector = (Vector)rootsByProject.get(project);
        if (Vector == null) {
            Vector = new Vector ();
            // The project's list is created on first use; entries are appended without a duplicate
            // check, so callers use findEntry first when merging matters.
            rootsByProject.put(project, Vector);
        }
        Vector.addElement(getEntry);
    }

    /**
       Untracks file
    */
    public void untrackFile(VirtualFile file) {
        // Untracked files are ignored; removeFile runs while the status is still present, then the
        // file stops being tracked.
        if (getStatus(file) != null) {
            removeFile(file);
            statusByFile.remove(file);
        }
    }

    /**
       Untracks file
       @param file File to untrack
    */
    public void untrackFile(File file) {
        untrackFile(VirtualFileAccess.getVirtualFile(file.getAbsolutePath()));
    }

    /**
       Removes the an entry from the model.
       @param vcsProject The VCS project that this file belongs to.
       @param entry The entry to remove.
    */
    public void removeEntry(VcsProject vcsProject, FileEntryList entry) {
        Vector ff = (Vector)rootsByProject.get(vcsProject);
        if (ff != null) {
            // When the project's last entry list goes, the project key goes too, so projects and
            // hasCommands stop reporting it.
            ff.removeElement(entry);
            if (ff.size() == 0)
                rootsByProject.remove(vcsProject);
        }
    }

    /**
       Gets all files participating in this model.
       @param vcsProject The VCS project that this file belongs to.
       @return List of files in this model that fall under given
               VCS project project.
    */
    public Enumeration getEntries(VcsProject vcsProject) {
        Vector Vector = (Vector)rootsByProject.get(vcsProject);
        // Null, not an empty enumeration, for a project with no lists.
        return (Vector != null)?(Vector.elements()):null;
    }

    public void setObject(int id, Object value) {
        // Grows the vector with null gaps as needed. Example: with size 2, id 4 sets size 5,
        // leaving indices 2 and 3 null, which getObject treats as unset.
        if (slots.size() < (id + 1))
            slots.setSize(id + 1);
        slots.setElementAt(value, id);
    }

    public void showAdvancedOptions() {
        try {
            // Only the first valid project is used: the loop breaks there even when that project
            // has no provider.
            for (Enumeration e = projects();
                e.hasMoreElements();) {
                VcsProject proj = (VcsProject)e.nextElement();
                if (proj.isValid()) {
                    // The second argument tells the provider whether this object is a
                    // VcsFileResolver.
                    VcsProvider env = proj.getProvider();
                    if (env != null)
                        env.execShowAdvancedOptions(getContext().getName(), (this instanceof VcsFileResolver));
                    break;
                }
            }
        } catch (VcsProviderException e) {
            // Provider failures are only traced, and only when info logging is on; the caller
            // carries on.
            if (VcsLog.infoEnabled)
                Diagnostic.trace("vcs.info", ((Throwable)e).getMessage());
        }
    }

    /**
       Removes the file from the model.
       @param file File to remove.
    */
    public void removeFile(VirtualFile file) {
        VcsFileLookup lookup = SourceControlSettings.getInstance().getFileLookup();
        VcsProject vcsProject;
        // A file outside every VCS project has no entry to remove.
        if ((vcsProject = lookup.findProject(file)) != null) {
            FileEntryList entry;
            // Files and stable directories are stored as names in their parent's entry; that entry
            // is dropped once its last name goes.
            if (!file.isDirectory() || file.isStable()) {
                VirtualFile parent = file.getParent();
                entry = findEntry(vcsProject, new File(parent.getCanonicalURL()));
                if (entry != null) {
                    entry.removeEntry(file.getShortName());
                    if (!entry.getEntries().hasMoreElements())
                        removeEntry(vcsProject, entry);
                }
            } else {
                // A non-stable directory is removed as a whole entry keyed by its own path.
                entry = findEntry(vcsProject, new File(file.getCanonicalURL()));
                if (entry != null)
                    removeEntry(vcsProject, entry);
            }
        }
    }

    public VirtualFileEnumeration getFiles() {
        // Files from the entry lists, turned into virtual files by absolute path; this can differ
        // from fileEnumeration, which lists every tracked file.
        return new FileToVirtualFileEnumeration(allEntries());
    }

    // VcsOperation, on the members above

    public VcsCommand getCommand() {
        // getCommand and getDescriptor both return the context, which is null after clear.
        return getContext();
    }

    public VcsCommand getDescriptor() {
        return getContext();
    }

    public Object getArgument(int id) {
        // Arguments and options share one id space, looked up in slots first and then in the
        // command's options.
        return getObject(id);
    }

    public Object getOption(int id) {
        return getObject(id);
    }

    public void setOption(int id, Object value) {
        setObject(id, value);
    }

    public void openAdvancedOptions() {
        showAdvancedOptions();
    }

    public void setFile(VirtualFile file) {
        trackFile(file);
    }

    public void clearFiles() {
        reset();
    }

    public boolean hasFiles() {
        return hasCommands();
    }

    public boolean isApplicable() {
        return hasCommands();
    }

    public boolean isAvailable() {
        // Requires a command, that command being enabled, and at least one entry list.
        return getContext() != null && getContext().isEnabled() && hasCommands();
    }

    public boolean isRunnable() {
        return isAvailable();
    }

    public void perform() {
        // perform and executeAdd both go through the dialog, while execute and runSilently run the
        // entry lists directly.
        openDialog();
    }

    public void executeAdd() {
        openDialog();
    }

    public void execute() {
        runCommands();
    }

    public void runSilently() {
        runCommands();
    }

    /**
     * Readies the provider session of every valid project before the command runs.
     */
    public void start() {
        for (Enumeration e = projects(); e.hasMoreElements();) {
            VcsProject project = (VcsProject)e.nextElement();
            if (project.isValid())
                project.prepare();
        }
    }

    public VcsCommandResult executeOn(VirtualFile file) {
        // Runs every pending entry list, not only this file's; returns null if the file was
        // neither tracked already nor accepted by trackFile.
        trackFile(file);
        runCommands();
        return getStatus(file);
    }

    public VcsCommandResult getResult(VirtualFile file) {
        return getStatus(file);
    }

    public VirtualFileEnumeration getVirtualFiles() {
        return getFiles();
    }

    public VirtualFileEnumeration getSelectedFiles() {
        // Every tracked file, unlike getVirtualFiles, which lists only files grouped into entry
        // lists.
        return fileEnumeration();
    }

    public Enumeration getFileEnumeration() {
        return fileIterator();
    }

    public Enumeration getFileEntries() {
        return allEntries();
    }
}
