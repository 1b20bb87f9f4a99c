package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.vcs.VcsProvider;
import com.cyrenia.openapi.vcs.VcsProviderException;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A directory under version control, inside the VCS project (VcsProject) that owns it. It reads the
 * status of its files from the project's provider on first request and keeps them by file name.
 */
public class VcsFile {
    public VcsProject project;
    public File directory;
    /** Name of the VCS project this directory maps to; null when it maps to none. */
    public String projectName;
    /** Names of the files whose status was read, in directory order. */
    public Vector names = new Vector();
    /** File name to Integer status. */
    public Hashtable statuses = new Hashtable();
    public boolean loaded = false;

    public VcsFile(VcsProject project, File directory, String projectName) {
        this.project = project;
        this.directory = directory;
        this.projectName = projectName;
    }

    public VcsProvider getProvider() {
        return project.getProvider();
    }

    public VcsProvider getVcsProvider() {
        return getProvider();
    }

    /** The provider, which knows the root project name and directory. */
    public VcsProvider getRootInfo() {
        return getProvider();
    }

    /** The project that resolves files to their directory entries. */
    public VcsProject getResolver() {
        return project;
    }

    public File getDirectory() {
        return directory;
    }

    /** Whether the directory is under version control: it maps to a VCS project. */
    public boolean isPresent() {
        return projectName != null;
    }

    public File getIoFile() {
        return directory;
    }

    public File getFile() {
        return directory;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getRootProjectName() {
        return project.getProjectName();
    }

    public boolean isValid() {
        VcsProvider provider = getProvider();
        return provider != null && provider.isValid();
    }

    public boolean isAvailable() {
        return isValid() && directory.isDirectory();
    }

    public boolean isAccessible() {
        return directory.isDirectory() && directory.canRead();
    }

    public boolean isVersioned() {
        return projectName != null && isValid();
    }

    public boolean isUnderControl() {
        return isVersioned();
    }

    public boolean isControlled() {
        return isVersioned();
    }

    /**
     * Makes this directory the working directory of the provider session, starting the session of
     * the project first when needed. Provider errors are only traced.
     */
    public void prepare() {
        VcsProvider provider = getProvider();
        if (provider == null)
            return;
        try {
            if (!provider.isSessionStarted())
                provider.startSession(project.getProjectName(), project.getDirectory());
            provider.changeWorkingDirectory(directory);
        } catch (VcsProviderException e) {
            if (VcsLog.infoEnabled)
                Diagnostic.trace("vcs.info", e.getMessage());
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Reads the status of every plain file of the directory from the provider.
     */
    public void load() {
        names.removeAllElements();
        statuses.clear();
        loaded = true;
        String[] list = directory.list();
        if (list == null || !isVersioned())
            return;
        for (int i = 0; i < list.length; i++) {
            if (new File(directory, list[i]).isFile())
                names.addElement(list[i]);
        }
        String[] files = new String[names.size()];
        names.copyInto(files);
        int[] result = new int[files.length];
        try {
            VcsProvider provider = getProvider();
            if (!provider.isSessionStarted())
                provider.startSession(project.getProjectName(), project.getDirectory());
            provider.changeWorkingDirectory(directory);
            provider.execGetFilesStatuses(files, result);
            for (int i = 0; i < files.length; i++)
                statuses.put(files[i], new Integer(result[i]));
        } catch (VcsProviderException e) {
            loaded = false;
            if (VcsLog.infoEnabled)
                Diagnostic.trace("vcs.info", e.getMessage());
        }
    }

    public void refresh() {
        load();
    }

    /**
     * The provider status of the named file of this directory; -1 when it has none.
     */
    public int getStatus(String name) {
        if (!loaded)
            load();
        Integer status = (Integer) statuses.get(name);
        return status == null ? -1 : status.intValue();
    }

    public int indexOf(String name) {
        if (!loaded)
            load();
        return names.indexOf(name);
    }
}
