package unnamed;

import com.cyrenia.openapi.vcs.VcsProvider;
import com.cyrenia.openapi.vcs.VcsProviderException;
import com.cyrenia.openapi.vcs.VcsProviderHelper;
import com.cyrenia.openapi.vcs.VcsProviderType;

import java.io.File;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Concrete Provider type for the Generic VCS.
 * 
 */
public class GenericProvider implements VcsProviderType {

	public boolean initialized = false;
	
	/** Constructs a new vcs provider type for the Generic vcs */
	public GenericProvider() {
		super();
	}
	
	/** Helper method to add a command to a vector of supported commands
	 * only if the command has an option that is set.
	 * @param pVector the list of supported commands
	 * @param pCommand the command to add to the list of supported commands */
	private void addSupportedCommand(Vector pVector, String pCommand) {
		GenericVcsOptions options = GenericVcsOptions.getInstance();
		String optionKey = options.getCommandOption(pCommand, false);
		if (optionKey != null) {
			String option = options.getOption(optionKey);
			if (option != null && !option.equals("")) {
				pVector.addElement(pCommand);
			}
		}
	}

	/**
	 * Return identification for this provider.
	 * @return String
	 */
	public String getID() {
		return "GENERIC";
	}
	
	
	/**
	 * Return visible name for this provider.
	 * @return String
	 */
	public String getProviderName() {
		return "GENERIC";
	}

	/**
	 * Create new project name for the working directory <tt>localWorkingDir</tt>.
	 * @return String
	 * @param name String
	 * @param rootWorkingDir the common root working directory.
	 * @param localWorkingDir the working directory to build the project name for.
	 * @exception VcsProviderException the exception thrown in the event of errors.
	 */
	public String getValidProjectName(
		String name,
		File rootWorkingDir,
		File localWorkingDir)
		throws VcsProviderException {

		// Both directories are required because both are canonicalised below.
		if (rootWorkingDir == null)
			throw new VcsProviderException(
				"Cannot build project name: "
					+ "rootWorkingDirectory == null.");

		if (localWorkingDir == null)
			throw new VcsProviderException(
				"Cannot build project name: " + "workingDirectory == null.");

		String rootWorkingDirectory;
		String localWorkingDirectory;
		try {
			// Canonical paths resolve "." and ".." segments and links, so the prefix test compares
			// real locations.
			rootWorkingDirectory = rootWorkingDir.getCanonicalPath();
			localWorkingDirectory = localWorkingDir.getCanonicalPath();
		} catch (IOException e) {
			throw new VcsProviderException(
				"Cannot build project name: "
					+ "IO exception "
					+ e.getMessage());
		}


		if (localWorkingDirectory.startsWith(rootWorkingDirectory)
			&& (localWorkingDirectory.length() == rootWorkingDirectory.length()
				|| rootWorkingDirectory.endsWith(File.separator)
				|| localWorkingDirectory.startsWith(File.separator, rootWorkingDirectory.length())) ) {
			
			String localRelativePath = 
				localWorkingDirectory.substring(rootWorkingDirectory.length());			

			// Trailing, then leading separators are stripped, keeping at least one character. A
			// remainder made only of separators shrinks to one and returns name unchanged, and so
			// does an empty remainder.
			while( (localRelativePath.endsWith(File.separator)) && localRelativePath.length() > 1 ) {
				localRelativePath = localRelativePath.substring(0, localRelativePath.length() - 1);
			}
			
			while( (localRelativePath.startsWith(File.separator)) && localRelativePath.length() > 1 ) {
				localRelativePath = localRelativePath.substring(1);
			}
			
			if( localRelativePath.endsWith(File.separator) ) {
				return name;
			}
				
			// The separator option falls back to File.separator when it is absent or empty.
			String nameSeparator = GenericVcsOptions.getInstance().getOption("vcs.genegic.option.repositorySeparator");
			if( nameSeparator == null || nameSeparator.equals("")) {
				nameSeparator = File.separator;
			}
			
			String newName = new String(name);
			// Each path segment is appended after the separator. On Windows, name "Proj",
			// separator "/" and remainder "a\b" give "Proj/a/b".
			StringTokenizer tokenizer = new StringTokenizer(localRelativePath, File.separator);
			while(tokenizer.hasMoreTokens()) {
				String str = tokenizer.nextToken();
				if(str != null) {
					newName = newName + nameSeparator + str;
				}	
			}
			
			return newName;

		} else {
			throw new VcsProviderException(
				"Cannot build project name for directory: " + localWorkingDir.getPath());
		}
	}
	


