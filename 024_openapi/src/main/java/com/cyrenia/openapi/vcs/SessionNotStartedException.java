package com.cyrenia.openapi.vcs;

/**
 *	To be thrown when user tries to operate when no VCS session is running
 */
public class SessionNotStartedException extends VcsProviderException {

	/**
	 * The command name goes into the message.
	 */
	public SessionNotStartedException(String command) {
		super("Session must be started in order to handle the command: " + command);
	}

}
