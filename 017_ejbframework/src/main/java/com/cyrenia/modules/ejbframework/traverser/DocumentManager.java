/*
 * Declares how descriptor tree nodes are created from a tag name, with text-element variants that
 * take an element name and an optional value.
 */
package com.cyrenia.modules.ejbframework.traverser;

import com.cyrenia.modules.ejbframework.traverser.util.TraverserNode;

public interface DocumentManager {

	public abstract TraverserNode createElement(String tagName);
	public abstract TraverserNode createTextElement(
		String tagName,
		String eltName);
	public abstract TraverserNode createTextElement(
		String tagName,
		String eltName,
		String value);

}
