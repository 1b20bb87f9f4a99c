package com.cyrenia.modules.dbmodeling.util;

import com.cyrenia.modules.dbmodeling.rdb.RdbColumn;
import com.cyrenia.modules.dbmodeling.rdb.RdbElement;
import com.cyrenia.modules.dbmodeling.rdb.RdbForeignKey;
import com.cyrenia.modules.dbmodeling.rdb.RdbModel;
import com.cyrenia.modules.dbmodeling.rdb.RdbPrimaryKey;
import com.cyrenia.modules.dbmodeling.rdb.RdbTable;
import com.cyrenia.modules.dbmodeling.rdb.type.RdbTypeUtil;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiModel;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.RwiVisitor;
import com.cyrenia.openapi.rwi.RwiVisitorAdapter;
import com.cyrenia.openapi.rwi.enum_.RwiLinkEnumeration;
import com.cyrenia.openapi.util.enum_.EmptyEnumeration;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;

/**
 * This class containes helper methods to import Rwi packages
 * or diagrams into RdbModels.
 *
 */
public abstract class BasicModelExporter
{
	private RdbModel myRdbModel;
	private String myNodeShapeType;
	private String myMemberShapeType;
	private String myLinkShapeType;

	private Hashtable myTableMap = new Hashtable();
	private Hashtable myColumnMap = new Hashtable();
	private Hashtable myForeignKeyMap = new Hashtable();
	private RwiVisitor myTableExporter = new TableExporter();
	private RwiVisitor myLinkExporter = new LinkExporter();
	private RwiVisitor myPKGenerator = new PKGenerator();

	/**
	 * Creates a new BasicModelExporter.
	 * @param model the RdbModel to export into
	 * @param nodeShapeType the shape type for nodes representing persistent tables
	 * @param memberShapeType the shape type for members representing persistent columns
	 * @param linkShapeType the shape type for links representing foreign keys
	 */
	public BasicModelExporter( RdbModel model, String nodeShapeType,
		String memberShapeType, String linkShapeType )
	{
		myRdbModel= model;
		myNodeShapeType= nodeShapeType;
		myMemberShapeType= memberShapeType;
		myLinkShapeType= linkShapeType;
	}

	/**
	 * Assigns the name of the given element.
	 * @param element the element to name
	 * @param source the element to get the name from, or <code>null</code>
	 */
	protected abstract void assignName( RdbElement element, RwiElement source );

	protected void assignPKName( RdbTable table, RwiElement source )
	{
		RdbPrimaryKey pk = table.getPrimaryKey();

		pk.setName(getPKConstraintPrefix()+table.getName());
	}

	/**
	 * Creates a column in the given table.
	 * If the column is already present in the RDB model,
	 * the existing column will be returned instead of creating
	 * a new one.
	 * @param table the table to create the column in
	 * @param source the element to get the column properties from
	 * or <code>null</code> if the column is generated and the newly
	 * created column should not be associated with a source element.
	 * @return the created column
	 */
	protected RdbColumn createColumn( RdbTable table, RwiElement source )
	{
		return createColumn(table, source, source);
	}

	/*
	 *  Creates a column registered under the given key, which is used for
	 *  generated primary key and foreign key columns that have no source member.
	 */
	protected RdbColumn createColumn( RdbTable table, RwiElement source, Object key )
	{
		RdbColumn result= findColumn(key);

		if (result == null)
		{
			result= createColumnImpl(table);
			if (source != null)
			{
				assignName(result, source);
				transferColumnProperties(result, source);
			}
			myColumnMap.put(key, result);
		}
		return result;
	}

	/**
	 * Create a new column. This method is called by {@link #createColumn}
	 * to actually create the column.  Override this method
	 * if you want to create a subclass of {@link com.cyrenia.modules.dbmodeling.rdb.RdbColumn}.
	 * @param table the table in which to create the column.
	 * @return the created column
	 */
	protected RdbColumn createColumnImpl( RdbTable table )
	{
		return table.createColumn();
	}

