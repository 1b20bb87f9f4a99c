package com.cyrenia.modules.dbmodeling.util;

import com.cyrenia.modules.dbmodeling.rdb.RdbColumn;
import com.cyrenia.modules.dbmodeling.rdb.RdbElement;
import com.cyrenia.modules.dbmodeling.rdb.RdbForeignKey;
import com.cyrenia.modules.dbmodeling.rdb.RdbModel;
import com.cyrenia.modules.dbmodeling.rdb.RdbPrimaryKey;
import com.cyrenia.modules.dbmodeling.rdb.RdbTable;
import com.cyrenia.modules.dbmodeling.rdb.RdbVisitor;
import com.cyrenia.modules.dbmodeling.rdb.RdbVisitorAdapter;
import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This class containes helper methods to import Rdb models into
 * RwiDiagrams or RwiPackages.
 */
public class BasicModelImporter
{
	private Hashtable myMap= new Hashtable();
	private String myNodeShapeType;
	private String myMemberShapeType;
	private String myLinkShapeType;
	private RwiPackage myPackage= null;
	private RwiDiagram myDiagram= null;
	private RdbVisitor myTableImporter= new TableImporter();
	private RdbVisitor myConstraintImporter= new ConstraintImporter();

	/**
	 * Creates a new BasicModelImporter.
	 * @param diagram the diagram that should contain the nodes etc.
	 * @param nodeShapeType the shape type for nodes representing persistent tables
	 * @param memberShapeType the shape type for members representing persistent columns
	 * @param linkShapeType the shape type for links representing foreign keys
	 */
	public BasicModelImporter( RwiDiagram diagram, String nodeShapeType,
		String memberShapeType, String linkShapeType )
	{
		myDiagram= diagram;
		myPackage= ((RwiContainer)diagram).getContainingPackage();
		myNodeShapeType= nodeShapeType;
		myMemberShapeType= memberShapeType;
		myLinkShapeType= linkShapeType;
	}

	/**
	 * Creates a new BasicModelImporter.
	 * @param pkg the package which is the parent of the nodes etc.
	 * @param nodeShapeType the shape type for nodes representing persistent tables
	 * @param memberShapeType the shape type for members representing persistent columns
	 * @param linkShapeType the shape type for links representing foreign keys
	 */
	public BasicModelImporter( RwiPackage pkg, String nodeShapeType,
		String memberShapeType, String linkShapeType )
	{
		myPackage= pkg;
		myNodeShapeType= nodeShapeType;
		myMemberShapeType= memberShapeType;
		myLinkShapeType= linkShapeType;
	}

	/**
	 * Corrects an element name if it is not valid in the RWI API.
	 * This could mean for example changing spaces into underscores
	 * or shortening the name.
	 */
	protected String correctName( String modelName )
	{
		return modelName;
	}

	/**
	 * Creates a link in the given diagram.
	 * Calls {@link #createLinkImpl} to actually create the link.
	 * If the link is already present in the diagram,
	 * the existing link will be returned instead of creating
	 * a new one.
	 * @param source the source node of the link.
	 * @param dest the destination node of the link.
	 * @param rdbSource the element to get the link properties from
	 * @return the created or existing link
	 */
	protected RwiLink createLink( RwiElement source, RwiElement dest, RdbElement rdbSource )
	{
		RwiLink result= findLink(rdbSource);

		if (result == null)
		{
			result= createLinkImpl(source, dest);
			initName(result, correctName(rdbSource.getName()));
			transferLinkProperties(result, rdbSource);
			myMap.put(rdbSource, result);
		}
		return result;
	}

	/**
	 * Create a new link. This method is called by {@link #createLink}
	 * to actually create the link.  Override this method
	 * if you want to create a subclass of RwiLink.
	 *
	 * @param source the node in which to create the link.
	 */
	protected RwiLink createLinkImpl( RwiElement source, RwiElement dest )
	{
		return source.createOutgoingLink(getLinkShapeType(), dest);
	}

