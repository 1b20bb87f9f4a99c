package unnamed;

import COM.objectspace.jgl.Stack;

import com.cyrenia.openapi.vcs.VcsProvider;
import com.cyrenia.openapi.vcs.VcsProviderException;
import com.cyrenia.openapi.vcs.VcsProviderHelper;
import com.cyrenia.openapi.vcs.VcsProviderType;

import java.io.File;
import java.io.IOException;
import java.util.StringTokenizer;

/**
 * Provider type for CVS. It maps working directories to CVS project names, using CVS metadata when
 * possible and the directory path otherwise.
 */
public class CvsProviderType implements VcsProviderType
{
    public static String[] commandNames = {"getFiles", "checkInFiles", "addFiles",
            "removeFiles", "updateFiles", "getFilesStatuses", "showDifference", "showHistory",
            "showProperties", "selectProject", "lockFiles", "unLockFiles", "getMissingFiles",
            "getRawDifference"};

    public String typeName = "CVS";
    public String repositoryDirName = "Repository";
    public boolean initialized = false;


    /*
     * Returns provider type identifier.
     */
    public String getID() {
        // The ID is also the key used when unregistering all providers of this type.
        return "CVS server";
    }

    /*
     * Returns the provider name.
     */
    public String getProviderName() {
        return "CVS server";
    }


    /*
     * Method used for calculating project name from working directory. It is
     * relative to specified root project. It assumes that specified root
     * sequence matches to root directory.
     * The actual meaning of the project name is provider specific.
     * @param projectRoot Root project name retrieved from VcsInterface in
     * 		format provider specific.
     * @param rootProjectDir Root directory path of the VCS project.
     * @param projectDir Directory to map project name for.
     * @return Project name for specified directory.
     * CAUTION: Throw exception if anything went wrong.
     */
    public String getValidProjectName(String projectRoot, File rootProjectDir, File projectDir) throws VcsProviderException {
        // try to read and use the root path from the CVS catalog.
        if (CvsServerSettings.getInstance().isCvsDir(projectDir)) {
            // CVS metadata is trusted only when the root uses the pserver or server method. Any
            // other case falls through to building the name from the path.
            String cvsRootUrl = CvsServerSettings.getInstance().getRoot(projectDir);
            if ((cvsRootUrl != null)) {
                String protocol = CvsServerSettings.getInstance().getProtocol(cvsRootUrl);
                // URL is only specified by pserver or server connection method!
                if ("pserver".equals(protocol)
                        || "server".equals(protocol)) {
                    String repPath = CvsServerSettings.getInstance().getRepository(projectDir);
                    if (repPath != null) {
                        // Absolute paths are recognised as Unix style ("/x") or drive style
                        // ("C:/x"). Anything else is already relative to the repository and is
                        // returned as is.
                        if (repPath.startsWith("/") || ((repPath.indexOf(":") == 1) && repPath.substring(1).startsWith(":/"))) {
                            // it could be an URL:
                            String localPath = CvsServerSettings.getInstance().getLocalPath(cvsRootUrl);
                            // For example, with localPath "/cvs" and repository path
                            // "/cvs/mod/sub", the result is "mod/sub". An absolute path outside
                            // localPath falls through to construction from the path.
                            if (repPath.startsWith(localPath) && (repPath.length() == localPath.length() || localPath.endsWith("/")
                                    || repPath.charAt(localPath.length()) == '/')) {
                                // cut it down
                                repPath = repPath.substring(localPath.length());
                                // remove first '/'
                                if (repPath.startsWith("/"))
                                    repPath = repPath.substring(1);
                                return repPath;
                            }
                            // otherwise the name is constructed below
                        } else {
                            // this is a really relative path - we should use it
                            return repPath;
                        }
                    }
                }
            }
        }
        // not successful, we should construct it:
        File curDir = projectDir;
        String canonPath;
        try {
            canonPath = projectDir.getCanonicalPath();
        } catch (IOException ioex) {
            throw new VcsProviderException("Cannot build project name: IO exception " + ioex.getMessage());
        }

        // The segments of the canonical path are popped from the end, one per parent step. The
        // loop stops on reaching rootProjectDir, at the filesystem top, or when the segments run
        // out.
        Stack segments = new Stack();
        StringTokenizer toki = new StringTokenizer(canonPath, File.separator);
        while (toki.hasMoreTokens()) {
            segments.push(toki.nextToken());
        }
        String sTmp = "";
        // File.equals compares paths literally, so rootProjectDir must be spelled the same way as
        // the ancestors of projectDir, or the walk misses it and throws below.
        while (!curDir.equals(rootProjectDir) && (curDir.getParent() != null)) {
            File parentDir = new File(curDir.getParent());
            if (parentDir.equals(curDir)) {
                break;
            }
            if (segments.size() > 0) {
                curDir = parentDir;
                // Builds the name innermost-last. For example, walking up from "/r/a/b" to "/r"
                // gives "a/b".
                sTmp = (String) segments.pop() + (sTmp.length() > 0 ? "/" + sTmp : "");
            } else {
                break;
            }
        }
        if (!curDir.equals(rootProjectDir)) {
            throw new VcsProviderException("Cannot build project name for directory: " + projectDir.getPath());
        }
        // For example, projectRoot "mod" with "a/b" gives "mod/a/b", and projectRoot "mod/" gives
        // the same result. With no segments, the result is projectRoot alone.
        return projectRoot + (sTmp.length() == 0 ? "" : (projectRoot.endsWith("/") ? "" : "/") + sTmp);
    }


