/*
 * Shared base of primary and foreign keys. It keeps the key's columns in a vector that subclasses
 * fill, and it ties the key to one table and, through that table, to the model.
 */
package com.cyrenia.modules.dbmodeling.rdb.impl;

import com.cyrenia.modules.dbmodeling.rdb.RdbConstraint;
import com.cyrenia.modules.dbmodeling.rdb.RdbModel;
import com.cyrenia.modules.dbmodeling.rdb.RdbTable;

import java.util.Enumeration;
import java.util.Vector;

public abstract class RdbConstraintImpl extends RdbElementImpl implements RdbConstraint
{
	protected Vector myColumnVector = new Vector();
	private RdbTable myTable;
	private String myName;

	RdbConstraintImpl(RdbTable table)
	{
		myTable = table;
	}

	public Enumeration columns()
	{
		// The enumeration walks a copy, so callers may add or remove columns while they iterate.
		return ((Vector) myColumnVector.clone()).elements();
	}

	protected Enumeration getContext()
	{
		// Key names must be unique across all keys of the whole model, not just those of this
		// table.
		return ((RdbModelImpl) getTable().getModel()).constraints();
	}

	public RdbModel getModel()
	{
		return getTable().getModel();
	}

	public RdbTable getTable()
	{
		return myTable;
	}
}
