/*
 * Caches the generic VCS command settings from the IDE configuration in a string map and refreshes
 * that cache when the configuration reports a change. One shared instance is created lazily. Its
 * constructor registers it as a listener on the config manager and then loads each option key
 * declared here, preferring the "$project" config and falling back to "$default". Keys whose
 * values are missing or blank are removed from the map rather than stored, so lookups report them
 * as absent. Callers turn an action name and a file-or-directory flag into a key, then read that
 * command and its ".parameters" companion from the cache.
 */
package unnamed;

import com.cyrenia.openapi.ide.config.IdeConfig;
import com.cyrenia.openapi.ide.config.IdeConfigManager;
import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;
import com.cyrenia.openapi.util.properties.IPropertiesRO;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;

public class GenericVcsOptions implements PropertyChangeListener {
	
	public static final String GENERIC_VCS_NAME = "GENERIC";
	
	/**
	 * Command keys pair with a key that adds ".parameters", so getCommandParameters can derive the
	 * second from the first. For example, OPTION_CHECKIN_FILE plus ".parameters" equals
	 * OPTION_CHECKIN_FILE_PARAMETERS.
	 */
	public static final String OPTION_ADD_FILE =                               "vcs.generic.option.command.addFile";
	public static final String OPTION_ADD_FILE_PARAMETERS =                    "vcs.generic.option.command.addFile.parameters";
	/**
	 * The key text must match what the configuration stores, so it stays exactly as written;
	 * changing it would stop saved values from loading.
	 */
	public static final String OPTION_ADD_CHECKOUT_IMMEDIATELY =               "vcs.generic.option.command.add.checkoutImmidiately";
	public static final String OPTION_ADD_REMOVE_LOCALLY =                     "vcs.generic.option.command.add.removeLocally";
	public static final String OPTION_ADD_COMMENT =                            "vcs.generic.option.command.add.comment";
	public static final String OPTION_CHECKIN_FILE =                           "vcs.generic.option.command.checkinFile";
	public static final String OPTION_CHECKIN_FILE_PARAMETERS =                "vcs.generic.option.command.checkinFile.parameters";
	public static final String OPTION_CHECKIN_DIRECTORY =                      "vcs.generic.option.command.checkinDirectory";
	public static final String OPTION_CHECKIN_DIRECTORY_PARAMETERS =           "vcs.generic.option.command.checkinDirectory.parameters";
	public static final String OPTION_CHECKIN_DIRECTORY_OPEN_PARENT_PROJECT =  "vcs.generic.option.command.checkinDirectory.openParentProject";
	public static final String OPTION_CHECKIN_KEEP_CHECKED_OUT =               "vcs.generic.option.command.checkin.keepCheckedout";
	public static final String OPTION_CHECKIN_RECURSIVE =                      "vcs.generic.option.command.checkin.recursive";
	public static final String OPTION_CHECKIN_REMOVE_LOCALLY =                 "vcs.generic.option.command.checkin.removeLocally";
	public static final String OPTION_CHECKIN_COMMENT =                        "vcs.generic.option.command.checkin.comment";
	public static final String OPTION_CHECKOUT_FILE =                          "vcs.generic.option.command.checkoutFile";
	public static final String OPTION_CHECKOUT_FILE_PARAMETERS =               "vcs.generic.option.command.checkoutFile.parameters";
	public static final String OPTION_CHECKOUT_DIRECTORY =                     "vcs.generic.option.command.checkoutDirectory";
	public static final String OPTION_CHECKOUT_DIRECTORY_PARAMETERS =          "vcs.generic.option.command.checkoutDirectory.parameters";
	public static final String OPTION_CHECKOUT_DIRECTORY_OPEN_PARENT_PROJECT = "vcs.generic.option.command.checkoutDirectory.openParentProject";
	public static final String OPTION_CHECKOUT_RECURSIVE =                     "vcs.generic.option.command.checkout.recursive";
	public static final String OPTION_CHECKOUT_COMMENT =                       "vcs.generic.option.command.checkout.comment";
	public static final String OPTION_GET_FILE =                               "vcs.generic.option.command.getFile";
	public static final String OPTION_GET_FILE_PARAMETERS =                    "vcs.generic.option.command.getFile.parameters";
	public static final String OPTION_GET_DIRECTORY =                          "vcs.generic.option.command.getDirectory";
	public static final String OPTION_GET_DIRECTORY_PARAMETERS =               "vcs.generic.option.command.getDirectory.parameters";
	public static final String OPTION_GET_DIRECTORY_OPEN_PARENT_PROJECT =      "vcs.generic.option.command.getDirectory.openParentProject";
	public static final String OPTION_GET_RECURSIVE =                          "vcs.generic.option.command.get.recursive";
	public static final String OPTION_UPDATE_FILE =                            "vcs.generic.option.command.updateFile";
	public static final String OPTION_UPDATE_FILE_PARAMETERS =                 "vcs.generic.option.command.updateFile.parameters";
	public static final String OPTION_UPDATE_DIRECTORY =                       "vcs.generic.option.command.updateDirectory";
	public static final String OPTION_UPDATE_DIRECTORY_PARAMETERS =            "vcs.generic.option.command.updateDirectory.parameters";
	public static final String OPTION_UPDATE_DIRECTORY_OPEN_PARENT_PROJECT =   "vcs.generic.option.command.updateDirectory.openParentProject";
	public static final String OPTION_UPDATE_RECURSIVE =                       "vcs.generic.option.command.update.recursive";
	public static final String OPTION_DIFF_FILE =                              "vcs.generic.option.command.diffFile";
	public static final String OPTION_DIFF_FILE_PARAMETERS =                   "vcs.generic.option.command.diffFile.parameters";
	public static final String OPTION_DIFF_DIRECTORY =                         "vcs.generic.option.command.diffDirectory";
	public static final String OPTION_DIFF_DIRECTORY_PARAMETERS =              "vcs.generic.option.command.diffDirectory.parameters";
	public static final String OPTION_DIFF_DIRECTORY_OPEN_PARENT_PROJECT =     "vcs.generic.option.command.diffDirectory.openParentProject";
	public static final String OPTION_DIFF_IGNORE_CASE =                       "vcs.generic.option.command.diff.ignoreCase";
	public static final String OPTION_DIFF_IGNORE_SPACE =                      "vcs.generic.option.command.diff.ignoreSpace";
	/**
	 * This key does not start with "vcs.generic.option.", so propertyChange tests it by equality
	 * to still reload when it changes.
	 */
	public static final String OPTION_REPOSITORY_SEPARATOR =                   "vcs.genegic.option.repositorySeparator";
	public static final String OPTION_LOGON =                                  "vcs.generic.option.logon";
	public static final String OPTION_LOGON_PARAMETERS =                       "vcs.generic.option.logon.parameters";
	public static final String OPTION_LOGOFF =                                 "vcs.generic.option.logoff";
	public static final String OPTION_LOGOFF_PARAMETERS =                      "vcs.generic.option.logoff.parameters";
	public static final String OPTION_CHANGE_PROJECT =                         "vcs.generic.option.changeProject";
	public static final String OPTION_CHANGE_PROJECT_PARAMETERS =              "vcs.generic.option.changeProject.parameters";
	public static final String OPTION_CREATE_SUBPROJECT =                      "vcs.generic.option.createSubproject";
	public static final String OPTION_CREATE_SUBPROJECT_PARAMETERS =           "vcs.generic.option.createSubproject.parameters";

