/*
 * Root of the relational model. It creates and looks up tables, and carries the schema name and
 * the server whose symbol rules shape element names.
 */
package com.cyrenia.modules.dbmodeling.rdb;

import com.cyrenia.modules.dbmodeling.database.RdbServer;

import java.util.Enumeration;

public interface RdbModel extends RdbElement
{
	public RdbTable createTable();

	public String getSchemaName();

	public RdbServer getServer();

	public RdbTable getTable(String name);

	public void setSchemaName(String schemaName);

	public void setServer(RdbServer server);

	public Enumeration tables();
}
