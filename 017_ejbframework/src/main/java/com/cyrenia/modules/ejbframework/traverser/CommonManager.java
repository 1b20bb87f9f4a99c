package com.cyrenia.modules.ejbframework.traverser;

import com.cyrenia.modules.ejbframework.traverser.util.TraverserNode;

/**
 * createRoot makes the tree root; createEjbJar hangs the ejb-jar element under the given parent.
 */
public interface CommonManager {
	/** creates "/ejb-jar" element
	 * @param parent the parent of new node
	 */
	public TraverserNode createEjbJar(TraverserNode parent);

	/** creates root element of ejb-jar treemodel */
	public TraverserNode createRoot();
}
