/*
 * Gives a default VcsProvider that tracks session state but performs no commands. startSession
 * records a root project and root directory and sets the current directory to that root.
 * changeWorkingDirectory moves the current directory, and getCurrentProject turns it into a
 * "/"-separated project path under the root project. Each exec method throws a CapabilityException
 * naming its command. endSession and free both clear the state.
 */
package com.cyrenia.openapi.vcs;

import java.io.File;
import java.util.Vector;

/**
 *	Base class to be used as default implementation for VcsProvider command execution subsystem
 */
public class DefaultVcsProvider implements VcsProvider, VcsProviderConstants {
	/**
	 * startSession sets the two root fields together; the current directory starts at the root and
	 * can then be moved on its own.
	 */
	private File myCurrentWorkingDirectory = null;
	private File myRootWorkingDirectory = null;
	private String myRootProject = null;

	/**
	 * Accepts any value, including null, a directory outside the root, or a call before
	 * startSession; no check is done here.
	 */
	public void changeWorkingDirectory(File workingDirectory) throws VcsProviderException {
		myCurrentWorkingDirectory = workingDirectory;
	}

	/**
	 * Declares VcsProviderException but only clears the three fields, exactly as free does.
	 */
	public void endSession() throws VcsProviderException {
		myCurrentWorkingDirectory = null;
		myRootProject = null;
		myRootWorkingDirectory = null;
	}

	/**
	 * Each exec method throws a CapabilityException carrying its CMD_ constant; a subclass that
	 * overrides one replaces the refusal with real work.
	 */
	public int execAddFiles(String[] files, int[] fileTypes, String comment, boolean makeCheckedOut, boolean removeLocal) throws VcsProviderException {
		throw new CapabilityException(CMD_ADD_FILES);
	}

	public int execCheckInFiles(String[] files, String comment, boolean keepCheckedOut, boolean removeLocal, boolean wholeProject, boolean projectRecursively) throws VcsProviderException {
		throw new CapabilityException(CMD_CHECKIN_FILES);
	}

	public int execCheckOutFiles(String[] files, String comment, boolean wholeProject, boolean projectRecursively) throws VcsProviderException {
		throw new CapabilityException(CMD_CHECKOUT_FILES);
	}

	public int execGetFiles(String[] files, boolean wholeProject, boolean projectRecursively) throws VcsProviderException {
		throw new CapabilityException(CMD_GET_FILES);
	}

	public int execGetFilesStatuses(String[] files, int[] statuses) throws VcsProviderException {
		throw new CapabilityException(CMD_GET_FILES_STATUSES);
	}

	public int execGetMissingFiles(Vector files) throws VcsProviderException{
		throw new CapabilityException(CMD_GET_MISSING_FILES);
	}

	public int execGetRawFileDiff(String fileName, boolean ignoreCase, boolean ignoreSpace, StringBuffer diff) throws VcsProviderException {
		throw new CapabilityException(CMD_GET_RAW_FILE_DIFF);
	}

	public int execLockFiles(String[] files, boolean wholeProject, boolean projectRecursively) throws VcsProviderException {
		throw new CapabilityException(CMD_LOCK_FILES);
	}

	public int execRemoveFiles(String[] files, String comment, boolean removeLocal) throws VcsProviderException {
		throw new CapabilityException(CMD_REMOVE_FILES);
	}

	public int execRenameFile(String fileName, String newFileName) throws VcsProviderException {
		throw new CapabilityException(CMD_RENAME_FILE);
	}

	public int execSelectProject(String defaultProject, File workingDir, boolean createNewProject, StringBuffer selectedProject) throws VcsProviderException {
		throw new CapabilityException(CMD_SELECT_PROJECT);
	}

	public int execSetFilesLabel(String[] files, String label, boolean wholeProject, boolean projectRecursively) throws VcsProviderException {
		throw new CapabilityException(CMD_SET_FILES_LABEL);
	}

	/**
	 * The exception carries CMD_SHOW_ADVANCED whatever the command argument names.
	 */
	public int execShowAdvancedOptions(String command, boolean project) throws VcsProviderException {
		throw new CapabilityException(CMD_SHOW_ADVANCED);
	}

	public int execShowFileDiff(String fileName, boolean ignoreCase, boolean ignoreSpace) throws VcsProviderException {
		throw new CapabilityException(CMD_SHOW_FILE_DIFF);
	}

