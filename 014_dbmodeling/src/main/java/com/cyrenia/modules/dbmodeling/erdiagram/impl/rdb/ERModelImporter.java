/*
 * Writes a relational model into ER-diagram elements, starting from either a single diagram or a
 * package, with the same three shape-type keys as the exporter. Each override adds ER-specific
 * properties around the base transfer. Foreign-key attributes record their relationship link and
 * referenced attribute by unique name, and attributes record logical and physical column types.
 * Entities record the primary-key name, and the diagram records the server type. These are the
 * property keys that ERModelExporter reads back.
 */
package com.cyrenia.modules.dbmodeling.erdiagram.impl.rdb;

import com.cyrenia.modules.dbmodeling.rdb.RdbColumn;
import com.cyrenia.modules.dbmodeling.rdb.RdbElement;
import com.cyrenia.modules.dbmodeling.rdb.RdbForeignKey;
import com.cyrenia.modules.dbmodeling.rdb.RdbModel;
import com.cyrenia.modules.dbmodeling.rdb.RdbTable;
import com.cyrenia.modules.dbmodeling.rdb.type.RdbTypeUtil;
import com.cyrenia.modules.dbmodeling.util.BasicModelImporter;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

public class ERModelImporter extends BasicModelImporter {

	public ERModelImporter(RwiDiagram rwiDiagram) {
		super(rwiDiagram, "erEntity", "erAttribute", "erRelationship");
	}
	
	public ERModelImporter(RwiPackage rwiPackage) {
		super(rwiPackage, "erEntity", "erAttribute", "erRelationship");
	}

	/**
	 * After the base step, the FK attribute stores the unique name of its relationship link in
	 * foreignLink. It also stores, in referencedAttribute, the unique name of the shape for the
	 * column it points to, found by mapping the FK column to its referenced column and then to
	 * that column's member shape.
	 */
	protected void processFKMember(RwiMember shape, RdbColumn column, RwiLink link, RdbForeignKey fk) {
		super.processFKMember(shape, column, link, fk);
		((RwiPropertyMap)shape).setProperty("foreignLink", ((RwiElement)link).getUniqueName());
		RdbColumn refColumn = fk.getReferencedColumn(column);
		RwiMember refShape = findMember(refColumn);
		((RwiPropertyMap)shape).setProperty("referencedAttribute", ((RwiElement)refShape).getUniqueName());
	}
	
	protected void transferDiagramProperties(RwiDiagram node, RdbElement element)
	{
		super.transferDiagramProperties(node, element);
        if (element instanceof RdbModel) {
            RdbModel model = (RdbModel)element;
            // A null diagram or a model without a server skips the server type property.
            if (node != null && model.getServer() != null) {
            	((RwiPropertyMap)node).setProperty("rdbServerType", model.getServer().getServerInternalName());
            }
        }
	}
	protected void transferMemberProperties(RwiMember member, RdbElement element)
	{
		// Only columns get type properties: the SQL type code is turned into its name for
		// rdbLogicalType, and the RdbType's own type name becomes rdbPhysicalType. Both are
		// written before the base transfer runs.
		if (element instanceof RdbColumn) {
			RdbColumn column = (RdbColumn)element;
			((RwiPropertyMap)member).setProperty("rdbLogicalType", RdbTypeUtil.getSQLTypeName(column.getRdbType().getType()));
			((RwiPropertyMap)member).setProperty("rdbPhysicalType", column.getRdbType().getTypeName());
		}
		super.transferMemberProperties(member, element);
	}

	protected void transferNodeProperties(RwiNode node, RdbElement element)
	{
		super.transferNodeProperties(node, element);
		// Only tables get the primary-key name, read from the table's primary key.
		if (element instanceof RdbTable) {
			((RwiPropertyMap)node).setProperty("rdbPhysicalPrimaryKeyName", ((RdbTable)element).getPrimaryKey().getName());
		}

	}
}
