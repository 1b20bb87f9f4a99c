package com.cyrenia.modules.ejbframework.plugins.ibmws30.traverser.xml;

import com.cyrenia.modules.ejbframework.plugins.ibmws30.traverser.WebSphereDeployManager;
import com.cyrenia.modules.ejbframework.traverser.util.TraverserNode;
import com.cyrenia.modules.ejbframework.traverser.xml.XMLManager;
import com.cyrenia.modules.ejbframework.traverser.xml.XMLNode;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.text.TextUtil;
import com.cyrenia.together.util.message.Informator;

import java.util.Properties;

import org.w3c.dom.Document;

/**
	*	Manage the IBM WebSphere XML elements in the deployment file.
	*	Implements interface WebSphereDeployManager
	*/
public class WebSphereDeployXMLManager extends XMLManager implements WebSphereDeployManager {
	/**
		*	This is root of current XML document
		*/
	private TraverserNode myRoot;
	/**
		*	Program properties
		*/
	private Properties myProperties;

	/**
		*	Creates a instance of this class
		*	@param theDoc The DOM Document object
		*	@param informator An object for error and process information messages
		*	@param props Program Properties
		*/
	public WebSphereDeployXMLManager(Document theDoc, Informator informator, Properties props) {
		super(theDoc, informator);
  	// Built on the document itself, so the node created by createRoot becomes the document
  	// element.
  	myRoot = new XMLNode(theDoc);
		myProperties = props;
	}

	/**
		*	Creates an db-exclusive-access element
		*	@param theElem the current element
		*	@param parent the parent of the current bean description
		*/
	public void createDBExclusiveAccess(RwiElement theElem, TraverserNode parent) {
		String nodeValue = myProperties.getProperty("DbExclusiveAccess");
		// A missing or empty DbExclusiveAccess property falls back to false.
		if ((nodeValue == null) || (nodeValue.length()<1))
			nodeValue = "false";	//not exclusive access

		parent.appendChild(myDocManager.createTextElement("db-exclusive-access", nodeValue));
	}

  /**
    *	Creates an data-source element
    *	@param parent the parent of the current bean description
    */
	public void createDataSourceElement(TraverserNode parent) {
    String nodeValue = myProperties.getProperty("DATA_SOURCE_NAME");
    parent.appendChild(myDocManager.createTextElement("data-source", nodeValue));
  }

	/**
		*	Creates an ejb-jar element
		*	@param theElem the current element
		*	@param root the document root
		*	@return new node, child of the root
		*/
	public TraverserNode createEjbJar(RwiElement theElem, TraverserNode root) {
    XMLNode ejbJar = (XMLNode)myDocManager.createElement("ejb");
		ejbJar.setAttribute("action","create");
		// set the ejb name
		ejbJar.setAttribute("name", ((RwiPropertyMap) theElem).getProperty("$name"));

		// add to the parent
		root.appendChild(ejbJar);
    return ejbJar;
	}

	/**
		*	Creates a home-name XML node
		*	@param theElem the current element
		*	@param parent the parent of current node
		*/
	public void createJNDIName(RwiElement theElem, TraverserNode parent) {
		String jndiName = ((RwiPropertyMap) theElem).getProperty("$ejbJNDIname");
		// Without an explicit JNDI name, the bean name is used instead.
		if ((jndiName == null) || (jndiName.length()<1))
			jndiName = ((RwiPropertyMap) theElem).getProperty("$name");
		// Dots become slashes, so "a.b.FooHome" is written as "a/b/FooHome".
		jndiName = jndiName.replace('.','/');
		parent.appendChild(myDocManager.createTextElement("home-name", jndiName));
	}

	/**
		*	Creates a jar-file XML node
		*	@param theElem the current element
		*	@param parent the parent of current node
		*/
	public void createJarFileElement(RwiElement theElem, TraverserNode parent) {
		// BEAN_NAME is placed into the shared properties so that the DeployJar template can refer
		// to it. The value stays in the properties afterwards and is replaced by the next bean.
		myProperties.put("BEAN_NAME",((RwiPropertyMap) theElem).getProperty("$name"));
		String fileName = myProperties.getProperty("DeployJar");
		fileName = TextUtil.expandString(fileName,myProperties);
		parent.appendChild(myDocManager.createTextElement("jar-file", fileName));
	}

  /**
    *	Creates an user password element
    *	@param parent the parent of the current bean description
    */
  public void createPasswordElement(TraverserNode parent) {
    String nodeValue = myProperties.getProperty("USER_PASSWORD");
    parent.appendChild(myDocManager.createTextElement("password", nodeValue));
  }


	/**
		*	Creates minimum and maximum pool-size elements
		*	@param theElem the current element
		*	@param parent the parent of the current bean description
		*/
	public void createPoolSizeElements(RwiElement theElem, TraverserNode parent) {
		String maxValue = ((RwiPropertyMap) theElem).getProperty("$maxBeansInFreePool");
		// Without the bean's own setting, the maximum pool size defaults to 100.
		if ((maxValue == null) || (maxValue.length()<1))
			maxValue = "100";

		// The minimum comes from the program properties and has no default.
		String minValue = myProperties.getProperty("MinPoolSize");

		parent.appendChild(myDocManager.createTextElement("minimum-pool-size", minValue));
		parent.appendChild(myDocManager.createTextElement("maximum-pool-size", maxValue));
	}

	/**
		*	Creates an primary-key-check element
		*	@param theElem the current element
		*	@param parent the parent of the current bean description
		*/
	public void createPrimKeyCheckElement(RwiElement theElem, TraverserNode parent) {
		String nodeValue = "false";
		// Only the presence of $ejbEntity is checked, not its value.
		if (((RwiPropertyMap) theElem).hasProperty("$ejbEntity"))
			nodeValue = "true";

		parent.appendChild(myDocManager.createTextElement("primary-key-check", nodeValue));
	}
	/**
		*	DD root
		*	@return an EJB container node as root of the document
		*/
	public TraverserNode createRoot() {
		// Builds the chain websphere-sa-config, node, application-server, container. The chain's
		// names come from the properties. The container is returned, not the document root, so
		// callers append beans there.
		TraverserNode websphereNode = myDocManager.createElement("websphere-sa-config");
		myRoot.appendChild(websphereNode);
		XMLNode node = (XMLNode) myDocManager.createElement("node");
		String mashineName = myProperties.getProperty("MASHINE_NAME");
		// The enclosing elements use action update, while beans use action create.
		node.setAttribute("action","update");
		node.setAttribute("name",mashineName);
		websphereNode.appendChild(node);

		XMLNode appServerNode = (XMLNode) myDocManager.createElement("application-server");
		String appServerName = myProperties.getProperty("APPLICATION_SERVER_NAME");
		appServerNode.setAttribute("action","update");
		appServerNode.setAttribute("name",appServerName);
		node.appendChild(appServerNode);

		XMLNode ejbContainerNode = (XMLNode) myDocManager.createElement("container");
		String ejbContainerName = myProperties.getProperty("EJB_CONTAINER_NAME");
		ejbContainerNode.setAttribute("action","update");
		ejbContainerNode.setAttribute("name",ejbContainerName);
		appServerNode.appendChild(ejbContainerNode);
		return ejbContainerNode;
	}

  /**
    *   Creates an user id element
    *   @param parent the parent of the current bean description
    */
  public void createUserIDElement(TraverserNode parent) {
    String nodeValue = myProperties.getProperty("USER_ID");
    parent.appendChild(myDocManager.createTextElement("user-id", nodeValue));
  }

}
