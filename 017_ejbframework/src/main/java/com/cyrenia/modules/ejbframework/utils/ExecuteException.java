/*
 * Checked exception; Executor reports its setup, wait and output-reading failures with it.
 */
package com.cyrenia.modules.ejbframework.utils;

public class ExecuteException extends Exception {
	public ExecuteException(String msg) {
		super(msg);
	}
}
