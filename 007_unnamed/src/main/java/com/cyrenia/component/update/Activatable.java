package com.cyrenia.component.update;

/**
 * An object which can be activated.
 */
public interface Activatable{
	/**
	 * Handed to UpdateManagerFactory.createUpdateManager to obtain a manager for this object.
	 */
	public void activate();
}
