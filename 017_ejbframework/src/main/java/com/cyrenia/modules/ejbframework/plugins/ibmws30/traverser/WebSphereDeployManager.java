package com.cyrenia.modules.ejbframework.plugins.ibmws30.traverser;

import com.cyrenia.modules.ejbframework.traverser.util.TraverserNode;
import com.cyrenia.openapi.rwi.RwiElement;

/**
	*	Interface for manage the XML elements in WebSphere DD
	*/
public interface WebSphereDeployManager {
	/**
		*	Creates an ejb-jar element
		*	@param theElem the current element
		*	@param root the document root
		*	@return new node, child of the root
		*/
	public TraverserNode createEjbJar(RwiElement theElem, TraverserNode root);

	/**
		*	Creates a jar-file element
		*	@param theElem the current element
		*	@param root the parent node
		*/
	public void createJarFileElement(RwiElement theElem, TraverserNode root);

	/**
		*	Creates a home-name element
		*	@param theElem the current element
		*	@param parent parent of new node
		*/
	public void createJNDIName(RwiElement theElem, TraverserNode parent);

	/**
		*	Creates an primary-key-check element
		*	@param theElem the current element
		*	@param parent the parent of the current bean description
		*/
	public void createPrimKeyCheckElement(RwiElement theElem, TraverserNode parent);

	/**
		*	Creates an db-exclusive-access element
		*	@param theElem the current element
		*	@param parent the parent of the current bean description
		*/
	public void createDBExclusiveAccess(RwiElement theElem, TraverserNode parent);

  /**
    *	Creates an data-source element
    *	@param parent the parent of the current bean description
    */
	public void createDataSourceElement(TraverserNode parent);

  /**
    *	Creates an password element
    *	@param parent the parent of the current bean description
    */
  public void createPasswordElement(TraverserNode parent);

  /**
    *	Creates an user-id element
    *	@param parent the parent of the current bean description
    */
  public void createUserIDElement(TraverserNode parent);

	/**
		*	Creates minimum and maximum pool-size elements
		*	@param theElem the current element
		*	@param parent the parent of the current bean description
		*/
	public void createPoolSizeElements(RwiElement theElem, TraverserNode parent);

	/**
		*	DD root
		*	@return an EJB container node as root of the document
		*/
	public TraverserNode createRoot();

}
