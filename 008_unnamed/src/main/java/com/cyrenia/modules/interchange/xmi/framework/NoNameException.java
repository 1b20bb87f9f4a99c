package com.cyrenia.modules.interchange.xmi.framework;

import unnamed.InterchangeException;

/**
 * Exception indicating that an element has no name.
 */
public class NoNameException
	extends InterchangeException {
	/**
	 * Typed as Object, so any kind of nameless element can be reported.
	 */
	public Object element;
	public NoNameException(Object element) {
		this.element = element;
	}
	/**
	 * Returns the element.
	 * @return Object
	 */
	public Object getElement() {
		return element;
	}

}
