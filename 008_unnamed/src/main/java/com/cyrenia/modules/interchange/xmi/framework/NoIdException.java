package com.cyrenia.modules.interchange.xmi.framework;

import unnamed.InterchangeException;
import unnamed.XMIElement;

/**
 * Exception indicating that an element has no id.
 */
public class NoIdException
	extends InterchangeException {
	/**
	 * Keeps the element that lacks an id so the caller can tell which element failed.
	 */
	public XMIElement data;
	public NoIdException(XMIElement data) {
		this.data = data;
	}
	/**
	 * Returns the element.
	 * @return XMIElement
	 */
	public XMIElement getElement() {
		return data;
	}

}
