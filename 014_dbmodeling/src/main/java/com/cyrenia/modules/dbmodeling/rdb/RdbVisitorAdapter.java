/*
 * Default visitor that passes each call one level up. Primary and foreign keys go to
 * visitRdbConstraint. Constraints, columns, tables and models all end in visitRdbElement, which
 * returns null. Subclasses override only the level they need.
 */
package com.cyrenia.modules.dbmodeling.rdb;

public abstract class RdbVisitorAdapter implements RdbVisitor
{
	public Object visitRdbColumn(RdbColumn column)
	{
		return visitRdbElement(column);
	}

	public Object visitRdbConstraint(RdbConstraint constraint)
	{
		return visitRdbElement(constraint);
	}

	public Object visitRdbElement(RdbElement element)
	{
		return null;
	}

	public Object visitRdbForeignKey(RdbForeignKey foreignKey)
	{
		return visitRdbConstraint(foreignKey);
	}

	public Object visitRdbModel(RdbModel model)
	{
		return visitRdbElement(model);
	}

	public Object visitRdbPrimaryKey(RdbPrimaryKey primaryKey)
	{
		return visitRdbConstraint(primaryKey);
	}

	public Object visitRdbTable(RdbTable table)
	{
		return visitRdbElement(table);
	}
}