	/**
	 * Initialize the provider.
	 * @exception VcsProviderException the exception thrown in the event of errors.
	 */
	public void initialize() throws VcsProviderException {
		// obtain the options singleton
		GenericVcsOptions.getInstance();
		// Never throws and may be repeated. isInitialized also requires
		// GenericVcsOptions.hasOption(null), so this flag alone does not make it report true.
		initialized = true;
	}
	
	
	/**
	 * Invalidate all the provider instances returned by the factory.
	 */
	public void invalidateAllProviders() {
		VcsProviderHelper.getInstance().unRegisterAllProviders(getID());
	}

	
	/**
	 * Invalidate the provider instance.
	 * @param p the provider to invalidate.
	 */
	public void invalidateProvider(VcsProvider p) {
		VcsProviderHelper.getInstance().unRegisterProvider(p);	
	}

	/** 
	 * Returns true if the command passed in is supported 
	 * @return boolean
	 * @param command String
	 */
	public boolean isCommandSupportedForProject(String command) {
		// Passes true to getCommandOption, unlike addSupportedCommand.
		String optionKey = GenericVcsOptions.getInstance().getCommandOption(command, true); 
		if (optionKey == null) {
			return false;
		}
		String option = GenericVcsOptions.getInstance().getOption(optionKey);
		if (option == null || option.equals("")) {
			return false;
		} 
		return true;
	}

	/**
	 * Indicates if a particular command supports Advanced Options.
	 * This implementation of VcsProvider supports no advanced options.
	 * @return always <tt>false</tt>.
	 */
	public boolean isCommandSupportsAdvancedOptions(String command) {
		return false;
	}

	/**
	 * Indicates if this VcsProviderType is initialized.
	 * @return <tt>true</tt> iff the provider is initialized
	 * <tt>false</tt> otherwise.
	 */
	public boolean isInitialized() {
		return initialized && GenericVcsOptions.getInstance().hasOption(null);
	}

	/**
	 * Indicate if <tt>name</tt> is a valid project name for this provider.
	 * @param name
	 * @return <tt>true</tt> iff name is a valid project name for this VCS.
	 */
	public boolean isProjectNameValid(String name) {
		if (name == null)
			return false;

		if (name.length() < 1)
			return false;
		
		return true;
	}

	/**
	 * Indicate if a provider instance belong to this provider type.
	 * @param p the provider instance.
	 * @return true iff the provider instance was created by this provider type factory.
	 */
	public boolean isProviderValid(VcsProvider p) {
		return VcsProviderHelper.getInstance().isProviderRegistered(p);
	}

	/**
	 * Returns a new instance of a VcsProvider that is managed
	 * by this VcsProviderType.
	 * @return a new vcs provider instance.
	 * @exception VcsProviderException the exception thrown in the event of errors.
	 */
	public VcsProvider newVcsProvider() throws VcsProviderException {
		VcsProvider p = new GenericVcsProvider();
		VcsProviderHelper.getInstance().registerProvider(p);
		return p;		
	}

	/**
	 * Returns an array of the commands that are supported
	 * from the set of commands known to Together.
	 * @return the commands supported by this provider instance.
	 */
	public String[] supportedCommands() {
		// Rebuilt from the current options on every call, so option changes show without
		// re-initializing. The call order fixes the order of the result.
		Vector v = new Vector();
		addSupportedCommand(v, "addFiles");
		addSupportedCommand(v, "checkInFiles");
		addSupportedCommand(v, "checkOutFiles");
		addSupportedCommand(v, "getFiles");
		addSupportedCommand(v, "getFilesStatuses");
		addSupportedCommand(v, "getMissingFiles");
		addSupportedCommand(v, "getRawDifference");
		addSupportedCommand(v, "lockFiles");
		addSupportedCommand(v, "removeFiles");
		addSupportedCommand(v, "renameFiles");
		addSupportedCommand(v, "runFrontend");
		addSupportedCommand(v, "selectProject");
		addSupportedCommand(v, "setLabel");
		addSupportedCommand(v, "showAdvancedOptions");
		addSupportedCommand(v, "showHistory");
		addSupportedCommand(v, "showDifference");
		addSupportedCommand(v, "showProperties");
		addSupportedCommand(v, "unCheckOutFiles");
		addSupportedCommand(v, "unLockFiles");
		addSupportedCommand(v, "updateFiles");
		String[] result = new String[v.size()];
		for (int i = 0; i < v.size(); i++)
			result[i] = (String) v.elementAt(i);
		return result;
	}

	/**
	 * Uninitialize this provider.
	 */
	public void unInitialize() {
		initialized = false;
	}	
}
