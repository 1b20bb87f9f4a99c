package com.cyrenia.openapi.vcs;

/**
 *	To be thrown when user tries to perform a non-supported operation
 */
public class CapabilityException extends VcsProviderException {

	/**
	 * The command name goes into the message; DefaultVcsProvider passes a CMD_ constant.
	 */
	public CapabilityException(String command) {
		super("The provider is incapable to handle the command: " + command);
	}

}
