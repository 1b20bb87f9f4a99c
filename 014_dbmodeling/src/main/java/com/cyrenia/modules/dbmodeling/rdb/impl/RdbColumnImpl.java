/*
 * Column implementation that stores its settings and its links to keys. The primary and foreign
 * key classes set and clear those links through package-private methods. isPrimaryKey and
 * isForeignKey only test the links for null, so they stay correct only while the keys keep them in
 * step.
 */
package com.cyrenia.modules.dbmodeling.rdb.impl;

import com.cyrenia.modules.dbmodeling.rdb.RdbColumn;
import com.cyrenia.modules.dbmodeling.rdb.RdbForeignKey;
import com.cyrenia.modules.dbmodeling.rdb.RdbModel;
import com.cyrenia.modules.dbmodeling.rdb.RdbPrimaryKey;
import com.cyrenia.modules.dbmodeling.rdb.RdbTable;
import com.cyrenia.modules.dbmodeling.rdb.RdbVisitor;
import com.cyrenia.modules.dbmodeling.rdb.type.RdbType;
import com.cyrenia.modules.dbmodeling.rdb.type.RdbTypeDummy;

import java.util.Enumeration;

public class RdbColumnImpl extends RdbElementImpl implements RdbColumn
{

	private boolean myNullAllowed = false;
	/**
	 * Size and decimal digits start at -1 until a setter is called.
	 */
	private int mySize = -1;
	private int myDecimalDigits = -1;

	private RdbTable myTable;

	private RdbPrimaryKey myPrimaryKey = null;
	private RdbForeignKey myForeignKey = null;
	private RdbColumn myReferencedColumn = null;

	/**
	 * Starts as an RdbTypeDummy, and setRdbType ignores null, so getRdbType never returns null.
	 */
	private RdbType myRdbType = new RdbTypeDummy();


	RdbColumnImpl(RdbTableImpl table)
	{
		myTable = table;
	}

	public Object accept(RdbVisitor rdbElementVisitor)
	{
		return rdbElementVisitor.visitRdbColumn(this);
	}

	/**
	 * Deletion goes through the owning table's removeColumn.
	 */
	public void delete()
	{
		((RdbTableImpl) getTable()).removeColumn(this);
	}

	/**
	 * Column names must be unique among the columns of the same table, since isUniqueName scans
	 * this enumeration.
	 */
	protected Enumeration getContext()
	{
		return getTable().columns();
	}

	public int getDecimalDigits()
	{
		return myDecimalDigits;
	}

	public RdbModel getModel()
	{
		return getTable().getModel();
	}

	public RdbType getRdbType()
	{
		return myRdbType;
	}

	RdbColumn getReferencedColumn()
	{
		return myReferencedColumn;
	}

	public int getSize()
	{
		return mySize;
	}

	public RdbTable getTable()
	{
		return myTable;
	}

	public boolean isForeignKey()
	{
		return myForeignKey != null;
	}

	public boolean isNullAllowed()
	{
		return myNullAllowed;
	}

	public boolean isPrimaryKey()
	{
		return myPrimaryKey != null;
	}

	/**
	 * Called when the column leaves its foreign key; clearing both links turns isForeignKey false.
	 */
	void removeFromForeignKey()
	{
		myForeignKey = null;
		myReferencedColumn = null;
	}

	public void setDecimalDigits(int digits)
	{
		myDecimalDigits = digits;
	}

	/**
	 * Does nothing when either argument is null or when the referenced column's table is not the
	 * key's referenced table. In those cases any earlier link stays in place.
	 */
	void setForeignKey(RdbForeignKey foreignKey, RdbColumn referencedColumn)
	{
		if (foreignKey == null || referencedColumn == null) return;
		if (referencedColumn.getTable() != foreignKey.getReferencedTable()) return;

		myForeignKey = foreignKey;
		myReferencedColumn = referencedColumn;
	}

	public void setNullAllowed(boolean isNullAllowed)
	{
		myNullAllowed = isNullAllowed;
	}

	void setPrimaryKey(RdbPrimaryKey primaryKey)
	{
		myPrimaryKey = primaryKey;
	}

	public void setRdbType(RdbType rdbType)
	{
		if (rdbType != null)
		{
			myRdbType = rdbType;
		}
	}

	public void setSize(int size)
	{
		mySize = size;
	}
}