	/**
	 * Creates a new foreign key column as a copy of an existing one.
	 @param table the table to create the column in
	 @param pkColumn the primary key column
	 @param link the link representing the foreign key.
	 The <code>$uniqueName</code> property of this link, followed by the
	 name of the primary key column, is used as the key of the created column.
	 */
	protected RdbColumn createFKColumn( RdbTable table, RdbColumn pkColumn, RwiLink link )
	{
		RdbColumn fkColumn= createColumn(table, null , new StringBuffer(String.valueOf(((RwiPropertyMap)link).getProperty("$uniqueName"))).append(pkColumn.getName()).toString());

		fkColumn.setName(pkColumn.getName());
		assignName(fkColumn, null);
		fkColumn.setRdbType(pkColumn.getRdbType());
		fkColumn.setSize(pkColumn.getSize());
		fkColumn.setDecimalDigits(pkColumn.getDecimalDigits());
		fkColumn.setNullAllowed(!((RwiPropertyMap)link).hasProperty("rdbIdentifying") && ((RwiPropertyMap)link).hasProperty("rdbOptional"));
		return fkColumn;
	}

	protected RdbForeignKey createForeignKey( RdbTable sourceTable, RdbTable destTable, RwiElement source )
	{
		return createForeignKey(sourceTable, destTable, source, source);
	}

	/**
	 * Creates a foreign key in the given RDB model.
	 * If the foreign key is already present in the RDB model,
	 * the existing key will be returned instead of creating
	 * a new one.
	 * @param sourceTable the table to create the foreign key in
	 * @param destTable the table that will be referenced by the created key
	 * @param source the source element to get the foreign key
	 * properties from.
	 */
	protected RdbForeignKey createForeignKey( RdbTable sourceTable, RdbTable destTable, RwiElement source, Object key )
	{
		RdbForeignKey result= (RdbForeignKey)myForeignKeyMap.get(key);

		if (result == null)
		{
			result= createForeignKeyImpl(sourceTable, destTable);
			assignName(result, source);
			transferForeignKeyProperties(result, source);
			myForeignKeyMap.put(key, result);
		}
		return result;
	}

	/**
	 * Creates a new foreign key. This method is called by {@link #createForeignKey}
	 * to actually create the key.  Override this method
	 * if you want to create a subclass of {@link com.cyrenia.modules.dbmodeling.rdb.RdbForeignKey}.
	 * @param sourceTable the table in which to create the foreign key.
	 * @param destTable the table that will be referenced by the created key
	 * @return the created foreign key
	 */
	protected RdbForeignKey createForeignKeyImpl( RdbTable sourceTable, RdbTable destTable )
	{
		return sourceTable.createForeignKey(destTable);
	}

	protected RdbTable createTable( RwiElement source )
	{
		return createTable(source, source);
	}

	/**
	 * Creates a RDB table from a source element.
	 * If the table is already present in the RDB model,
	 * the existing table will be returned instead of creating
	 * a new one.
	 * @param source the element to create the table from
	 * @return the created table
	 */
	protected RdbTable createTable( RwiElement source, Object key )
	{
		RdbTable result= findTable(key);

		if (result == null)
		{
			result= createTableImpl();
			assignName(result, source);
			assignPKName(result, source);
			transferTableProperties(result, source);
			myTableMap.put(key, result);
		}
		return result;
	}

	/**
	 * Create a new table. This method is called by {@link #createTable}
	 * to actually create the table.  Override this method
	 * if you want to create a subclass of RdbTable.
	 *
	 * @return the created table
	 */
	protected RdbTable createTableImpl()
	{
		return getRdbModel().createTable();
	}

	protected RdbColumn findColumn( Object key )
	{
		return (RdbColumn)myColumnMap.get(key);
	}

	protected RdbTable findTable( Object key )
	{
		return (RdbTable)myTableMap.get(key);
	}

	/**
	 * Returns an Enumeration of the foreign key columns of the given link.
	 * The default implementation just returns an empty Enumeration.
	 * Note that if you're using a static link to represent a foreign key, you
	 * must override the {@link #getReferencedMember} method too.
	 */
	protected Enumeration foreignKeyMembers( RwiLink relationship )
	{
		return EmptyEnumeration.getInstance();
	}

