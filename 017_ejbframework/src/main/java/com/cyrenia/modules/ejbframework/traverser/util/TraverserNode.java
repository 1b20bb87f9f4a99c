/*
 * Node of a built descriptor tree that can take child nodes.
 */
package com.cyrenia.modules.ejbframework.traverser.util;

public interface TraverserNode {
	public void appendChild(TraverserNode child);
}
