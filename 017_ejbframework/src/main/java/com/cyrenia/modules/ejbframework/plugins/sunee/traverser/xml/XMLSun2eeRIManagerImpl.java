package com.cyrenia.modules.ejbframework.plugins.sunee.traverser.xml;

import com.cyrenia.modules.ejbbase.EjbSet;
import com.cyrenia.modules.ejbframework.plugins.sunee.traverser.SunJ2eeRIManager;
import com.cyrenia.modules.ejbframework.traverser.util.TraverserNode;
import com.cyrenia.modules.ejbframework.traverser.xml.XMLManager;
import com.cyrenia.modules.ejbframework.traverser.xml.XMLNode;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.together.util.message.Informator;

import org.w3c.dom.Document;

/**
 * @semantics Is used by SunJ2eeRITraverser to create xml elements.
 */
public class XMLSun2eeRIManagerImpl extends XMLManager implements SunJ2eeRIManager
{
	private TraverserNode myRoot;

	/** @semantics Instantiates with the given document */
	public XMLSun2eeRIManagerImpl(Document document, Informator informator)
	{
		super(document, informator);
		// Top-level nodes go under this wrapper of the document itself, not under any parent that
		// a caller passes in.
		myRoot = new XMLNode(document);
	}

	/**
	 * @semantics Creates an xml cmp element under the given parent
	 */
	public TraverserNode createCmp(RwiElement bean, TraverserNode parent)
	{
		TraverserNode result = myDocManager.createElement("cmp");

		// Create JNDI Name
		String jndiName = ((RwiPropertyMap) bean).getProperty("$ejbJNDIname");
		// When the bean has no JNDI name of its own, the name of its EJBHome node is used instead.
		if (jndiName == null || jndiName.length() < 1)
		{
			// The lookup asks for the javax.ejb.EntityBean component type.
			EjbSet ejbSet = EjbSet.getByComponent((RwiNode) bean, "javax.ejb.EntityBean");
			RwiNode homeNode = ejbSet.getRwiNode("javax.ejb.EJBHome");
			jndiName = ((RwiPropertyMap) homeNode).getProperty("$name");
		}
		result.appendChild(myDocManager.createTextElement("ds-jndi-name", jndiName));

		parent.appendChild(result);

		return result;
	}

	/**
	 * @semantics Creates an xml default-resource-principal element under the given parent
	 */
	public void createDefaultResourcePrincipal(String name, String password, TraverserNode parent)
	{
		TraverserNode result = myDocManager.createElement("default-resource-principal");

		result.appendChild(myDocManager.createTextElement("name", name));
		result.appendChild(myDocManager.createTextElement("password", password));

		parent.appendChild(result);
	}

	/**
	 * @semantics Creates an xml ejb element under the given parent
	 */
	public TraverserNode createEjb(RwiElement ejb, TraverserNode parent)
	{
		TraverserNode result = myDocManager.createElement("ejb");

		// Create EJB Name
		String ejbName = ((RwiPropertyMap) ejb).getProperty("$ejbBeanIdentifier");
		result.appendChild(myDocManager.createTextElement("ejb-name", ejbName));

		// Create JNDI Name
		String jndiName = ((RwiPropertyMap) ejb).getProperty("$ejbJNDIname");
		// Falls back to the EJBHome name in the same way as createCmp, including the
		// javax.ejb.EntityBean lookup, for every kind of bean.
		if (jndiName == null || jndiName.length() < 1)
		{
			// The lookup asks for the javax.ejb.EntityBean component type, the same as in
			// createCmp.
			EjbSet ejbSet = EjbSet.getByComponent((RwiNode) ejb, "javax.ejb.EntityBean");
			RwiNode homeNode = ejbSet.getRwiNode("javax.ejb.EJBHome");
			jndiName = ((RwiPropertyMap) homeNode).getProperty("$name");
		}
		result.appendChild(myDocManager.createTextElement("jndi-name", jndiName));

		parent.appendChild(result);

		return result;
	}

	/**
	 * @semantics Creates an xml ejb-ref element under the given parent
	 */
	public void createEjbRef(RwiElement ref, TraverserNode parent)
	{
		TraverserNode result = myDocManager.createElement("ejb-ref");

		// The attribute's initial value is preferred over its field name. A quoted initial value
		// such as "\"ejb/Foo\"" becomes ejb/Foo.
		String name = ((RwiPropertyMap)ref).getProperty("$initialValue");
		if(name == null || name.length() < 1)
		{
			name = ((RwiPropertyMap)ref).getProperty("$name");
		}
		
		// Called with whatever name was found; removeQuotes dereferences it, so a member with
		// neither an initial value nor a name fails here.
		name = removeQuotes(name);
		
		result.appendChild(myDocManager.createTextElement("ejb-ref-name", name));
		
		parent.appendChild(result);	
	}

	/**
	 * @semantics Creates an xml enterprise-beans element under the given parent
	 */
	public TraverserNode createEnterpriseBeans(TraverserNode parent)
	{
		TraverserNode result = myDocManager.createElement("enterprise-beans");

		parent.appendChild(result);

		return result;
	}

	/**
	 * @semantics Creates an xml group element under the given parent
	 */
	public void createGroup(String userGroupName, TraverserNode parent)
	{
		TraverserNode result = myDocManager.createElement("group");

		// set name:
		XMLNode xmlNode = (XMLNode) result;
		// The group name is written as an attribute, not as a child text element as principal
		// does.
		xmlNode.setAttribute("name", userGroupName);

		parent.appendChild(result);
	}