	/**
	 * Generates a Primary Key for the Table by creating a new column
	 * and adding it to the primary key.
	 */
	protected void generatePK( RdbTable table )
	{
		// The generated column is keyed by the table, so repeated calls reuse it
		RdbColumn column= createColumn(table, null, table);

		column.setName(getGeneratedPKColumnPrefix() + table.getName());
		assignName(column, null);
		table.getPrimaryKey().addColumn(column);
	}

	/*
	 *  Prefix of generated primary key column names; override to change the default ID_ name.
	 */
	protected String getGeneratedPKColumnPrefix()
	{
		return "ID_";
	}

	protected String getLinkShapeType()
	{
		return myLinkShapeType;
	}

	protected String getMemberShapeType()
	{
		return myMemberShapeType;
	}

	protected String getNodeShapeType()
	{
		return myNodeShapeType;
	}

	/**
	 * Gets the prefix of the constraint name for a primary key.
	 */
	protected String getPKConstraintPrefix()
	{
		return "PK_";
	}

	protected RdbModel getRdbModel()
	{
		return myRdbModel;
	}

	/**
	 * Get the referenced member, i.e., the member in the primary key
	 * corresponding to a tagged foreign key member.
	 * The default implementation returns null. This method has to be overriden,
	 * if you're using a static link to represent a foreign key, i.e., if
	 * you're overriding the {@link #foreignKeyMembers} method.
	 */
	protected RwiMember getReferencedMember( RwiMember foreignKeyMember )
	{
		return null;
	}

	protected RwiModel getRwiModel()
	{
		return RwiModelAccess.getModel();
	}

	/**
	 * Determines if the given link represents a foreign key.
	 * @param link the link to check
	 * @return true if this link is a persistent link
	 */
	protected boolean isPersistentLink( RwiLink link )
	{
		return (link.getSource() instanceof RwiNode) && (link.getDestination() instanceof RwiNode)
				&& getLinkShapeType().equals(((RwiPropertyMap)link).getProperty("$shapeType"));
	}

	/**
	 * Determines if the given member represents a column.
	 * @param member the member to check
	 * @return true if this member is a persistent member
	 */
	protected boolean isPersistentMember( RwiMember member )
	{
		return getMemberShapeType().equals(((RwiPropertyMap)member).getProperty("$shapeType"));
	}

	/**
	 * Determines if the given node represents a table.
	 * @param node the node to check
	 * @return true if this node is a persistent node
	 */
	protected boolean isPersistentNode( RwiNode node )
	{
		return getNodeShapeType().equals(((RwiPropertyMap)node).getProperty("$shapeType"));
	}

	protected abstract boolean isPrimaryKey( RwiElement element );

	/*
	 *  Determines whether the given link carries the primary key of the referenced
	 *  table into its source table, so that it has to be exported first.
	 *  Returns false by default.
	 */
	protected boolean linkAffectsPK( RwiLink link )
	{
		return false;
	}

	/**
	 * Starts recursing a diagram.
	 * @param rwiDiagram the diagram to export
	 * @exception RdbExportException Thrown if the export failed.
	 */
	public void recurse( RwiDiagram rwiDiagram )
			throws RdbExportException
	{
		try
		{
			transferSchemaProperties(getRdbModel(), rwiDiagram);
			RwiRecursion.recurseDiagram(rwiDiagram, myTableExporter, true, false);
			RwiRecursion.recurseDiagram(rwiDiagram, myLinkExporter, true, false);
		}
		catch (ExportError error)
		{
			throw error.getException();
		}
	}

