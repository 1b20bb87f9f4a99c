/*
 * Tree element pairing an RWI element with its parent element. Two instances are equal when their
 * elements are equal and their parents are equal, compared recursively up to the root; a null
 * element or null parent matches only another null.
 */
package com.cyrenia.together.impl.rwi.update;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.together.service.rwi.update.RwiTreeElement;

public class RwiTreeElementImpl implements RwiTreeElement {
	public RwiElement myRwiElement;
	public RwiTreeElement myParent;

	public RwiTreeElementImpl(RwiElement element, RwiTreeElement parent) {
		myRwiElement = element;
		myParent = parent;
	}

	public boolean equals(Object another) {
		if (!(another instanceof RwiTreeElementImpl)) {
			return false;
		}
		if (((RwiTreeElementImpl) another).getObject() == null) {
			return myRwiElement == null;
		}
		if (myRwiElement == null) {
			return false;
		}
		if (!((RwiTreeElementImpl) another).getObject().equals(myRwiElement)) {
			return false;
		}
		if (((RwiTreeElementImpl) another).getParent() == null) {
			return myParent == null;
		}
		if (myParent == null) {
			return false;
		}
		return ((RwiTreeElementImpl) another).getParent().equals(myParent);
	}

	public Object getObject() {
		return myRwiElement;
	}

	public RwiTreeElement getParent() {
		return myParent;
	}

	/**
	 * The hash uses only the element, which agrees with equals because equal instances always hold
	 * equal elements; the same element under different parents gives the same hash.
	 */
	public int hashCode() {
		return myRwiElement == null ? 0 : myRwiElement.hashCode();
	}
}
