/*
 * Declares what a VCS backend supplies. A session lifecycle runs through startSession,
 * changeWorkingDirectory, endSession and free. Per-file and per-project commands named exec return
 * an int and report failure with VcsProviderException. Queries return paths, status, identity and
 * validity. DefaultVcsProvider implements each exec by throwing CapabilityException.
 */
package com.cyrenia.openapi.vcs;

import java.io.File;
import java.util.Vector;

/**
 *	The interface is to be implemented by VCS provider
 */
public interface VcsProvider {

	void changeWorkingDirectory(File workingDirectory) throws VcsProviderException;

	void endSession() throws VcsProviderException;

	int execAddFiles(String[] files, int[] fileTypes, String comment, boolean makeCheckedOut, boolean removeLocal) throws VcsProviderException;

	/**
	 * wholeProject and projectRecursively appear on several commands alongside a files array.
	 */
	int execCheckInFiles(String[] files, String comment, boolean keepCheckedOut, boolean removeLocal, boolean wholeProject, boolean projectRecursively) throws VcsProviderException;

	int execCheckOutFiles(String[] files, String comment, boolean wholeProject, boolean projectRecursively) throws VcsProviderException;

	int execGetFiles(String[] files, boolean wholeProject, boolean projectRecursively) throws VcsProviderException;

	/**
	 * Takes an int array alongside the file names; the FILE_STATUS_ values are single bits, so one
	 * int can hold several.
	 */
	int execGetFilesStatuses(String[] files, int[] statuses) throws VcsProviderException;

	int execGetMissingFiles(Vector files) throws VcsProviderException;

	/**
	 * The caller supplies the StringBuffer.
	 */
	int execGetRawFileDiff(String fileName, boolean ignoreCase, boolean ignoreSpace, StringBuffer diff) throws VcsProviderException;

	int execLockFiles(String[] files, boolean wholeProject, boolean projectRecursively) throws VcsProviderException;

	int execRemoveFiles(String[] files, String comment, boolean removeLocal) throws VcsProviderException;

	int execRenameFile(String fileName, String newFileName) throws VcsProviderException;

	/**
	 * The caller supplies selectedProject as a StringBuffer together with the default project and
	 * working directory.
	 */
	int execSelectProject(String defaultProject, File workingDir, boolean createNewProject, StringBuffer selectedProject) throws VcsProviderException;

	int execSetFilesLabel(String[] files, String label, boolean wholeProject, boolean projectRecursively) throws VcsProviderException;

	int execShowAdvancedOptions(String command, boolean project) throws VcsProviderException;

	int execShowFileDiff(String fileName, boolean ignoreCase, boolean ignoreSpace) throws VcsProviderException;

	int execShowFileProperties(String fileName) throws VcsProviderException;

	int execShowFilesHistory(String[] files, boolean wholeProject, boolean projectRecursively) throws VcsProviderException;

	int execUnCheckOutFiles(String[] files, boolean removeLocal, boolean wholeProject, boolean projectRecursively) throws VcsProviderException;

	int execUnLockFiles(String[] files, boolean wholeProject, boolean projectRecursively) throws VcsProviderException;

	int execUpdateFiles(String[] files, boolean wholeProject, boolean projectRecursively) throws VcsProviderException;

	void free();

	String getCurrentProject();

	File getCurrentWorkingDirectory();

	int getFileStatus(String filename) throws VcsProviderException;

	String getID();

	String getRootProject();

	File getRootWorkingDirectory();

	boolean isSessionStarted();

	boolean isValid();

	/**
	 * DefaultVcsProvider rejects null arguments with IllegalArgumentException and points the
	 * current directory at rootWorkingDir.
	 */
	void startSession(String rootProject, File rootWorkingDir) throws VcsProviderException;

}
