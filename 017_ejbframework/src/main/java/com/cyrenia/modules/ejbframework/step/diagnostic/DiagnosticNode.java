/*
 * Labelled placeholder node for diagnostic traversal; appendChild discards its argument, so no
 * node tree is actually kept.
 */
package com.cyrenia.modules.ejbframework.step.diagnostic;

import com.cyrenia.modules.ejbframework.traverser.util.TraverserNode;

public class DiagnosticNode implements TraverserNode {
	
	private String myMessage;

	public DiagnosticNode(String message) {
		super();
		myMessage = message;
	}
	
	public void appendChild(TraverserNode child) {
		// nothing to do here
	}
	
}
