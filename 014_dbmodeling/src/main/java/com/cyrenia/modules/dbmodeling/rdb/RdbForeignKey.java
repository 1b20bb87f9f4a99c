/*
 * Foreign key made of pairs that map a column of its own table to a column of the referenced
 * table.
 */
package com.cyrenia.modules.dbmodeling.rdb;

public interface RdbForeignKey extends RdbConstraint
{

	public boolean addPair(RdbColumn column, RdbColumn referencedColumn);

	public RdbColumn getReferencedColumn(RdbColumn column);

	public RdbTable getReferencedTable();

	public boolean isConsistent();

	public boolean removePair(RdbColumn column, RdbColumn referencedColumn);

}
