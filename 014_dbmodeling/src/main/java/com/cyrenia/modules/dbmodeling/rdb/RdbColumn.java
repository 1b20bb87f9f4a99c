/*
 * Column of a relational table. Type, size, decimal digits and nullability can be set here, while
 * primary and foreign key membership can only be read.
 */
package com.cyrenia.modules.dbmodeling.rdb;

import com.cyrenia.modules.dbmodeling.rdb.type.RdbType;

public interface RdbColumn extends RdbElement
{

	public int getDecimalDigits();

	public RdbType getRdbType();

	public RdbTable getTable();

	public int getSize();

	public boolean isForeignKey();

	public boolean isNullAllowed();

	public boolean isPrimaryKey();

	public void setDecimalDigits(int digits);

	public void setNullAllowed(boolean isNullAllowed);

	public void setRdbType(RdbType type);

	public void setSize(int size);

}
