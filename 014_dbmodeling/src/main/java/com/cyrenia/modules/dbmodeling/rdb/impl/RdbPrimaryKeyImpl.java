/*
 * Primary key implementation. Adding or removing a column updates both the key's column vector and
 * the column's link to the key, so isPrimaryKey on the column stays in step with the key.
 */
package com.cyrenia.modules.dbmodeling.rdb.impl;

import com.cyrenia.modules.dbmodeling.rdb.RdbColumn;
import com.cyrenia.modules.dbmodeling.rdb.RdbPrimaryKey;
import com.cyrenia.modules.dbmodeling.rdb.RdbTable;
import com.cyrenia.modules.dbmodeling.rdb.RdbVisitor;

import java.util.Enumeration;

public class RdbPrimaryKeyImpl extends RdbConstraintImpl implements RdbPrimaryKey
{

	protected RdbPrimaryKeyImpl(RdbTable table)
	{
		super(table);
	}

	public Object accept(RdbVisitor rdbElementVisitor)
	{
		return rdbElementVisitor.visitRdbPrimaryKey(this);
	}

	public boolean addColumn(RdbColumn column)
	{
		// Rejects null and columns of other tables, returning false without any change.
		if (column == null || column.getTable() != getTable())
		{
			return false;
		}
		myColumnVector.addElement(column);
		((RdbColumnImpl) column).setPrimaryKey(this);

		return true;
	}

	/**
	 * Clears each column's link to this key while walking a copy of the columns.
	 */
	public void delete()
	{
		Enumeration itr = columns();
		while (itr.hasMoreElements())
		{
			((RdbColumnImpl) itr.nextElement()).setPrimaryKey(null);
		}
	}

	public boolean removeColumn(RdbColumn column)
	{
		// Columns not in this key are left alone and give false.
		if (myColumnVector.contains(column))
		{
			myColumnVector.removeElement(column);
			((RdbColumnImpl) column).setPrimaryKey(null);
			return true;
		}
		return false;
	}
}
