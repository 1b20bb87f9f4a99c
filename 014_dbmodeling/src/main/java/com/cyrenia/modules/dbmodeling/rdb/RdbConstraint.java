/*
 * A key constraint over some columns of one table.
 */
package com.cyrenia.modules.dbmodeling.rdb;

import java.util.Enumeration;

public interface RdbConstraint extends RdbElement
{

	public Enumeration columns();

	public RdbTable getTable();

}
