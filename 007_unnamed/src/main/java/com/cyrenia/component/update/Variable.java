package com.cyrenia.component.update;

/**
 * A variable whose state can be updated.
 */
public interface Variable{
	/**
	 * Updates the state of the variable.
	 */
	public void update();

}