    /*
     * Initializes the provider type by reloading the CVS settings.
     * CAUTION: Throw exception in case of failure (also if already initialized).
     */
    public void initialize() throws VcsProviderException {
        // A second call without unInitialize throws, and settings are reloaded only once per
        // initialization.
        if (isInitialized()) {
            throw new VcsProviderException("Already initialized");
        }
        CvsServerSettings.getInstance().reloadSettings();
        initialized = true;
    }


    /*
     * Deregisters all the providers of that type.
     */
    public void invalidateAllProviders() {
        VcsProviderHelper.getInstance().unRegisterAllProviders(getID());
    }


    public void invalidateProvider(VcsProvider provider) {
        VcsProviderHelper.getInstance().unRegisterProvider(provider);
    }


    public boolean isCommandSupportedForProject(String command) {
        if ("updateFiles".equals(command)
                || "getFiles".equals(command)
                || "checkInFiles".equals(command)
                || "getMissingFiles".equals(command)) {
            return true;
        }
        return false;
    }


    public boolean isCommandSupportsAdvancedOptions(String command)  {
        if ("updateFiles".equals(command)
                || "getFiles".equals(command)
                || "checkInFiles".equals(command)
                || "showDifference".equals(command)
                || "getRawDifference".equals(command)) {
            return true;
        }
        return false;
    }


    /*
     * Returns the initialized flag.
     */
    public boolean isInitialized() {
        return initialized;
    }


    /*
     * Checks if supplied argument fits provider project name format. Note that
     * this method does not check if such project (or site) actually exists.
     * @param project A project name to be checked for correctnes.
     * @return True if project name is valid.
     */
    public boolean isProjectNameValid(String project) {
        // A valid name is a non-empty relative name using forward slashes. It must contain no
        // backslash and not start with "/".
        if (project == null) {
            return false;
        }
        if (project.length() < 1) {
            return false;
        }
        if (project.indexOf("\\") >= 0) {
            return false;
        }
        if (project.startsWith("/")) {
            return false;
        }
        return true;
    }


    /*
     * Verifies that the provider is currently registered.
     */
    public boolean isProviderValid(VcsProvider provider) {
        return VcsProviderHelper.getInstance().isProviderRegistered(provider);
    }


    /*
     * Return new registered instance of VcsProvider.
     */
    public VcsProvider newVcsProvider() throws VcsProviderException {
        // A new provider is registered on creation, so isProviderValid reports it as valid until
        // it is invalidated.
        CvsProvider provider = new CvsProvider();
        VcsProviderHelper.getInstance().registerProvider(provider);
        return provider;
    }


    /*
     * Clears the initialized flag.
     */
    public void unInitialize() {
        initialized = false;
    }


    /*
     * Returns the names of the supported commands.
     */
    public String[] supportedCommands() {
        // Returns the shared static array itself, so changes made by a caller affect every later
        // caller.
        return commandNames;
    }
}
