/*
 * Primary key whose columns are added and removed one at a time.
 */
package com.cyrenia.modules.dbmodeling.rdb;

public interface RdbPrimaryKey extends RdbConstraint
{

  public boolean addColumn(RdbColumn column);
  public boolean removeColumn(RdbColumn column);

}
