/*
 * Checked exception that carries only a message string.
 */
package com.cyrenia.modules.ejbframework.traverser;

public class TreemodelException extends Exception {

	public TreemodelException(String s) {
		super(s);
	}

}
