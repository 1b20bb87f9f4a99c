/*
 * Keeps, per VCS project, the tracked files grouped into one entry list per parent directory, so
 * that commands run per directory on the names inside it. Files arrive either one at a time
 * through onFileTracked, which merges into an existing entry for the directory, or as a whole
 * batch through onFilesLoaded, which starts a new entry for each run of consecutive files sharing
 * a parent. getFilesFor and enumerateFiles read the grouping back as files under each entry's
 * directory.
 */
package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.util.enum_.EmptyEnumeration;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.enum_.VirtualFileEnumeration;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

public class FileVcsOperation extends VcsFileResolverBase implements FileListModel {

/**
   Creates the runner resolver.
   @param context The originating VcsCommand
*/
    public FileVcsOperation (VcsCommand context) {
        super(context);
    }

    /**
       Adds new entries on the collection.
       @param List The collection.
       @param e The entries to add.
     */
    public void collectFiles(Vector List, Enumeration e)  {
        // Expands each entry list into one File per stored name, resolved against the entry's
        // directory; an entry for dir holding x and y yields dir/x and dir/y.
        while (e.hasMoreElements()) {
            FileEntryList entry = (FileEntryList)e.nextElement();
            for (Enumeration e2 = entry.getEntries();
                e2.hasMoreElements();) {
                List.addElement(new File(entry.getFile(), (String)e2.nextElement()));
            }
        }
    }

    /**
       Gets all files participating in this model.
       @param vcsProject The VCS project that this file belongs to.
       @return List of files in this model that fall under given
               VCS project project.
    */
    public Enumeration getFilesFor(VcsProject vcsProject) {
        // An unknown project gives an empty enumeration rather than null; otherwise a fresh list
        // is built on each call.
        Vector Vector = (Vector)rootsByProject.get(vcsProject);
        if (Vector != null) {
            Vector List = new Vector();
            collectFiles(List, Vector.elements());
            return List.elements();
        }
        return EmptyEnumeration.getInstance();
    }

    public void onFileTracked(VirtualFile file) {
        //
        // now build up a list
        //
        VcsFileLookup lookup = SourceControlSettings.getInstance().getFileLookup();
        VcsProject proj;
        FileEntryList entry;
        // Files outside every VCS project are ignored.
        if ((proj = lookup.findProject(file)) != null) {
            VcsFile vcsProject;
            // A directory that isn't stable is rejected here; only files and stable directories
            // are grouped under their parent.
            if (file.isDirectory() && !file.isStable()) {
                if (VcsLog.enabled)
                    Diagnostic.assert_("vcs.fatal", "Incorrect parameters", false);
            } else {
                // Only files the project knows as valid VCS files and the command reports visible
                // are added.
                if (((vcsProject = proj.findVcsFile(new File(file.getCanonicalURL()))) != null) &&
                    (vcsProject.isValid()) &&
                    (getContext().isVisibleFor(vcsProject, file.getShortName()))) {
                    VirtualFile parent = file.getParent();
                    File dir = new File(parent.getCanonicalURL());
                    // Reuses the entry for the parent directory when one exists, so repeated calls
                    // for files in one folder fill a single list.
                    entry = findEntry(proj, dir);
                    if (entry == null) {
                        entry = new FileEntryList(dir);
                        addEntry(proj, entry);
                    }
                    entry.addEntry(file.getShortName());
                }
            }
        }
    }

    /**
       Called once all files are tracked; groups them by directory.
       @param files An enumeration containing all files that are tracked
    */
    public void onFilesLoaded(VirtualFileEnumeration files) {
        VcsProject proj;
        VirtualFile element = null;
        VirtualFile parent;
        FileEntryList entry;
        VcsFile vcsProject;
        VcsFileLookup lookup = SourceControlSettings.getInstance().getFileLookup();

        // The loop also runs while element holds a file read ahead by the inner loop; the next
        // line then reuses that file instead of reading a new one.
        for (;files.hasMoreElements() || element != null;) {
            element = (element != null)?element:files.nextVirtualFile();

            // Same filter as trackFile: stable files and existing non-primitive files are skipped.
            if ((!element.isPrimitiveFile() && element.existsPhysical()) || element.isStable()) {
                element = null;
                continue;
            }

            proj = lookup.findProject(element);
            if (proj == null) {
                element = null;
                continue;
            }

            if (element.isDirectory() && !element.isStable()) {
                if (VcsLog.enabled)
                    Diagnostic.assert_("vcs.fatal", "Incorrect parameters", false);
                element = null;
                continue;
            }

            if (((vcsProject = proj.findVcsFile(new File(element.getCanonicalURL()))) == null) ||
                !(vcsProject.isValid()) ||
                !(getContext().isVisibleFor(vcsProject, element.getShortName()))) {
                element = null;
                continue;
            }
            // The first accepted file of a run starts a new entry for its parent directory.
            parent = element.getParent();
            entry = new FileEntryList(new File(parent.getCanonicalURL()));
            entry.addEntry(element.getShortName());
            element = null;

            // Gathers the following files while they share this parent, so one directory's files
            // must be adjacent in the input. Example: a/x, a/y, b/z gives an entry for a with x
            // and y, then the loop breaks holding b/z, which the outer loop handles next.
            while (files.hasMoreElements()) {
                element = files.nextVirtualFile();
                // On a different parent the loop stops with element still set, handing that file
                // back to the outer loop.
                if (!element.getParent().equals(parent))
                    break;

                //
                // skip the directories
                //
                if (element.isDirectory() && !element.isStable()) {
                    if (VcsLog.enabled) {
                        Diagnostic.assert_("vcs.fatal", "Incorrect parameters", false);
                    }
                    element = null;
                    continue;
                }

                // Files in the run are checked against the project found for the run's first file.
                if (((vcsProject = proj.findVcsFile(new File(element.getCanonicalURL()))) != null) &&
                     (vcsProject.isValid()) &&
                     (getContext().isVisibleFor(vcsProject, element.getShortName()))) {
                    entry.addEntry(element.getShortName());
                }
                element = null;
            }
            // Each run becomes its own entry; no lookup merges it with an earlier entry for the
            // same directory.
            addEntry(proj, entry);
        }
    }

    /**
     * Turns the File list into virtual files, looked up by absolute path one at a time as the
     * enumeration is read.
     */
    public VirtualFileEnumeration enumerateFiles(VcsProject proj) {
        return new FileListEnumeration(getFilesFor(proj));
    }
}
