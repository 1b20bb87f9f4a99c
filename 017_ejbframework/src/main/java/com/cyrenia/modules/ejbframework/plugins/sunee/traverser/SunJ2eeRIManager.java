package com.cyrenia.modules.ejbframework.plugins.sunee.traverser;

import com.cyrenia.modules.ejbframework.traverser.util.TraverserNode;
import com.cyrenia.openapi.rwi.RwiElement;

/**
 * @semantics Is used by SunJ2eeRITraverser to create node elements.
 */
public interface SunJ2eeRIManager
{
	/**
	 * @semantics Creates a cmp node element under the given parent
	 */
	public TraverserNode createCmp(RwiElement bean, TraverserNode parent);

	/**
	 * @semantics Creates a default-resource-principal node element under the given parent
	 */
	public void createDefaultResourcePrincipal(String name, String password, TraverserNode parent);

	/**
	 * @semantics Creates an ejb node element under the given parent
	 */
	public TraverserNode createEjb(RwiElement ejb, TraverserNode parent);

	/**
	 * @semantics Creates an ejb-ref node element under the given parent
	 */
	public void createEjbRef(RwiElement ref, TraverserNode parent);

	/**
	 * @semantics Creates an enterprise-beans node element under the given parent
	 */
	public TraverserNode createEnterpriseBeans(TraverserNode parent);

	/**
	 * @semantics Creates a group node element under the given parent
	 */
	public void createGroup(String userGroupName, TraverserNode parent);

	/**
	 * @semantics Creates a groups node element under the given parent
	 */
	public TraverserNode createGroups(TraverserNode parent);

	/**
	 * @semantics Creates the top-level j2ee-ri-specific-information node element
	 */
	public TraverserNode createJ2eeRiSpecificInformation(String serverName);

	/**
	 * @semantics Creates a mail-configuration node element under the given parent
	 */
	public void createMailConfiguration(String name, String mailFrom, String mailTo, TraverserNode parent);

	/**
	 * @semantics Creates a principal node element under the given parent
	 */
	public void createPrincipal(String name, TraverserNode parent);

	/**
	 * @semantics Creates a principals node element under the given parent
	 */
	public TraverserNode createPrincipals(TraverserNode parent);

	/**
	 * @semantics Creates a resource-ref node element under the given parent
	 */
	public TraverserNode createResourceRef(RwiElement ref, TraverserNode parent);

	/**
	 * @semantics Creates a role node element under the given parent
	 */
	public TraverserNode createRole(RwiElement role, TraverserNode parent);

	/**
	 * @semantics Creates a rolemapping node element under the given parent
	 */
	public TraverserNode createRolemapping(TraverserNode parent);

	/**
	 * @semantics Creates a sql node element under the given parent
	 */
	public void createSql(String sql, TraverserNode parent);

	/**
	 * @semantics Creates a sql-statement node element under the given parent
	 */
	public TraverserNode createSqlStatement(TraverserNode parent);

	/**
	 * @semantics Creates a table-create-sql node element under the given parent
	 */
	public void createTableCreateSql(String create, TraverserNode parent);

	/**
	 * @semantics Creates create-table-deploy and delete-table-undeploy node elements under the given parent
	 */
	public void createTableDeploy(String yesOrNo, TraverserNode parent);

	/**
	 * @semantics Creates a table-remove-sql node element under the given parent
	 */
	public void createTableRemoveSql(String remove, TraverserNode parent);

	/**
	 * @semantics Creates a web node element under the given parent
	 */
	public TraverserNode createWeb(String dispName, String contextRoot, TraverserNode parent);
}
