package unnamed;

import com.cyrenia.openapi.vcs.VcsProvider;
import com.cyrenia.openapi.vcs.VcsProviderException;
import com.cyrenia.openapi.vcs.VcsProviderHelper;
import com.cyrenia.openapi.vcs.VcsProviderType;

import java.io.File;

/**
 * PVCS provider type. It counts as initialized only after the PVCS command-line tool could be
 * launched.
 */
public class PvcsProviderType implements VcsProviderType {
	
	/**
	 * Shorter than the CVS list: no updateFiles, setLabel, lock or difference-export commands.
	 */
	public static final String[] supportedCommandList = new String[] {"getFiles", "checkInFiles", "checkOutFiles", "unCheckOutFiles", "addFiles", "removeFiles", "getFilesStatuses", "showDifference", "showHistory", "showProperties", "selectProject"};
	public boolean initialized = false;

	/** Creates the PVCS provider type. */
	public PvcsProviderType() {
		super();
	}

	/**
	 * id of provider
	 * @return String
	 */
	public String getID() {
		return "PVCS";
	}
	
	/**
	 * Descriptive name for PVCS provider
	 * @return String
	 */
	public String getProviderName() {
		return "PVCS tools";
	}

	/**
	 * Building the project name from the Working directory
	 * @param projectName project name of the root working dir
	 * @param rootWorkingDir root working directory
	 * @param localWorkingDir working directory
	 * @return String
	 * @throws VcsProviderException
	 */
	public String getValidProjectName(String projectName, File rootWorkingDir, File localWorkingDir) throws VcsProviderException {

		// Unlike the CVS type, this type refuses to build a name before initialize has succeeded.
		if (!isInitialized())
			throw new VcsProviderException("Not initialized");
		String rootWorkingDirName = rootWorkingDir.getAbsolutePath();
		String workingDirName = localWorkingDir.getAbsolutePath();

		// Case-sensitive prefix test on whole path components. Root "C:\w", dir "C:\w\a" and projectName "P" give
		// "P\a", keeping the native separator.
		if (!workingDirName.startsWith(rootWorkingDirName)
				|| (workingDirName.length() > rootWorkingDirName.length()
					&& !rootWorkingDirName.endsWith(File.separator)
					&& workingDirName.charAt(rootWorkingDirName.length()) != File.separatorChar)){
			String msg = "Cannot determine project, root working directory is not parent of "+workingDirName;
			throw new VcsProviderException(msg);
		}

		workingDirName = workingDirName.substring(rootWorkingDirName.length());
		return projectName+workingDirName;
	}

	/**
	 * Initialize PVCS provider
	 * @throws VcsProviderException
	 */
	public void initialize() throws VcsProviderException {
	    if (isInitialized())
			throw new VcsProviderException("Already initialized");

		// A configuration failure is only logged. The tool probe below still runs with whatever
		// values are loaded.
		try {
			PvcsProvider.getInstance().loadConfiguration();
	    } catch (VcsProviderException e) {
			ConsoleLog.getInstance().log(getProviderName()+": cannot initialize config values: "+e.getMessage());
		}

		// The tool is run as a probe. A launch failure is rethrown, and a return code of -1 means
		// the tool was not found. Any other code, including nonzero, counts as success.
		PvcsCommand runner = PvcsProvider.getInstance().createCommand( PvcsProvider.getInstance().getVcsCommandValue());
		try {
		    runner.runProcess();
		} catch (VcsProviderException e) {
			ConsoleLog.getInstance().log(getProviderName()+": cannot execute vcs.exe - check your PATH environment variable");
			initialized = false;
			throw e;
		}

		if (runner.getReturnCode() != -1) {
			initialized = true;
		} else {
			ConsoleLog.getInstance().log(getProviderName()+": cannot execute "+PvcsProvider.getInstance().getVcsCommandValue()+" - check your PATH environment variable");
			throw new VcsProviderException(getProviderName()+" tools not found");
		}
	}
	
	/**
	 * Unregistering all providers of this kind
	 */
	public void invalidateAllProviders() {
		// Unlike the CVS type, this leaves the initialized flag as it is.
		VcsProviderHelper.getInstance().unRegisterAllProviders(getID());
	}

	/**
	 * Unregisterin a provider instance
	 * @param p VcsProvider
	 */
	public void invalidateProvider(VcsProvider p) {
		VcsProviderHelper.getInstance().unRegisterProvider(p);
	}

	/**
	 * Indicates if a particular command is supported for that project
	 * @param command
	 * @return boolean
	 */
	public boolean isCommandSupportedForProject(String command) {
		// Only these three commands are offered for a project, although supportedCommandList has
		// more.
		if ("getFiles".equals(command) || "checkOutFiles".equals(command) ||
			"checkInFiles".equals(command) )
			return true;
	    return false;
	}
	
	/**
	 * Advanced options not supported
	 * @param command
	 * @return boolean
	 */
	public boolean isCommandSupportsAdvancedOptions(String command) {
     	return false;
	}

	/**
	 * Returns whether this implementation of VcsProvider is initialized or not.
	 * @return boolean
	 */
	public boolean isInitialized() {
		return initialized;
	}

	/**
	 * Checking if a project name is valid
	 * @param name
	 * @return boolean
	 */
	public boolean isProjectNameValid(String name) {
		if (name == null)
			return false;
		if (name.length() < 1)
			return false;
		return true;
	}
	
	/**
	 * see if the provider belongs to that provider type
	 * @param p VcsProvider
	 * @return boolean
	 */
	public boolean isProviderValid(VcsProvider p) {
		return VcsProviderHelper.getInstance().isProviderRegistered(p);
	}

	/**
	 * PvcsVcsProvider implements the rest for PVCS provider
	 * @return VcsProvider
	 * @throws VcsProviderException
	 */
	public VcsProvider newVcsProvider() throws VcsProviderException {
		VcsProvider p = new PvcsVcsProvider();
		VcsProviderHelper.getInstance().registerProvider(p);
		return p;
	}

	/**
	 * PVCS supports not all of the menu items
	 * See the list of the supported commands
	 */
	public String[] supportedCommands() {
		return supportedCommandList;
	}

	/** Uninitialize
	 */
	public void unInitialize() {
		initialized = false;
	}	
}