	/**
	 * @semantics Creates an xml groups element under the given parent
	 */
	public TraverserNode createGroups(TraverserNode parent)
	{
		TraverserNode result = myDocManager.createElement("groups");

		parent.appendChild(result);

		return result;
	}

	/**
	 * @semantics Creates an xml j2ee-ri-specific-information element under the document root
	 */
	public TraverserNode createJ2eeRiSpecificInformation(String serverName)
	{
		TraverserNode result = myDocManager.createElement("j2ee-ri-specific-information");

		// Set ServerName:
		result.appendChild(myDocManager.createTextElement("server-name", serverName));

		// Every call appends another top-level element to the document root.
		myRoot.appendChild(result);

		return result;
	}

	/**
	 * @semantics Creates an xml mail-configuration element under the given parent
	 */
	public void createMailConfiguration(String name, String mailFrom, String mailTo, TraverserNode parent)
	{
		TraverserNode result = myDocManager.createElement("mail-configuration");

		result.appendChild(myDocManager.createTextElement("name", name));
		result.appendChild(myDocManager.createTextElement("mail-from", mailFrom));
		result.appendChild(myDocManager.createTextElement("mail-to", mailTo));

		parent.appendChild(result);
	}

	/**
	 * @semantics Creates an xml principal element under the given parent
	 */
	public void createPrincipal(String name, TraverserNode parent)
	{
		TraverserNode result = myDocManager.createElement("principal");

		result.appendChild(myDocManager.createTextElement("name", name));

		parent.appendChild(result);
	}

	/**
	 * @semantics Creates an xml principals element under the given parent
	 */
	public TraverserNode createPrincipals(TraverserNode parent)
	{
		TraverserNode result = myDocManager.createElement("principals");

		parent.appendChild(result);

		return result;
	}

	/**
	 * @semantics Creates an xml resource-ref element under the given parent
	 */
	public TraverserNode createResourceRef(RwiElement ref, TraverserNode parent)
	{
		TraverserNode result = myDocManager.createElement("resource-ref");

		// The rule is the same as in createEjbRef: the initial value is tried first, then the
		// field name, then quotes are stripped.
		String name = ((RwiPropertyMap)ref).getProperty("$initialValue");
		if(name == null || name.length() < 1)
		{
			name = ((RwiPropertyMap)ref).getProperty("$name");
		}
		
		name = removeQuotes(name);
		
		result.appendChild(myDocManager.createTextElement("res-ref-name", name));
		
		parent.appendChild(result);		

		return result;
	}

	/**
	 * @semantics Creates an xml role element under the given parent
	 */
	public TraverserNode createRole(RwiElement role, TraverserNode parent)
	{
		TraverserNode result = myDocManager.createElement("role");

		// set name:
		XMLNode xmlNode = (XMLNode) result;
		// The role name is taken from the element's "$name" and stored as an attribute.
		xmlNode.setAttribute("name", ((RwiPropertyMap) role).getProperty("$name"));

		parent.appendChild(result);

		return result;
	}

	/**
	 * @semantics Creates an xml rolemapping element under the given parent
	 */
	public TraverserNode createRolemapping(TraverserNode parent)
	{
		TraverserNode result = myDocManager.createElement("rolemapping");

		parent.appendChild(result);

		return result;
	}

	/**
	 * @semantics Creates an xml sql element under the given parent
	 */
	public void createSql(String sql, TraverserNode parent)
	{
		// No wrapper node is created; the sql text element goes directly under the parent.
		parent.appendChild(myDocManager.createTextElement("sql", sql));
	}

	/**
	 * @semantics Creates an xml sql-statement element under the given parent
	 */
	public TraverserNode createSqlStatement(TraverserNode parent)
	{
		TraverserNode result = myDocManager.createElement("sql-statement");

		parent.appendChild(result);

		return result;
	}

	/**
	 * @semantics Creates an xml table-create-sql element under the given parent
	 */
	public void createTableCreateSql(String create, TraverserNode parent)
	{
		parent.appendChild(myDocManager.createTextElement("table-create-sql", create));
	}

	/**
	 * @semantics Creates an xml create-table-deploy and delete-table-undeploy elements under the given parent
	 */
	public void createTableDeploy(String yesOrNo, TraverserNode parent)
	{
		// A single flag sets both elements, so table creation on deploy and deletion on undeploy
		// always carry the same value.
		parent.appendChild(myDocManager.createTextElement("create-table-deploy", yesOrNo));
		parent.appendChild(myDocManager.createTextElement("delete-table-undeploy", yesOrNo));
	}

	/**
	 * @semantics Creates an xml table-remove-sql element under the given parent
	 */
	public void createTableRemoveSql(String remove, TraverserNode parent)
	{
		parent.appendChild(myDocManager.createTextElement("table-remove-sql", remove));
	}

	/**
	 * @semantics Creates an xml web element under the given parent
	 */
	public TraverserNode createWeb(String dispName, String contextRoot, TraverserNode parent)
	{
		TraverserNode result = myDocManager.createElement("web");

		result.appendChild(myDocManager.createTextElement("display-name", dispName));
		result.appendChild(myDocManager.createTextElement("context-root", contextRoot));

		parent.appendChild(result);

		return result;
	}

	// Strips one pair of surrounding double quotes, if present
	private String removeQuotes(String str)
	{
		// The length check keeps a lone "\"" as it is instead of treating it as both the opening
		// and the closing quote. For example, "\"ab\"" becomes ab and "\"\"" becomes an empty
		// string.
		if(str.startsWith("\"") && str.endsWith("\"") && str.length() > 1)
		{
			return str.substring(1, str.length() - 1);
		}
		return str;
	}
}
