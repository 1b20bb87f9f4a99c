/*
 * Keeps one shared table of live provider instances, each mapped to the ID it reported when
 * registered. unRegisterAllProviders calls free on every instance with a matching ID and drops it,
 * while unRegisterProvider drops one instance without calling free.
 */
package com.cyrenia.openapi.vcs;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Helper class for maintaining created VCS provider instances
 */
public class VcsProviderHelper {
	private static VcsProviderHelper MyInstance = new VcsProviderHelper();

	private Hashtable myProviders = new Hashtable();

	private VcsProviderHelper() {
	}

	public static VcsProviderHelper getInstance() {
		return(MyInstance);
	}

	public boolean isProviderRegistered(VcsProvider provider) {
		return(myProviders.containsKey(provider));
	}

	public void registerProvider(VcsProvider provider) {
		// The ID is read once here; a null ID makes Hashtable throw NullPointerException.
		myProviders.put(provider, provider.getID());
	}

	public void unRegisterAllProviders(String ID) {
		Set entrySet = myProviders.entrySet();
		Iterator it = entrySet.iterator();

		while(it.hasNext()) {
			Map.Entry entry = (Map.Entry)it.next();

			if(ID.equals(entry.getValue())) {
				((VcsProvider)entry.getKey()).free();
				// Removing through the iterator keeps the iteration valid while entries are
				// dropped.
				it.remove();
			}
		}
	}

	public void unRegisterProvider(VcsProvider provider) {
		myProviders.remove(provider);
	}

}