	/**
	 * Maps an option key to its non-blank string value. storeOption adds and removes entries, and
	 * loadOptions clears the whole map when no config is found. An absent key means unset or
	 * blank.
	 */
	public Hashtable options = new Hashtable();
	/**
	 * Filled by the first getInstance call and reused afterwards.
	 */
	public static GenericVcsOptions instance = null;

	/**
	 * The listener is registered before the first load. The cast is needed because listener
	 * registration is done through IPropertiesRO.
	 */
	public GenericVcsOptions(){
		//get changes in config.
		IPropertiesRO configManager = (IPropertiesRO)IdeConfigManagerAccess.getConfigManager();
		configManager.addPropertyChangeListener(this);

		//load options
		loadOptions();
	}

	/**
	 * Reads one key from the chosen config with a null default. A null or whitespace-only value
	 * removes the key, so a value cached by an earlier load does not survive after the setting is
	 * cleared.
	 */
	private void storeOption(String name, IdeConfig config) {
		String string = ((IPropertiesRO)config).getProperty(name, null);
		if (string == null || isBlank(string))
			this.options.remove(name);
		else
			this.options.put(name, string);

		return;
	}

	/**
	 * Expects an option key such as the result of getCommandOption, not an action name. For
	 * example, OPTION_GET_FILE reads "vcs.generic.option.command.getFile.parameters". Returns ""
	 * instead of null when unset, so callers can append the result to a command line directly.
	 */
	public String getCommandParameters(String action) {
		String parameters = this.getOption(action + ".parameters");
		if (parameters == null)
			return "";
		else
			return parameters;
	}
	
	/**
	 * Lazy creation means the config is first read, and the listener attached, on the first call
	 * here rather than at class load.
	 */
	public static GenericVcsOptions getInstance(){
		if (instance == null)
			instance = new GenericVcsOptions();
		return instance;
	}
	
