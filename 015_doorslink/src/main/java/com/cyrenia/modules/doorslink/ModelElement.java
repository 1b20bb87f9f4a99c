package com.cyrenia.modules.doorslink;

import com.cyrenia.openapi.rwi.RwiElement;

/**
 * An element of model. 
 * Instances of this class are inserted to hashtable of tested elements.
 */
public class ModelElement {

	/**
	 * Key under which this element is stored in the hashtable of tested elements.
	 */
	public String elementID;
	/**
	 * Stays null until the traverser finds the model element with this ID.
	 */
	public RwiElement rwiElement = null;

	public ModelElement(String elementID) {
		this.elementID = elementID;
	}

	public ModelElement(String elementID, RwiElement rwiElement) {
		this.elementID = elementID;
		this.rwiElement = rwiElement;
	}
}
