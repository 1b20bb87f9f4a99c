package com.cyrenia.modules.interchange.xmi.framework;

import unnamed.InterchangeException;
import unnamed.XmiElement;

/**
 * Exception indicating that an element has no id.
 */
public class NoIdException
	extends InterchangeException {
	/**
	 * Keeps the element that lacks an id so the caller can tell which element failed.
	 */
	public XmiElement data;
	public NoIdException(XmiElement data) {
		this.data = data;
	}
	/**
	 * Returns the element.
	 * @return XmiElement
	 */
	public XmiElement getElement() {
		return data;
	}

}