	/**
	 * Creates a member from an RDB element.
	 * Calls {@link #createMemberImpl} to actually create the member.
	 * If the member is already there, the existing member will be returned instead
	 * of creating a new one.
	 * @param node the node to create the member in
	 * @param rdbSource the element to get the member properties from
	 * @return the created member
	 */
	protected RwiMember createMember( RwiNode node, RdbElement rdbSource )
	{
		RwiMember result= findMember(rdbSource);

		if (result == null)
		{
			result= createMemberImpl(node);
			initName(result, correctName(rdbSource.getName()));
			transferMemberProperties(result, rdbSource);
			myMap.put(rdbSource, result);
		}
		return result;
	}

	/**
	 * Create a new member. This method is called by createMember
	 * to actually create the member.  Override this method
	 * if you want to create a subclass of RwiMember.
	 *
	 * @param node the node in which to create the member.
	 */
	protected RwiMember createMemberImpl( RwiNode node )
	{
		return node.createMember(getMemberShapeType());
	}

	/**
	 * Creates a node from an RDB element.
	 * Calls {@link #createNodeImpl} to actually create the node.
	 * If the node is already there, the existing node will be returned instead
	 * of creating a new one.
	 * @param rdbSource the table to create the node from
	 * @return the created or existing node
	 */
	protected RwiNode createNode( RdbElement rdbSource )
	{
		RwiNode result= findNode(rdbSource);
		if (result == null)
		{
			result= createNodeImpl();
			initName(result, correctName(rdbSource.getName()));
			transferNodeProperties(result, rdbSource);
			myMap.put(rdbSource, result);
		}
		return result;
	}

	protected RwiNode createNodeImpl()
	{
		return getDiagram().createNode(getNodeShapeType()).getNode();
	}

	protected void elementDeleted( RdbElement source )
	{
		myMap.remove(source);
	}

	/**
	 * Get the RwiLink corresponding to a
	 * {@link com.cyrenia.modules.dbmodeling.rdb.RdbForeignKey}.
	 * Note that the returned element may be no longer present in the diagram.
	 * So the caller MUST verify that the link is still in the diagram that is
	 * being recursed.
	 */
	protected RwiLink findLink( RdbElement constraint )
	{
		return (com.cyrenia.openapi.rwi.RwiLink)myMap.get(constraint);
	}

	/**
	 * Get the RwiMember corresponding to an
	 * {@link com.cyrenia.modules.dbmodeling.rdb.RdbColumn}.
	 * Note that the returned member may be no longer present in the diagram.
	 * So the caller MUST verify that the member is still in the diagram that is
	 * being recursed.
	 */
	protected RwiMember findMember( RdbElement column )
	{
		return (com.cyrenia.openapi.rwi.RwiMember)myMap.get(column);
	}

	/**
	 * Get the RwiNode corresponding to a
	 * {@link com.cyrenia.modules.dbmodeling.rdb.RdbTable}.
	 * Note that the returned node may be no longer present in the diagram.
	 * So the caller MUST verify that the node is still in the diagram that is
	 * being recursed.
	 */
	protected RwiNode findNode( RdbElement table )
	{
		return (com.cyrenia.openapi.rwi.RwiNode)myMap.get(table);
	}

	protected RwiDiagram getDiagram()
	{
		if (myDiagram != null)
			return myDiagram;
		else
			return RwiModelAccess.getModel().findDiagramFor(getPackage());
	}

	protected String getLinkShapeType()
	{
		return myLinkShapeType;
	}

	protected String getMemberShapeType()
	{
		return myMemberShapeType;
	}

	/**
	 * Gets the nodetype to use when creating nodes representing tables.
	 */
	protected String getNodeShapeType()
	{
		return myNodeShapeType;
	}

	protected RwiPackage getPackage()
	{
		return myPackage;
	}

	/**
	 * Initializes the name of the element by setting the properties
	 * <code>$name</code> and <code>rdbPhysicalName</code>.
	 */
	protected void initName( RwiElement element, String name )
	{
		((RwiPropertyMap)element).setProperty("$name", name);
		((RwiPropertyMap)element).setProperty("rdbPhysicalName", name);
	}

