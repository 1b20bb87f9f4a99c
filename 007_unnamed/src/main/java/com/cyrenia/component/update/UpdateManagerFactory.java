/*
 * Declares how an UpdateManager is obtained for an Activatable object.
 */
package com.cyrenia.component.update;

public interface UpdateManagerFactory{
	public UpdateManager createUpdateManager(Activatable activatable);
}
