/*
 * Table in the model: it holds its columns, its foreign keys to other tables and one primary key,
 * with lookup by name.
 */
package com.cyrenia.modules.dbmodeling.rdb;

import java.util.Enumeration;

public interface RdbTable extends RdbElement
{


  public Enumeration columns();

  public RdbColumn createColumn();

  public RdbForeignKey createForeignKey(RdbTable rdbTable);

  public Enumeration foreignKeys();

  public RdbColumn getColumn(String name);

  public RdbForeignKey getForeignKey(String name);

  public RdbPrimaryKey getPrimaryKey();
}