	public int execShowFileProperties(String fileName) throws VcsProviderException {
		throw new CapabilityException(CMD_SHOW_FILE_PROPERTIES);
	}

	public int execShowFilesHistory(String[] files, boolean wholeProject, boolean projectRecursively) throws VcsProviderException {
		throw new CapabilityException(CMD_SHOW_FILES_HISTORY);
	}

	public int execUnCheckOutFiles(String[] files, boolean removeLocal, boolean wholeProject, boolean projectRecursively) throws VcsProviderException {
		throw new CapabilityException(CMD_UNCHECKOUT_FILES);
	}

	public int execUnLockFiles(String[] files, boolean wholeProject, boolean projectRecursively) throws VcsProviderException {
		throw new CapabilityException(CMD_UNLOCK_FILES);
	}

	public int execUpdateFiles(String[] files, boolean wholeProject, boolean projectRecursively) throws VcsProviderException {
		throw new CapabilityException(CMD_UPDATE_FILES);
	}

	public void free() {
		myCurrentWorkingDirectory =	null;
		myRootWorkingDirectory =  null;
		myRootProject = null;
	}

	/**
	 * Valid only after startSession; otherwise the null directories cause a NullPointerException.
	 * Returns null if the current directory is outside the root. For example, with root project
	 * "$/P", root dir C:\w and current dir C:\w\a\b, the result is "$/P/a/b".
	 */
	public String getCurrentProject() {
		String fullRootPath = myRootWorkingDirectory.getAbsolutePath();
		String fullCurrPath = myCurrentWorkingDirectory.getAbsolutePath();

		// This rejects sibling directories that share a prefix. With root C:\w and current
		// C:\work, startsWith is true, but the character after the prefix is 'o', so the result is
		// null. With root C:\, which ends with a separator, C:\a passes. The comparison is on
		// absolute paths as text, so ".." segments are not resolved.
		if(!fullCurrPath.startsWith(fullRootPath)
				|| (fullCurrPath.length() > fullRootPath.length()
					&& !fullRootPath.endsWith(File.separator)
					&& fullCurrPath.charAt(fullRootPath.length()) != File.separatorChar)) {
			return(null);
		}

		// An empty root project makes the charAt(-1) below throw StringIndexOutOfBoundsException.
		StringBuffer projBuf = new StringBuffer(myRootProject);

		if(projBuf.charAt(projBuf.length() - 1) != '/') {
			projBuf.append("/");
		}

		// When current equals root, relPath is empty and the result is the root project with a
		// trailing slash, such as "$/P/".
		String relPath = fullCurrPath.substring(fullRootPath.length());
		projBuf.append(relPath.startsWith(File.separator) ? relPath.substring(1) : relPath);

		// Every platform separator becomes '/', including any inside the root project; on systems
		// whose separator is already '/', nothing changes.
		for(int i = 0; i < projBuf.length(); i++) {
		 	if(projBuf.charAt(i) == File.separatorChar) {
		 		projBuf.setCharAt(i, '/');
		 	}
		}

		return(projBuf.toString());
	}

	public File getCurrentWorkingDirectory() {
		return(myCurrentWorkingDirectory);
	}

	/**
	 * Returns FILE_STATUS_NONE for any name, with no session check.
	 */
	public int getFileStatus(String filename) throws VcsProviderException {
		return(FILE_STATUS_NONE);
	}

	public String getID() {
		return("DEFAULT");
	}

	public String getRootProject() {
		return(myRootProject);
	}

	public File getRootWorkingDirectory() {
		return(myRootWorkingDirectory);
	}

	/**
	 * Only the root fields are checked, so a session counts as started even after
	 * changeWorkingDirectory(null).
	 */
	public boolean isSessionStarted() {
		return(myRootProject != null && myRootWorkingDirectory != null);
	}

	public boolean isValid() {
		return(false);
	}

	/**
	 * Throws IllegalArgumentException rather than a checked exception when either argument is
	 * null; calling it again replaces the root and resets the current directory.
	 */
	public void startSession(String rootProject, File rootWorkingDir) {
		if(rootProject == null || rootWorkingDir == null) {
			throw new IllegalArgumentException("Null argument");
		}

		myRootProject = rootProject;
		myRootWorkingDirectory = rootWorkingDir;

		myCurrentWorkingDirectory = rootWorkingDir;
	}

}
