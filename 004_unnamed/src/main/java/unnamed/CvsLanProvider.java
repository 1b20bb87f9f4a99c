package unnamed;

import com.cyrenia.openapi.vcs.VcsProvider;
import com.cyrenia.openapi.vcs.VcsProviderException;
import com.cyrenia.openapi.vcs.VcsProviderHelper;
import com.cyrenia.openapi.vcs.VcsProviderType;

import java.io.File;

/**
 * CVS LAN provider interface common implementation
 */
public class CvsLanProvider implements VcsProviderType {

	/**
	 * The array itself is returned by supportedCommands, so any element changed by a caller
	 * changes what every instance reports.
	 */
	public static String[] supportedCommandList = new String[] {"getFiles", "checkInFiles", 
															"checkOutFiles", "unCheckOutFiles", 
															"addFiles", "removeFiles",
															"updateFiles", "getFilesStatuses", 
															"showDifference", "showHistory",
															"showProperties", "selectProject",
															"setLabel", "lockFiles",
															"unLockFiles", "getMissingFiles",
															"getRawDifference" };
	
	/**
	 * Set only after a successful cvs init. Cleared by unInitialize and by invalidateAllProviders
	 * before it re-initializes.
	 */
	public boolean initialized = false;
	
	/**
	 * id of provider
	 * @return String
	 */
	public String getID() {
		return "CVS LAN";
	}
	
	/**
	 * User visible CVS provider name
	 * @return String
	 */
	public String getProviderName() {
		return "CVS LAN";
	}

	/**
	 * Builds the CVS project name for the working directory.
	 * @param name java.lang.String
	 * @param rootWorkingDir java.io.File
	 * @param workingDir java.io.File
	 * @exception com.cyrenia.openapi.vcs.VcsProviderException
	 * @return java.lang.String
	 */
	public String getValidProjectName(String name, File rootWorkingDir, File workingDir) throws VcsProviderException {
		// Checked before any settings lookup, because every path below reads workingDir.
		if (workingDir == null)
			throw new VcsProviderException("No working directory specified");

		// For a CVS directory whose root uses the "local" method, the repository recorded in the
		// directory is preferred over a name computed from paths.
		if (CvsLanSettings.getInstance().isCvsDir(workingDir)) {
			String root = CvsLanSettings.getInstance().getRoot(workingDir);
			if (root != null && "local".equals(CvsLanSettings.getInstance().getMethod(root))) {
				String repo = CvsLanSettings.getInstance().getRepository(workingDir);
				if (repo != null) {
					// Absolute repositories (starting with "/" or like "C:/") are made relative to
					// the root path. Any other repository is returned as it is. An absolute one
					// outside the root path falls through to the directory computation.
					if (repo.startsWith("/") || repo.indexOf(":") == 1 && repo.substring(1).startsWith(":/")) {
						String path = CvsLanSettings.getInstance().getPath(root);
						if (repo.startsWith(path) && (repo.length() == path.length() || path.endsWith("/")
								|| repo.charAt(path.length()) == '/')) {
							repo = repo.substring(path.length());
							// Strips the joining slash: path "/cvs" and repo "/cvs/proj/sub" give
							// "proj/sub", not "/proj/sub".
							if (repo.startsWith("/")) {
								repo = repo.substring(1);
							}
							return repo;
						}
					}
					else
						return repo;
				}
			}
		}
		// Both paths are brought to the same native, single-separator form so the prefix test
		// below compares like with like.
		String workingDirName = VcsPathUtils.fromAltSeparator(
				VcsPathUtils.toNativePath(workingDir.getAbsolutePath()));
		String rootWorkingDirName = VcsPathUtils.fromAltSeparator(
				VcsPathUtils.toNativePath(rootWorkingDir.getAbsolutePath()));
		// Length is checked first so substring cannot run past the end. The prefix test ignores
		// case.
		if (rootWorkingDirName.length() > workingDirName.length() 
				|| !workingDirName.substring(0, rootWorkingDirName.length()).toLowerCase().equals(
					rootWorkingDirName.toLowerCase())
				|| workingDirName.length() > rootWorkingDirName.length()
					&& !rootWorkingDirName.endsWith(File.separator)
					&& workingDirName.charAt(rootWorkingDirName.length()) != File.separatorChar) {
		
			throw new VcsProviderException("Working Directory (" 
											+ workingDirName 
											+ ") is not a subdirectory of the Root Working Directory ("
											+ rootWorkingDirName
											+ ")");
		}

		// Example: root "C:\work" and dir "C:\work\a\b" give "a/b", which VcsPathUtils.resolvePath
		// then combines with name.
		String relativeProjectName = VcsPathUtils.toUnixPath(
				VcsPathUtils.trimChar(workingDirName.substring(rootWorkingDirName.length()), File.separatorChar));
		return VcsPathUtils.toUnixPath(VcsPathUtils.resolvePath(name, relativeProjectName));
	}

