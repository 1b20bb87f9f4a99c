/*
 * Supplies the assembly-descriptor callbacks of the descriptor traversal with placeholder
 * DiagnosticNode objects instead of real descriptor output. Only the assembly descriptor node is
 * appended to its parent. Container-transaction and method-permission nodes are returned
 * unattached, and the remaining callbacks do nothing.
 */
package com.cyrenia.modules.ejbframework.step.diagnostic;

import com.cyrenia.modules.ejbframework.traverser.AssemblyManager;
import com.cyrenia.modules.ejbframework.traverser.util.TraverserNode;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.together.util.message.Informator;

public class DiagnosticAssemblyManager implements AssemblyManager {

	private Informator myInformator;

	public DiagnosticAssemblyManager(Informator informator) {
		super();
		myInformator = informator;
	}

	/**
	 * Appends the new Assembly node to the given parent before returning it, so the caller can
	 * hang further nodes under it; a null parent would throw NullPointerException.
	 */
	public com.cyrenia.modules.ejbframework.traverser.util.TraverserNode createAssemblyDescriptor(com.cyrenia.modules.ejbframework.traverser.util.TraverserNode parent) {
		TraverserNode result = new DiagnosticNode("Assembly");
		parent.appendChild(result);
		return result;
	}
	
	public com.cyrenia.modules.ejbframework.traverser.util.TraverserNode createContainerTransaction(RwiElement element) {
		return new DiagnosticNode("container-transaction");
	}
	
	public void createImplicitMethod(RwiElement element, TraverserNode parent) {
	}
	
	public void createMethod(RwiElement element, TraverserNode parent) {
	}
	
	public com.cyrenia.modules.ejbframework.traverser.util.TraverserNode createMethodPermission(RwiElement element) {
		return new DiagnosticNode("method-permission");
	}
	
	public void createRoleName(RwiElement secRole, TraverserNode parent) {
	}
	
	public void createSecurityRole(RwiElement element, TraverserNode parent) {
	}
	
	public void createTransAttribute(String trans_attr, TraverserNode parent) {
	}
	
	
	
}
