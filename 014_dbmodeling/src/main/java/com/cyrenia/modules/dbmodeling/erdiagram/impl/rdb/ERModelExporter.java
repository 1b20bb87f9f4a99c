/*
 * Maps ER-diagram shapes onto a relational model, handing the base exporter the shape-type keys
 * erEntity, erAttribute and erRelationship. Each override hooks one step of BasicModelExporter.
 * Names and primary-key names are read from the rdbPhysicalName and rdbPhysicalPrimaryKeyName
 * properties, and column types are resolved from the rdbLogicalType and rdbPhysicalType properties
 * against the model's server. Foreign-key traversal is delegated to ErUtil, and the server type is
 * written back onto the diagram.
 */
package com.cyrenia.modules.dbmodeling.erdiagram.impl.rdb;

import com.cyrenia.modules.dbmodeling.erdiagram.ErUtil;
import com.cyrenia.modules.dbmodeling.rdb.RdbColumn;
import com.cyrenia.modules.dbmodeling.rdb.RdbElement;
import com.cyrenia.modules.dbmodeling.rdb.RdbModel;
import com.cyrenia.modules.dbmodeling.rdb.RdbTable;
import com.cyrenia.modules.dbmodeling.rdb.type.RdbTypeUtil;
import com.cyrenia.modules.dbmodeling.util.BasicModelExporter;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

import java.util.Enumeration;

public class ERModelExporter extends BasicModelExporter {
	 
	public ERModelExporter(RdbModel eModel) {
			super(eModel, "erEntity", "erAttribute", "erRelationship");
	}

	/**
	 * Takes the element's name from the shape's physical-name property, then writes the element's
	 * name back into that property, so both end up holding the name the element reports after
	 * setName. A null exportee leaves both untouched.
	 */
	protected void assignName(RdbElement element, RwiElement exportee) {
		if (exportee != null)
			element.setName(((RwiPropertyMap)exportee).getProperty("rdbPhysicalName"));
		if (exportee != null)
			((RwiPropertyMap)exportee).setProperty("rdbPhysicalName", element.getName());
	}

	protected void assignPKName(RdbTable table, RwiElement exportee) {
		super.assignPKName(table, exportee);
		((RwiPropertyMap)exportee).setProperty("rdbPhysicalPrimaryKeyName", table.getPrimaryKey().getName());
	}

	protected Enumeration foreignKeyMembers(RwiLink link) {
		return ErUtil.foreignKeyMembers(link);
	}

	protected RwiMember getReferencedMember(RwiMember foreignKeyMember) {
		return ErUtil.getReferencedMember(foreignKeyMember);
	}

	/**
	 * A column counts as part of the primary key when the rdbPrimaryKey property merely exists;
	 * its value is never read.
	 */
	protected boolean isPrimaryKey(RwiElement columnShape) {
		return ((RwiPropertyMap)columnShape).hasProperty("rdbPrimaryKey");
	}
	
	protected void transferColumnProperties(RdbColumn column, RwiElement rwiMember) {
		super.transferColumnProperties(column, rwiMember);
		// The logical type gives the SQL type code and the physical type gives the vendor type
		// name, and findRdbType looks up both for the model's server. These are the same two keys
		// that the importer's transferMemberProperties writes.
		short sqlType = RdbTypeUtil.getSQLType(((RwiPropertyMap)rwiMember).getProperty("rdbLogicalType"));
		String typeName = ((RwiPropertyMap)rwiMember).getProperty("rdbPhysicalType");
		column.setRdbType(RdbTypeUtil.findRdbType(column.getModel().getServer(), typeName, sqlType));
	}

	protected void transferSchemaProperties(RdbModel rdbModel, RwiElement rwiDiagram) {
		super.transferSchemaProperties(rdbModel, rwiDiagram);
		// Only a real diagram gets the server type, and only when the model has a server.
		if (rwiDiagram instanceof RwiDiagram && rdbModel.getServer() != null) {
			((RwiPropertyMap)rwiDiagram).setProperty("rdbServerType", rdbModel.getServer().getServerInternalName());
		}
	}
	
	protected void transferTableProperties(RdbTable table, RwiElement shape) {
		super.transferTableProperties(table, shape);
		// Runs after the base transfer, so the shape's primary-key name replaces any name the base
		// step set.
		table.getPrimaryKey().setName(((RwiPropertyMap)shape).getProperty("rdbPhysicalPrimaryKeyName"));
	}

}
