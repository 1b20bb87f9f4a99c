/*
 * Model root. It owns the table list and gathers the keys of all tables on demand, so key names
 * can be checked for uniqueness across the whole model. The model's own name has nothing to clash
 * with, because its context is empty.
 */
package com.cyrenia.modules.dbmodeling.rdb.impl;

import com.cyrenia.modules.dbmodeling.database.RdbServer;
import com.cyrenia.modules.dbmodeling.rdb.RdbModel;
import com.cyrenia.modules.dbmodeling.rdb.RdbTable;
import com.cyrenia.modules.dbmodeling.rdb.RdbVisitor;
import com.cyrenia.openapi.util.enum_.EmptyEnumeration;

import java.util.Enumeration;
import java.util.Vector;

public class RdbModelImpl extends RdbElementImpl implements RdbModel
{

	private Vector myTableVector = new Vector();
	private String mySchemaName = null;
	private RdbServer myServer = null;

	public Object accept(RdbVisitor rdbElementVisitor)
	{
		return rdbElementVisitor.visitRdbModel(this);
	}

	/**
	 * Builds a new vector on each call, holding each table's primary key followed by that table's
	 * foreign keys.
	 */
	Enumeration constraints()
	{
		Vector constraintVector = new Vector();
		Enumeration tablesEnum = tables();
		while (tablesEnum.hasMoreElements())
		{
			RdbTable currentTable = (RdbTable) tablesEnum.nextElement();
			constraintVector.addElement(currentTable.getPrimaryKey());

			Enumeration fks = currentTable.foreignKeys();
			while (fks.hasMoreElements())
			{
				constraintVector.addElement(fks.nextElement());
			}
		}
		return constraintVector.elements();
	} //end constraints

	public RdbTable createTable()
	{
		RdbTable table = new RdbTableImpl(this);
		myTableVector.addElement(table);
		return table;
	} //end createTable

	public void delete()
	{
	} //end delete

	/**
	 * The model's children are its tables, so recurse walks the model, then its tables.
	 */
	public Enumeration elements()
	{
		return tables();
	}

	protected Enumeration getContext()
	{
		return EmptyEnumeration.getInstance();
	}

	public RdbModel getModel()
	{
		return this;
	}

	public String getSchemaName()
	{
		return mySchemaName;
	}

	public RdbServer getServer()
	{
		return myServer;
	}

	/**
	 * A null name is refused with IllegalArgumentException. Otherwise the first table whose name
	 * matches exactly is returned, or null if none matches.
	 */
	public RdbTable getTable(String name)
	{
		if (name == null)
		{
			throw new IllegalArgumentException("Cannot find table by name, if name == null.");
		}

		Enumeration itr = tables();
		while (itr.hasMoreElements())
		{
			RdbTable t = (RdbTable) itr.nextElement();
			if (name.equals(t.getName()))
			{
				return t;
			}
		}
		return null;
	} //end getTable

	/**
	 * Null is ignored; removing a table that is not in the list changes nothing.
	 */
	void removeTable(RdbTable table)
	{
		if (table != null)
		{
			myTableVector.removeElement(table);
		}
	}

	public void setSchemaName(String name)
	{
		mySchemaName = name;
	} //end setSchemaName

	public void setServer(RdbServer server)
	{
		myServer = server;
	} //end setServer

	public Enumeration tables()
	{
		// The enumeration walks a copy, so tables can be created or removed while callers iterate.
		return ((Vector) myTableVector.clone()).elements();
	} //end tables
}