	/**
	 * Initializes this provider
	 * @exception com.cyrenia.openapi.vcs.VcsProviderException
	 */
	public void initialize() throws VcsProviderException {
		// A second call throws. invalidateAllProviders clears the flag first so it can call this
		// again.
		if (isInitialized()) {
			throw new VcsProviderException("Already initialized");
		}
		CvsLanSettings.getInstance().loadOptions();
		// The repository directory is created, with parents, before cvs init runs against it.
		File cvsroot = new File(CvsLanSettings.getInstance().getPath(CvsCommand.getCvsRoot()));
        if (!cvsroot.exists()) {
            // root CVS directory doesn't exists
            cvsroot.mkdirs();
        }
        CvsCommand command = new CvsCommand("init");                                           
        command.setFiles(new String[0]);
        CvsLanSettings.getInstance().getLocalProvider().addCommand(command);
        // A nonzero exit code leaves the flag false.
        if (CvsLanSettings.getInstance().getLocalProvider().runBatch(CvsLanSettings.getInstance().isPrintErrors()) != 0) {
			throw new VcsProviderException("CVS LAN: Initialization failed");
        }
		initialized = true; 
	}

	/**
	 * Unregisters all VcsProvider instances managed by this provider type
	 */
	public void invalidateAllProviders() {
		// Order matters: unregister, reload config and options, then clear the flag so initialize
		// does not throw "Already initialized". A failure is only logged and leaves the type
		// uninitialized.
		VcsProviderHelper.getInstance().unRegisterAllProviders(getID());
        CvsCommand.loadConfig();
 		CvsLanSettings.getInstance().loadOptions();
 		initialized = false;
		try {
			initialize();
		} catch (VcsProviderException e) {
			ConsoleLog.getInstance().log("CVS LAN: unable to initialize repository: "+e.getMessage());
		}	
	}

	/**
	 * Invalidates this VcsProvider instance
	 * @param p com.cyrenia.openapi.vcs.VcsProvider
	 */
	public void invalidateProvider(com.cyrenia.openapi.vcs.VcsProvider p) {
		VcsProviderHelper.getInstance().unRegisterProvider(p);
	}

	/**
	 * Returnes true if the passed in command is to be supported
	 *  for the passed in project type.
	 *@param command java.lang.String
	 *@return boolean
	 */
	public boolean isCommandSupportedForProject(java.lang.String command) {
       // A subset of supportedCommandList. Commands such as addFiles or showHistory are listed
       // there but not allowed for a project.
       if ("updateFiles".equals(command) ||
			"getFiles".equals(command) || 
			"checkInFiles".equals(command) ||
			"checkOutFiles".equals(command) ||
			"unCheckOutFiles".equals(command) ||
			"setLabel".equals(command) ||
			"getMissingFiles".equals(command) ) {
		   return true;
	       } else {
		   return false;
	   }
	}

	/**
	 * Returnes true if the passed in command is to be supported
	 *@param command java.lang.String
	 *@return boolean
	 */
	public boolean isCommandSupportsAdvancedOptions(java.lang.String command) {
       // Includes showDifference and getRawDifference, which are not project commands.
       if ("getFiles".equals(command) || 
			"checkOutFiles".equals(command) ||
			"checkInFiles".equals(command) ||
			"updateFiles".equals(command) ||
		    "showDifference".equals(command) || 
		    "getRawDifference".equals(command)) {
		 return true;
		 } else {
		 return false;
		}
	 }
	
	/**
	 * Returnes true if this VcsProviderType is initialized
	 * @return boolean
	 */
	public boolean isInitialized() {
		return initialized;
	}
	
	/**
	 * Returnes true if the passed in name is a legal project name
	 * @param name java.lang.String
	 * @return boolean
	 */
	public boolean isProjectNameValid(java.lang.String name) {
		// Valid means non-empty, with no backslash, space or tab, and not starting with "/".
		// "proj/sub" passes, "/proj" fails.
		if (name == null)
			return false;

		if (name.length() < 1)
			return false;

		if (name.indexOf("\\") >= 0)
			return false;
		if (name.indexOf(" ") >= 0)
			return false;
		if (name.indexOf("\t") >= 0)
			return false;
		if (name.startsWith("/"))
			return false;

		return true;
	}

	/**
	 * Returnes true if the passed in VcsProvider instance is
	 *	managed by this VcsProviderType.
	 * @param p com.cyrenia.openapi.vcs.VcsProvider
	 * @return boolean
	 */
	public boolean isProviderValid(com.cyrenia.openapi.vcs.VcsProvider p) {
		return VcsProviderHelper.getInstance().isProviderRegistered(p);
	}

	/**
	 * Returns a new instance of a VcsProvider that is managed
	 * by this VcsProviderType.
	 * @return com.cyrenia.openapi.vcs.VcsProvider
	 * @exception com.cyrenia.openapi.vcs.VcsProviderException
	 */
	public VcsProvider newVcsProvider() throws VcsProviderException {
		// Registration is what makes isProviderValid and invalidateProvider recognise the new
		// instance.
		VcsProvider p = new CvsLanVcsProvider();
		VcsProviderHelper.getInstance().registerProvider(p);
		return p;
	}

	/**
	 * Returns an array of the commands that are supported by
	 * this VcsProviderType.
	 * @return java.lang.String[]
	 */
	public String[] supportedCommands() {
		return supportedCommandList;
	}

	/**
	 * Uninitialize this provider
	 */
	public void unInitialize() {
		initialized = false;
	}	
}
