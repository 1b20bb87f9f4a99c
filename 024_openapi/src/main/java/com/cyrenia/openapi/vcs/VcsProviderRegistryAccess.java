/*
 * Holds one VcsProviderRegistry in a static field; getRegistry returns null until code in this
 * package or a subclass calls setRegistry.
 */
package com.cyrenia.openapi.vcs;

/**
 *	Provides access to the registry implementation
 */

public class VcsProviderRegistryAccess {
	private static VcsProviderRegistry myVcsProviderRegistry = null;

	public static VcsProviderRegistry getRegistry() {
		return(myVcsProviderRegistry);
	}

	protected static void setRegistry(VcsProviderRegistry registry) {
		myVcsProviderRegistry = registry;
	}

}
