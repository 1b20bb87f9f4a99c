/*
 * Foreign key implementation. Each pair is stored twice: the local column goes into the shared
 * column vector, and the link to the referenced column is kept on the column itself. addPair and
 * removePair update both places. delete unlinks every column and then removes the key from its
 * table. isConsistent compares the pairs with the referenced table's primary key.
 */
package com.cyrenia.modules.dbmodeling.rdb.impl;

import com.cyrenia.modules.dbmodeling.rdb.RdbColumn;
import com.cyrenia.modules.dbmodeling.rdb.RdbForeignKey;
import com.cyrenia.modules.dbmodeling.rdb.RdbTable;
import com.cyrenia.modules.dbmodeling.rdb.RdbVisitor;

import java.util.Enumeration;
import java.util.Vector;

public class RdbForeignKeyImpl extends RdbConstraintImpl implements RdbForeignKey
{

	private RdbTable myReferencedTable;

	RdbForeignKeyImpl(RdbTable table,
					  RdbTable referencedTable)
	{
		super(table);
		myReferencedTable = referencedTable;
	}

	public Object accept(RdbVisitor rdbElementVisitor)
	{
		return rdbElementVisitor.visitRdbForeignKey(this);
	}

	public boolean addPair(RdbColumn column, RdbColumn referencedColumn)
	{
		if (column == null ||
				referencedColumn == null)
		{
			return false;
		}

		// Both columns must belong to the tables this key joins; otherwise nothing changes and
		// false is returned.
		if (column.getTable() != getTable() ||
				referencedColumn.getTable() != getReferencedTable())
		{
			return false;
		}

		((RdbColumnImpl) column).setForeignKey(this, referencedColumn);
		myColumnVector.addElement(column);

		return true;
	}

	public void delete()
	{
		// columns() walks a copy, so unlinking columns here does not disturb the iteration.
		Enumeration itr = columns();
		while (itr.hasMoreElements())
		{
			((RdbColumnImpl) itr.nextElement()).removeFromForeignKey();
		}
		((RdbTableImpl) getTable()).removeForeignKey(this);
	}

	public RdbColumn getReferencedColumn(RdbColumn column)
	{
		// The link is read only for columns that belong to this key; any other column gives null.
		if (myColumnVector.contains(column))
		{
			return ((RdbColumnImpl) column).getReferencedColumn();
		}
		return null;
	}

	public RdbTable getReferencedTable()
	{
		return myReferencedTable;
	}

	public boolean isConsistent()
	{
		// Consistent means the key has as many columns as the referenced primary key, and each
		// column points to a different primary key column. Example: with primary key (A, B), the
		// pairs x->A and y->A fail on the repeated A.
		Vector primaryKeyCols = ((RdbPrimaryKeyImpl) getReferencedTable().getPrimaryKey()).myColumnVector;
		if (primaryKeyCols.size() != myColumnVector.size())
		{
			return false;
		}

		Vector referencedCols = new Vector();
		Enumeration e = columns();
		while (e.hasMoreElements())
		{
			Object referencedCol = getReferencedColumn((RdbColumn) e.nextElement());
			if (!primaryKeyCols.contains(referencedCol) || referencedCols.contains(referencedCol))
			{
				return false;
			}
			referencedCols.addElement(referencedCol);
		}
		return true;
	}

	public boolean removePair(RdbColumn column, RdbColumn referencedColumn)
	{
		if (myColumnVector.contains(column))
		{
			// The pair is removed only if the given referenced column is the one actually linked,
			// compared by identity.
			if (referencedColumn == ((RdbColumnImpl) column).getReferencedColumn())
			{
				((RdbColumnImpl) column).removeFromForeignKey();
				myColumnVector.removeElement(column);
				return true;
			}
		}
		return false;
	}
}
