/*
 * Looks up VcsProviderType objects by string ID, lists the registered IDs, and adds, removes or
 * invalidates types.
 */
package com.cyrenia.openapi.vcs;

import java.util.Enumeration;

/**
 *	Registry of VCS provider types
 */
public interface VcsProviderRegistry {

	VcsProviderType getProviderType(String ID);

	void invalidateProvider(String ID);

	void registerProvider(VcsProviderType provider);

	Enumeration registeredIDs();

	void unregisterProvider(VcsProviderType provider);

}
