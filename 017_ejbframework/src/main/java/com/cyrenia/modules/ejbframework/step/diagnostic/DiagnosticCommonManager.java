/*
 * Diagnostic root callbacks: createRoot returns a free-standing Root node, and createEjbJar
 * appends an ejb-jar node to the given parent and returns it for further children.
 */
package com.cyrenia.modules.ejbframework.step.diagnostic;

import com.cyrenia.modules.ejbframework.traverser.CommonManager;
import com.cyrenia.modules.ejbframework.traverser.util.TraverserNode;
import com.cyrenia.together.util.message.Informator;

public class DiagnosticCommonManager implements CommonManager {

	private Informator myInformator;

	public DiagnosticCommonManager(Informator informator) {
		super();
		myInformator = informator;
	}

	public com.cyrenia.modules.ejbframework.traverser.util.TraverserNode createEjbJar(com.cyrenia.modules.ejbframework.traverser.util.TraverserNode parent)  {
		TraverserNode result = new DiagnosticNode("ejb-jar");
		parent.appendChild(result);
		return result;
	}

	/**
	 * The root has no parent, so unlike ejb-jar it is not appended anywhere.
	 */
	public com.cyrenia.modules.ejbframework.traverser.util.TraverserNode createRoot()  {
		return (com.cyrenia.modules.ejbframework.traverser.util.TraverserNode)new DiagnosticNode("Root");
	}
}