	/**
	 * Returns the config key for an action, not the command itself; read the command with
	 * getOption. For example, ("updateFiles", true) gives OPTION_UPDATE_DIRECTORY and
	 * ("updateFiles", false) gives OPTION_UPDATE_FILE. Returns null for an unknown action and for
	 * "addFiles" on a directory, so callers must check before using the key.
	 */
	public String getCommandOption(String action, boolean isDirectory) {

		if ("addFiles".equals(action)) {
			if (isDirectory) {
				return null;
			} else {
				return OPTION_ADD_FILE;
			}
		} else if ("checkInFiles".equals(action)) {
			if (isDirectory) {
				return OPTION_CHECKIN_DIRECTORY;
			} else {
				return OPTION_CHECKIN_FILE;
			}
		} else if ("checkOutFiles".equals(action)) {
			if (isDirectory) {
				return OPTION_CHECKOUT_DIRECTORY;
			} else {
				return OPTION_CHECKOUT_FILE;
			}
		} else if ("getFiles".equals(action)) {
			if (isDirectory) {
				return OPTION_GET_DIRECTORY;
			} else {
				return OPTION_GET_FILE;
			}
		} else if ("updateFiles".equals(action)) {
			if (isDirectory) {
				return OPTION_UPDATE_DIRECTORY;
			} else {
				return OPTION_UPDATE_FILE;
			}
		} else if ("showDifference".equals(action)) {
			if (isDirectory) {
				return OPTION_DIFF_DIRECTORY;
			} else {
				return OPTION_DIFF_FILE;
			}
		} else {
			return null;
		}
	}

	/**
	 * Because options is a public raw Hashtable, non-String values could be put into it. These
	 * values and missing keys both come back as null.
	 */
	public String getOption(String option) {
		Object object = this.options.get(option);
		if (object == null)
			return null;
		else if (!(object instanceof String))
			return null;

		return (String)object;
	}


	/**
	 * A null or empty option asks whether anything is configured at all. For example,
	 * hasOption("") is false after a load where every key was blank or unset. Any other key is
	 * tested for presence only, which holds whenever storeOption kept a non-blank value.
	 */
	public boolean hasOption(String option) {

		if (option == null || option.equals(""))
				return ! this.options.isEmpty();
		else
			return this.options.get(option) != null;
	}
	

	/**
	 * Only spaces, '\n' and '\r' are stripped before the emptiness test. Tabs are kept, so "\t" is
	 * not blank, while " \r\n " is. A null input counts as blank.
	 */
	public static boolean isBlank(String string){
		if(string == null)
			return true;
		
		String temp = new String(string);
		temp = replaceAll(temp, " ", "");
		temp = replaceAll(temp, "\n", "");
		temp = replaceAll(temp, "\r", "");
		if(temp.equals(""))
			return true;
		
		return false;
	}

