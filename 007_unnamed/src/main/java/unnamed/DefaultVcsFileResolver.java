/*
 * Tracks, per source control project, a list of FileEntryList roots kept in rootsByProject by the
 * base class, and turns them into files. onFileTracked and onFilesLoaded add directories as
 * entries marked to cover all their contents, after checking the project and that this resolver's
 * command applies to it. getFile reports a root only when a project has exactly one such entry.
 * getFiles collects the files under the base class's enumeration into the command's history model
 * from the source control settings.
 */
package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileAccess;
import com.cyrenia.together.service.io.enum_.VirtualFileEnumeration;
import com.cyrenia.together.service.io.enum_.VirtualFileEnumerationAdapter;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

public class DefaultVcsFileResolver extends VcsFileResolverBase implements
        VcsFileResolver {
    public DefaultVcsFileResolver(VcsCommand command) {
        super(command);
    }

    /**
     * Appends the File of each entry in enumeration order; each element must be a FileEntryList.
     */
    public void collectFiles(final Vector files, final Enumeration entries) {
        while (entries.hasMoreElements()) {
            final FileEntryList entry = (FileEntryList) entries.nextElement();
            files.addElement(entry.getFile());
        }
    }

    // VcsFileResolver

    public File getFile(VcsProject project) {
        // A root is returned only for a project with exactly one entry marked all; no entry,
        // several entries or a partial entry give null.
        Vector entries = (Vector) rootsByProject.get(project);
        if (entries != null && entries.size() == 1) {
            FileEntryList entry = (FileEntryList) entries.elementAt(0);
            if (entry.isAll()) {
                return entry.getFile();
            }
        }
        return null;
    }

    public VirtualFile getVirtualFile(VcsProject project) {
        File realFile = getFile(project);
        if (realFile != null) {
            // The virtual file is looked up by absolute path.
            return VirtualFileAccess.getVirtualFile(realFile.getAbsolutePath());
        }
        return null;
    }

    public FileListModel getAllFiles() {
        return getFiles(true);
    }

    public FileListModel getFiles(boolean recursive) {
        final Vector files = new Vector();
        // Each file of the base class's enumeration is expanded by collectChildFiles, recursively
        // when asked.
        final VirtualFileEnumeration enumeration = getFiles();
        while (enumeration.hasMoreElements()) {
            final VirtualFile file = enumeration.nextVirtualFile();
            collectChildFiles(files, file, recursive);
        }
        // The collected files replace those of the history model for this command, and that model
        // is returned.
        final FileListModel model = SourceControlSettings.getInstance()
                .getHistory(getCommand());
        model.setFiles(new VirtualFileEnumerationAdapter(files.elements()));
        return model;
    }

    /**
     * A tracked directory of a known project is registered together with all its contents.
     */
    public void onFileTracked(final VirtualFile file) {
        final VcsFileLookup lookup = SourceControlSettings.getInstance()
                .getFileLookup();
        final VcsProject project = lookup.findProject(file);
        // Files outside any known project are ignored.
        if (project == null) {
            return;
        }
        // Plain files and stable files are rejected, with a diagnostic assertion when logging is
        // on.
        if (!file.isDirectory() || file.isStable()) {
            if (VcsLog.enabled) {
                Diagnostic.assert_("vcs.fatal", "Incorrect parameters", false);
            }
            return;
        }
        final VcsCommand command = getCommand();
        if (!command.isApplicableTo(project)) {
            return;
        }
        final File dir = new File(file.getCanonicalURL());
        // An existing entry for the same directory is reused, so tracking a directory twice does
        // not add a second entry.
        FileEntryList entryList = findEntry(project, dir);
        if (entryList != null) {
            entryList.setAll(true);
        } else {
            entryList = new FileEntryList(dir);
            entryList.setAll(true);
            addEntry(project, entryList);
        }
    }

    /**
     * The loaded directories are registered, each together with all its contents.
     */
    public void onFilesLoaded(final VirtualFileEnumeration files) {
        final VcsFileLookup lookup = SourceControlSettings.getInstance()
                .getFileLookup();
        VirtualFile next = null;
        while (true) {
            // Runs until the enumeration has no more files.
            if (!files.hasMoreElements() && next == null) {
                break;
            }
            VirtualFile file;
            if (next != null) {
                file = next;
                next = null;
            } else {
                file = files.nextVirtualFile();
            }

            // Skipped are stable files and files that are not primitive yet exist on disk, since
            // && binds tighter than ||.
            if (!file.isPrimitiveFile() && file.existsPhysical()
                    || file.isStable()) {
                continue;
            }
            final VcsProject project = lookup.findProject(file);
            if (project == null) {
                continue;
            }
            // Unlike onFileTracked, this adds a new entry without looking for an existing one.
            if (file.isDirectory() && !file.isStable()) {
                final VcsCommand command = getCommand();
                if (!command.isApplicableTo(project)) {
                    continue;
                }
                final File dir = new File(file.getCanonicalURL());
                final FileEntryList entryList = new FileEntryList(dir);
                entryList.setAll(true);
                addEntry(project, entryList);
            } else {
                // Plain files under a project that reach here raise a diagnostic assertion when
                // logging is on.
                if (VcsLog.enabled) {
                    Diagnostic.assert_("vcs.fatal", "Incorrect parameters",
                            false);
                }
            }
        }
    }
}
