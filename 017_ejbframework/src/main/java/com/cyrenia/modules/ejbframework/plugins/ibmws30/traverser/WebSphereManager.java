package com.cyrenia.modules.ejbframework.plugins.ibmws30.traverser;

import com.cyrenia.modules.ejbframework.traverser.util.TraverserNode;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;

/**
	*	Interface for manage the XML elements in WebSphere AD
	*/
public interface WebSphereManager {

	/**
		*	DD root
		*	@return an EJB container node as root of the document
		*/
	public TraverserNode createRoot();

	/**
		*	Creates a new EJB-jar element
		*	@param root the parent of the ejb-jar
		*	@return the ejb-jar node
		*/
	public TraverserNode createEjbJar(TraverserNode root);

	/**
		*	Creates a new type element
		*	@param theElem the current element
		*	@param root the parent node
		*	@return the newest node created 
		*/
	public TraverserNode createBeanTypeElement(RwiElement theElem, TraverserNode root);

	/**
		*	Creates a new remote-interface element
		*	@param theElem the current element
		*	@param root the parent node
		*/
	public void createRemoteInterfaceElement(RwiElement theElem, TraverserNode root);

	/**
		*	Creates a new home interface element
		*	@param theElem the current element
		*	@param root the parent node
		*/
	public void createHomeInterfaceElement(RwiElement theElem, TraverserNode root);

	/**
		*	Creates a new ejb-jndi-name element
		*	@param theElem the current element
		*	@param root the parent node
		*/
	public void createEnterpriseBeanElement(RwiElement theElem, TraverserNode root);

	/**
		*	Creates a new state-management element
		*	@param theElem the current element
		*	@param root the parent node
		*/
	public void createStateManagementElement(RwiElement theElem, TraverserNode root);

	/**
		*	Creates a new primary-key element
		*	@param theElem the current element
		*	@param root the parent node
		*/
	public void createPrimaryKeyElement(RwiElement theElem, TraverserNode root);

	/**
		*	Creates a new transaction-attribute element
		*	@param theElem the current element
		*	@param root the parent node
		*	@param value the value of the attribute
		*/
	public void createTransactionAttributeElement(RwiElement theElem, TraverserNode root, String value);

	/**
		*	Creates a new isolation-attribute element for statement-attribute element
		*	@param theElem the current element
		*	@param root the parent node
		*	@param value the value of the attribute
		*/
	public void createIsolationAttribute(RwiElement theElem, TraverserNode root, String value);

	/**
		*	Creates a new identity element for statement-attribute element
		*	@param theElem the current element
		*	@param root the parent node
		*/
	public void createIndentityElement(RwiElement theElem, TraverserNode root);

	/**
		*	Creates a new property-refs element for statement-attribute element
		*	@param theElem the current element
		*	@param root the parent node
		*/
	public void createEnvPropertyElement(RwiElement theElem, TraverserNode root);

	/**
		*	Creates an dependency elements based on the bean relations
		*	@param theElem the current element
		*	@param root the parent node
		*/
	public void createDependencyElement(RwiElement theElem, TraverserNode root);

	/**
		*	Creates a cmp-field elements for the bean if it is entity
		*	@param theElem the current element
		*	@param root the parent node
		*/
	public void createCMPFieldElements(RwiElement theElem, TraverserNode root);

	/**
		*	Creates a jndi-name element for the properties
		*	@param theElem the current element
		*	@param root the parent node
		*/
	public void createJNDINameElement(RwiElement theElem, TraverserNode root);

	/**
		*	Creates a method-control-descriptor element
		*	@param theElem the current element
		*	@param root the parent node
		*/
	public void createMethodControlElement(RwiMember theElem, TraverserNode root);

	/**
		*	Creates run-as elements
		*	@param theElem the current element
		*	@param root the parent node
		*/
	public void createRunAsModeElement(RwiElement theElem, TraverserNode root);

	/**
		*	Creates an "Re-entrant" element
		*	@param theElem the current element
		*	@param root the parent node
		*/
	public void createReEntrantElement(RwiElement theElem, TraverserNode root);

  /**
   *  Check for usual associations between the beans.
   *  Creates link between these beans
   *  @param theElem the current element
   *  @param root the parent node
   */
  public void createInOutJarsElements(RwiElement theElem, TraverserNode root);
}
