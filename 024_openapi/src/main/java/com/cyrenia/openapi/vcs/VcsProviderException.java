package com.cyrenia.openapi.vcs;

/**
 *	Base exception class to be used for VCS provider
 */
public class VcsProviderException extends Exception {

	public VcsProviderException() {
		super();
	}

	public VcsProviderException(String message) {
		super(message);
	}

}
