/*
 * Visitor with one method per concrete element kind; accept calls the matching method and returns
 * its result.
 */
package com.cyrenia.modules.dbmodeling.rdb;

public interface RdbVisitor
{
	public Object visitRdbColumn(RdbColumn column);

	public Object visitRdbForeignKey(RdbForeignKey foreignKey);

	public Object visitRdbModel(RdbModel model);

	public Object visitRdbPrimaryKey(RdbPrimaryKey primaryKey);

	public Object visitRdbTable(RdbTable table);
}
