package com.cyrenia.modules.ejbframework.traverser;

import com.cyrenia.modules.ejbframework.traverser.util.TraverserNode;
import com.cyrenia.openapi.rwi.RwiElement;

/**
 * AssemblyTraverser fills the nodes returned by createMethodPermission and
 * createContainerTransaction, then appends them to the parent itself.
 */
public interface AssemblyManager {
	/** creates "/ assembly-descriptor"  */
	public TraverserNode createAssemblyDescriptor(TraverserNode parent);


	/** creates node for container-transaction  */
	public TraverserNode createContainerTransaction(RwiElement transElem);

	/** creates "method-permission/method(implicit)" node */
	public void createImplicitMethod(RwiElement meth, TraverserNode parent);

	/** creates "method-permission/method" node */
	public void createMethod(RwiElement meth, TraverserNode parent);

	/** creates "/ method-permission" subtree  */
	public TraverserNode createMethodPermission(RwiElement th);

	/** creates "method-permission/role-name" node */
	public void createRoleName(RwiElement role, TraverserNode parent);

	/** creates "/ security-role" */
	public void createSecurityRole(RwiElement role, TraverserNode parent);

    /** creates "container-transaction/trans-attribute" node */
    public void createTransAttribute(String transType, TraverserNode parent);

}