	/**
	 * Process a member that is a foreign key member representing a foreign key column
	 * of the given foreign key in an associated link.
	 */
	protected void processFKMember( RwiMember member, RdbColumn column, RwiLink link, RdbForeignKey constraint )
	{
		if (column.isPrimaryKey())
		{
			((RwiPropertyMap)link).setProperty("rdbIdentifying", true);
		}
		if (column.isNullAllowed())
		{
			((RwiPropertyMap)link).setProperty("rdbOptional", true);
		}
	}

	/**
	 * Starts recursing a diagram.
	 * @param model the RDB model to import
	 */
	public void recurse( RdbModel model )
	{
		transferDiagramProperties(getDiagram(), model);
		model.recurse(myTableImporter, true);
		model.recurse(myConstraintImporter, true);
	}

	/**
	 * Transfers the diagram properties from the source model.
	 * By default only the remarks are copied to the documentation.
	 * @param source the model to get the package/diagram properties from.
	 */
	protected void transferDiagramProperties( RwiDiagram diagram, RdbElement source )
	{
		((RwiPropertyMap)diagram).setProperty("$doc", source.getRemarks());
	}

	/**
	 * Transfers the link properties from the source constraint.
	 */
	protected void transferLinkProperties( RwiLink link, RdbElement source )
	{
		((RwiPropertyMap)link).setProperty("$doc", source.getRemarks());
	}

	/**
	 * Transfers the member properties from the source column,
	 * namely isNullAllowed, rdbPhysicalType, rdbSize, and rdbDigits.
	 */
	protected void transferMemberProperties( RwiMember member, RdbElement source )
	{
		if (source instanceof RdbColumn)
		{
			RdbColumn column= (RdbColumn)source;
			((RwiPropertyMap)member).setProperty("rdbNotNull", !column.isNullAllowed());
			((RwiPropertyMap)member).setProperty("rdbPhysicalType", column.getRdbType().getTypeName());
			if (column.getSize() >= 0)
			{
				((RwiPropertyMap)member).setProperty("rdbSize", String.valueOf(column.getSize()));
			}
			if (column.getDecimalDigits() >= 0)
			{
				((RwiPropertyMap)member).setProperty("rdbDigits", String.valueOf(column.getDecimalDigits()));
			}
			((RwiPropertyMap)member).setProperty("$doc", source.getRemarks());
		}
	}

	/**
	 * Transfers the other properties from the source table.
	 */
	protected void transferNodeProperties( RwiNode node, RdbElement source )
	{
		((RwiPropertyMap)node).setProperty("$doc", source.getRemarks());
	}

	private class TableImporter extends RdbVisitorAdapter
	{
		public Object visitRdbColumn( RdbColumn rdbColumn )
		{
			RwiNode node= findNode(rdbColumn.getTable());
			if (node != null)
			{
				createMember(node, rdbColumn);
			}
			return null;
		}

		public Object visitRdbTable( RdbTable rdbTable )
		{
			createNode(rdbTable);
			return null;
		}
	}

	private class ConstraintImporter extends RdbVisitorAdapter
	{
		public Object visitRdbForeignKey( RdbForeignKey rdbForeignKey )
		{
			RwiNode source= findNode(rdbForeignKey.getTable());
			RwiNode dest= findNode(rdbForeignKey.getReferencedTable());
			RwiLink link= createLink((com.cyrenia.openapi.rwi.RwiElement)source,
				(com.cyrenia.openapi.rwi.RwiElement)dest,
				rdbForeignKey);
			Enumeration colEnum= rdbForeignKey.columns();

			while (colEnum.hasMoreElements())
			{
				RdbColumn column= (RdbColumn)colEnum.nextElement();
				RwiMember member= findMember(column);
				processFKMember(member, column, link, rdbForeignKey);
			}
			return null;
		}

		public Object visitRdbPrimaryKey( RdbPrimaryKey rdbPrimaryKey )
		{
			Enumeration colEnum= rdbPrimaryKey.columns();

			while (colEnum.hasMoreElements())
			{
				RdbColumn column= (RdbColumn)colEnum.nextElement();
				RwiMember member= findMember(column);
				((RwiPropertyMap)member).setProperty("rdbPrimaryKey", true);
			}
			return null;
		}
	}
}