	/**
	 * Starts recursing a package.
	 * @param rwiPackage the package to export
	 * @exception RdbExportException Thrown if the export failed.
	 */
	public void recurse( RwiPackage rwiPackage )
			throws RdbExportException
	{
		try
		{
			transferSchemaProperties(getRdbModel(), RwiModelAccess.getModel().findDiagramFor(rwiPackage));
			RwiRecursion.recurse(rwiPackage, myTableExporter, true, false);
			RwiRecursion.recurse(rwiPackage, myLinkExporter, true, false);
			RwiRecursion.recurse(rwiPackage, myPKGenerator, true, false);
		}
		catch (ExportError error)
		{
			throw error.getException();
		}
	}

	/**
	 * Transfers the column properties from the source member,
	 * namely isNullAllowed, rdbPhysicalType, rdbSize, and rdbDigits.
	 */
	protected void transferColumnProperties( RdbColumn column, RwiElement source )
	{
		RdbTable table= column.getTable();

		if (isPrimaryKey(source))
			table.getPrimaryKey().addColumn(column);
		column.setNullAllowed(!((RwiPropertyMap)source).hasProperty("rdbNotNull"));
		column.setRdbType(RdbTypeUtil.findRdbType(column.getModel().getServer(), ((RwiPropertyMap)source).getProperty("rdbPhysicalType")));
		int size= -1;
		int digits= -1;

		try
		{
			String strSize= ((RwiPropertyMap)source).getProperty("rdbSize");
			if (strSize != null)
			{
				size= Integer.parseInt(strSize);
			}
		}
		catch (NumberFormatException e)
		{
		}

		try
		{
			String strDigits= ((RwiPropertyMap)source).getProperty("rdbDigits");
			if (strDigits != null)
			{
				digits= Integer.parseInt(strDigits);
			}
		}
		catch (NumberFormatException e)
		{
		}

		if (size >= 0)
		{
			column.setSize(size);
		}
		if (digits >= 0)
		{
			column.setDecimalDigits(digits);
		}
		column.setRemarks(((RwiPropertyMap)source).getProperty("$doc"));
	}

	/**
	 * Transfers the foreign key properties from the source link.
	 * By default only the documentation is copied to the remarks.
	 */
	protected void transferForeignKeyProperties( RdbForeignKey foreignKey, RwiElement source )
	{
		foreignKey.setRemarks(((RwiPropertyMap)source).getProperty("$doc"));
	}

	/**
	 * Transfers the schema properties from the source package/diagram.
	 * By default only the documentation is copied to the remarks.
	 * @param source the package or diagram to get the schema properties from.
	 */
	protected void transferSchemaProperties( RdbModel model, RwiElement source )
	{
		model.setRemarks(((RwiPropertyMap)source).getProperty("$doc"));
	}

	/**
	 * Transfers the other properties from the source node.
	 */
	protected void transferTableProperties( RdbTable table, RwiElement source )
	{
		table.setRemarks(((RwiPropertyMap)source).getProperty("$doc"));
	}

	private class TableExporter extends RwiVisitorAdapter
	{
		public Object visitMember( RwiMember member )
		{
			if (isPersistentMember(member))
			{
				RwiNode parent= member.getContainingNode();
				RdbTable table= findTable(parent);

				if (table != null)
				{
					createColumn(table, member);
				}
			}
			return null;
		}

		public Object visitNode( RwiNode node )
		{
			if (isPersistentNode(node))
			{
				createTable(node);
			}
			return null;
		}
	}

	private class LinkExporter extends RwiVisitorAdapter
	{
		Hashtable myProcessed;
		Stack myProcessing;

		LinkExporter()
		{
			myProcessed= new Hashtable();
			myProcessing= new Stack();
		}

		private ExportError createCycleError()
		{
			return new ExportError();
		}

		private void enterProcessing( RwiLink link )
		{
			myProcessing.push(link);
		}

		private boolean isProcessed( RwiLink link )
		{
			return myProcessed.get(link) != null;
		}

		private boolean isProcessing( RwiLink link )
		{
			return myProcessing.contains(link);
		}

		private void leaveProcessing( RwiLink link )
		{
			if (myProcessing.search(link) != 1)
				throw new RuntimeException("processing stack structure error");
			Object processedLink= myProcessing.pop();
			myProcessed.put(processedLink, processedLink);
		}