	/**
	 * When neither "$project" nor "$default" exists, the whole map is emptied so no value from an
	 * earlier config stays visible.
	 */
	public void loadOptions() {

		IdeConfigManager configManager = IdeConfigManagerAccess.getConfigManager();

		// The project config takes priority. The default config is consulted only when getConfig
		// returns null for "$project", not per key.
		IdeConfig config = configManager.getConfig("$project");
		if (config == null)
			config = configManager.getConfig("$default");
		if (config == null) {
			this.options.clear();
			return;
		}

		// Each key is refreshed on its own, adding, replacing or removing its entry. Adding a new
		// OPTION_ constant therefore also needs a matching storeOption call here, or it will never
		// be cached.
		storeOption(OPTION_ADD_FILE, config);
		storeOption(OPTION_ADD_FILE_PARAMETERS, config);
		storeOption(OPTION_ADD_CHECKOUT_IMMEDIATELY, config);
		storeOption(OPTION_ADD_REMOVE_LOCALLY, config);
		storeOption(OPTION_ADD_COMMENT, config);
		storeOption(OPTION_CHECKIN_FILE, config);
		storeOption(OPTION_CHECKIN_FILE_PARAMETERS, config);
		storeOption(OPTION_CHECKIN_DIRECTORY, config);
		storeOption(OPTION_CHECKIN_DIRECTORY_PARAMETERS, config);
		storeOption(OPTION_CHECKIN_DIRECTORY_OPEN_PARENT_PROJECT, config);
		storeOption(OPTION_CHECKIN_KEEP_CHECKED_OUT, config);
		storeOption(OPTION_CHECKIN_RECURSIVE, config);
		storeOption(OPTION_CHECKIN_REMOVE_LOCALLY, config);
		storeOption(OPTION_CHECKIN_COMMENT, config);
		storeOption(OPTION_CHECKOUT_FILE, config);
		storeOption(OPTION_CHECKOUT_FILE_PARAMETERS, config);
		storeOption(OPTION_CHECKOUT_DIRECTORY, config);
		storeOption(OPTION_CHECKOUT_DIRECTORY_PARAMETERS, config);
		storeOption(OPTION_CHECKOUT_DIRECTORY_OPEN_PARENT_PROJECT, config);
		storeOption(OPTION_CHECKOUT_RECURSIVE, config);
		storeOption(OPTION_CHECKOUT_COMMENT, config);
		storeOption(OPTION_GET_FILE, config);
		storeOption(OPTION_GET_FILE_PARAMETERS, config);
		storeOption(OPTION_GET_DIRECTORY, config);
		storeOption(OPTION_GET_DIRECTORY_PARAMETERS, config);
		storeOption(OPTION_GET_DIRECTORY_OPEN_PARENT_PROJECT, config);
		storeOption(OPTION_GET_RECURSIVE, config);
		storeOption(OPTION_UPDATE_FILE, config);
		storeOption(OPTION_UPDATE_FILE_PARAMETERS, config);
		storeOption(OPTION_UPDATE_DIRECTORY, config);
		storeOption(OPTION_UPDATE_DIRECTORY_PARAMETERS, config);
		storeOption(OPTION_UPDATE_DIRECTORY_OPEN_PARENT_PROJECT, config);
		storeOption(OPTION_UPDATE_RECURSIVE, config);
		storeOption(OPTION_DIFF_FILE, config);
		storeOption(OPTION_DIFF_FILE_PARAMETERS, config);
		storeOption(OPTION_DIFF_DIRECTORY, config);
		storeOption(OPTION_DIFF_DIRECTORY_PARAMETERS, config);
		storeOption(OPTION_DIFF_DIRECTORY_OPEN_PARENT_PROJECT, config);
		storeOption(OPTION_DIFF_IGNORE_CASE, config);
		storeOption(OPTION_DIFF_IGNORE_SPACE, config);
		storeOption(OPTION_REPOSITORY_SEPARATOR, config);
		storeOption(OPTION_LOGON, config); 
		storeOption(OPTION_LOGON_PARAMETERS, config); 
		storeOption(OPTION_LOGOFF, config);
		storeOption(OPTION_LOGOFF_PARAMETERS, config); 
		storeOption(OPTION_CHANGE_PROJECT, config); 
		storeOption(OPTION_CHANGE_PROJECT_PARAMETERS, config); 
		storeOption(OPTION_CREATE_SUBPROJECT, config); 
		storeOption(OPTION_CREATE_SUBPROJECT_PARAMETERS, config);

		return;
	}


	/**
	 * A null property name is treated as a change to everything. Removing the listener around
	 * loadOptions keeps this method from being invoked again while the reload runs, and re-adding
	 * it afterwards keeps later changes flowing in.
	 */
	public void propertyChange(PropertyChangeEvent event) {

		//get changed property name
		String name = event.getPropertyName();

		// Reloads for an unnamed change, for a key that is already cached, or for any generic VCS
		// option key, so a key that is currently absent (blank or unset) is picked up once set.
		if (name == null ||	(name != null && (this.options.get(name) != null
				|| name.startsWith("vcs.generic.option.") || name.equals(OPTION_REPOSITORY_SEPARATOR))) ){
			//reload options
			IPropertiesRO configManager = (IPropertiesRO)IdeConfigManagerAccess.getConfigManager();
			//detach listener while reloading
			configManager.removePropertyChangeListener(this);

			//reload
			loadOptions();

			//add listeners
			configManager.addPropertyChangeListener(this);
		}
	}
	
	//replaces every occurrence of aStringToFind with aStringToReplace
	public static String replaceAll(String aHasInput, String aStringToFind, String aStringToReplace){
		// Any null argument returns the input unchanged, so isBlank can pass values straight
		// through.
		if(aHasInput == null || aStringToFind == null || aStringToReplace == null)
			return aHasInput;
		
		String temp = new String(aHasInput);
		int index = temp.indexOf(aStringToFind);
		
		// Replaces left to right, rebuilding the string at each match.
		while(index > -1){
			String a = temp.substring(0, index);
			// b holds the text after the match and is empty when the match ends the string.
			String b = (index+aStringToFind.length()) < (temp.length()) ? temp.substring(index+aStringToFind.length()) : "";
			temp = a+aStringToReplace+b;
			
			// The next search starts after the inserted replacement, so a replacement that
			// contains the search text is not matched again. Trace replaceAll("aa", "a", "ab"):
			// the match at 0 gives "aba" and searching resumes at 2; the match at 2 gives "abab"
			// and searching resumes at 4; the search finds nothing, and the result is "abab".
			index = temp.indexOf(aStringToFind, index + aStringToReplace.length());
		}
		
		return temp;
	}
}
