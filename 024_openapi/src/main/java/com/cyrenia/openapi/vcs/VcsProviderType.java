/*
 * Describes one kind of VCS backend: its ID and name, an initialize and unInitialize lifecycle,
 * newVcsProvider for creating instances, questions about which commands are supported, and
 * project-name checks.
 */
package com.cyrenia.openapi.vcs;

import java.io.File;

/**
 *	The interface is to be implemented by VCS provider creator
 */
public interface VcsProviderType {

	String getID();

	String getProviderName();

	String getValidProjectName(String projectName, File workingDir, File rootDir) throws VcsProviderException;

	void initialize() throws VcsProviderException;

	void invalidateAllProviders();

	void invalidateProvider(VcsProvider provider);

	boolean isCommandSupportedForProject(String command);

	boolean isCommandSupportsAdvancedOptions(String command);

	boolean isInitialized();

	boolean isProjectNameValid(String projectName);

	boolean isProviderValid(VcsProvider provider);

	VcsProvider newVcsProvider() throws VcsProviderException;

	String[] supportedCommands();

	void unInitialize();

}
