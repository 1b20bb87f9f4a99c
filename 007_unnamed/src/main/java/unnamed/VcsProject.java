package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.vcs.VcsProvider;
import com.cyrenia.openapi.vcs.VcsProviderException;
import com.cyrenia.openapi.vcs.VcsProviderRegistry;
import com.cyrenia.openapi.vcs.VcsProviderRegistryAccess;
import com.cyrenia.openapi.vcs.VcsProviderType;
import com.cyrenia.together.service.io.VirtualFile;

import java.io.File;
import java.util.Hashtable;

/**
 * A version control project: a root directory mapped to a VCS project name, with a session of
 * the active provider, and the entries of the directories below the root.
 */
public class VcsProject extends VcsFile {
    public VcsProvider provider;
    /** Directory (File) to its VcsFolder entry. */
    public Hashtable folders = new Hashtable();

    public VcsProject(File root, String projectName) {
        super(null, root, projectName);
        project = this;
    }

    /**
     * The provider session of this project, made from the active provider type on first use.
     */
    public VcsProvider getProvider() {
        if (provider == null) {
            VcsProviderRegistry registry = VcsProviderRegistryAccess.getRegistry();
            VcsProviderType type = registry instanceof VcsManager ? ((VcsManager) registry).getActiveProviderType() : null;
            if (type != null) {
                try {
                    provider = type.newVcsProvider();
                    provider.startSession(projectName, directory);
                } catch (VcsProviderException e) {
                    if (VcsLog.infoEnabled)
                        Diagnostic.trace("vcs.info", e.getMessage());
                }
            }
        }
        return provider;
    }

    /**
     * The entry of a directory of this project; null for a directory outside the root.
     */
    public VcsFile getVcsFile(File dir) {
        if (dir.equals(directory))
            return this;
        String root = directory.getAbsolutePath();
        String path = dir.getAbsolutePath();
        if (!path.startsWith(root + File.separator))
            return null;
        VcsFile folder = (VcsFile) folders.get(dir);
        if (folder == null) {
            String relative = path.substring(root.length() + 1).replace(File.separatorChar, '/');
            folder = new VcsFolder(this, dir, projectName == null ? null : projectName + "/" + relative);
            folders.put(dir, folder);
        }
        return folder;
    }

    /** The entry of the directory that holds the file. */
    public VcsFile findVcsFile(File file) {
        File parent = file.getParentFile();
        return parent == null ? null : getVcsFile(parent);
    }

    public VcsFile findFile(VirtualFile file) {
        return findVcsFile(new File(file.getCanonicalURL()));
    }

    /** The entry of the given directory. */
    public VcsFile findChild(VirtualFile dir) {
        return getVcsFile(new File(dir.getCanonicalURL()));
    }

    /**
     * Ends the provider session and forgets the directory entries.
     */
    public void dispose() {
        if (provider != null) {
            try {
                if (provider.isSessionStarted())
                    provider.endSession();
            } catch (VcsProviderException e) {
                if (VcsLog.infoEnabled)
                    Diagnostic.trace("vcs.info", e.getMessage());
            }
            provider.free();
            provider = null;
        }
        folders.clear();
        loaded = false;
    }

    /** Moves the project to another root or project name; the session starts again on use. */
    public void update(File root, String projectName) {
        dispose();
        directory = root;
        this.projectName = projectName;
    }
}