		public Object visitLink( RwiLink link )
		{
			if (isPersistentLink(link) && !isProcessed(link))
			{
				if (isProcessing(link))
					throw createCycleError();
				RwiNode source= (RwiNode)link.getSource();
				RdbTable sourceTable= findTable(source);
				RwiNode dest= (RwiNode)link.getDestination();
				RdbTable destTable= findTable(dest);

				if (sourceTable != null)
				{
					if (destTable != null)
					{
						/*  First export the outgoing links of the destination that affect
						 *  its primary key, so that the destination's primary key is complete
						 *  before it is copied. The processing stack detects cycles.
						 */
						// Mark the looping case
						enterProcessing(link);
						RwiLinkEnumeration destLinkEnum= ((RwiElement)dest).outgoingLinks();
						while (destLinkEnum.hasMoreElements())
						{
							RwiLink currLink= destLinkEnum.nextRwiLink();

							if (isPersistentLink(currLink) && linkAffectsPK(currLink))
							{
								visitLink(currLink);
							}
						}
						// Unmarked
						leaveProcessing(link);
						RdbForeignKey constraint= createForeignKey(sourceTable, destTable, link);
						Hashtable pairs= new Hashtable();
						Enumeration fkEnum= foreignKeyMembers(link);

						while (fkEnum.hasMoreElements())
						{
							RwiMember member= (RwiMember)fkEnum.nextElement();
							RwiMember refdMember= getReferencedMember(member);
							RdbColumn column= findColumn(member);
							RdbColumn refdColumn= findColumn(refdMember);

							if (refdColumn != null && column != null)
							{
								constraint.addPair(column, refdColumn);
								pairs.put(refdColumn, column);
							}
						}
						/*
						 *  1. walk through the PK of the destination table, generating
						 *     one if it has no columns yet
						 *  2. PK columns already paired with a foreign key member are skipped
						 *  3. For the others, copy the column over and add it as pair
						 */
						Enumeration destPKEnum= destTable.getPrimaryKey().columns();
						if (!destPKEnum.hasMoreElements())
						{
							generatePK(destTable);
							// regenerate the enumeration
							destPKEnum= destTable.getPrimaryKey().columns();
						}
						while (destPKEnum.hasMoreElements())
						{
							RdbColumn refdColumn= (RdbColumn)destPKEnum.nextElement();
							if (pairs.get(refdColumn) == null)
							{
								// Not in the pairs list, so new one
								RdbColumn column= createFKColumn(sourceTable, refdColumn, link);
								if (((RwiPropertyMap)link).hasProperty("rdbIdentifying"))
								{
									sourceTable.getPrimaryKey().addColumn(column);
								}

								constraint.addPair(column, refdColumn);
							}
						}
					}
					else /* destination does NOT have a RdbTable, i.e. the link is dangling or external */
					{
						String memberUN= ((RwiPropertyMap)link).getProperty("$linkMember");

						if (memberUN != null)
						{
							RwiElement element= RwiModelAccess.getModel().findElement(memberUN);
							RwiMember member= null;

							if (element instanceof RwiMember)
								member= (RwiMember)element;
							// check for the member type we export
							if (member != null && isPersistentMember(member))
							{
								createColumn(sourceTable, member);
							}
						}
					}
				}
			}
			return null;
		}
	}

	/**
	 * After tables for all persistent nodes that are columns referenced by foreign key
	 * relationships are created, we must make sure that primary key columns are generated
	 * for all nodes without a primary key.
	 * This is done in a post-processing step in this visitor because we cannot be
	 * sure if a referenced node will be exported to a table or not at the time we export
	 * foreign key relationships.
	 */
	private class PKGenerator extends RwiVisitorAdapter
	{
		public Object visitNode( RwiNode node )
		{
			if (isPersistentNode(node))
			{
				RdbTable table= findTable(node);

				if (table != null && !(table.getPrimaryKey().columns().hasMoreElements())) // generate a PK only if there is no pk yet
				generatePK(table);
			}
			return null;
		}
	}
}
