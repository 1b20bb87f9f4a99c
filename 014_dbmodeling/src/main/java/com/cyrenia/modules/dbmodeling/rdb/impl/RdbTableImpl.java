/*
 * Represents one table of a relational model and holds its columns, one primary key and its
 * foreign keys. New columns and foreign keys are made through the table, which appends them to its
 * vectors, and the package-private remove methods take them out again. Every enumeration runs over
 * a clone of a vector, so callers may create or remove members while iterating. elements() chains
 * the columns, the primary key and the foreign keys, in that order.
 */
package com.cyrenia.modules.dbmodeling.rdb.impl;

import com.cyrenia.modules.dbmodeling.database.RdbServer;
import com.cyrenia.modules.dbmodeling.rdb.RdbColumn;
import com.cyrenia.modules.dbmodeling.rdb.RdbForeignKey;
import com.cyrenia.modules.dbmodeling.rdb.RdbModel;
import com.cyrenia.modules.dbmodeling.rdb.RdbPrimaryKey;
import com.cyrenia.modules.dbmodeling.rdb.RdbTable;
import com.cyrenia.modules.dbmodeling.rdb.RdbVisitor;
import com.cyrenia.openapi.util.enum_.SequenceEnumeration;
import com.cyrenia.openapi.util.enum_.SingleEnumeration;

import java.util.Enumeration;
import java.util.Vector;

public class RdbTableImpl extends RdbElementImpl implements RdbTable {

    private RdbModel myModel;
    /**
     * The primary key is built together with the table, so getPrimaryKey() never returns null,
     * even for a table with no columns.
     */
    private RdbPrimaryKey myPrimaryKey = new RdbPrimaryKeyImpl(this);
    private Vector myColumnVector = new Vector();
    private Vector myForeignKeyVector = new Vector();

    RdbTableImpl(RdbModelImpl model) {
        this.myModel = model;
    }

    /**
     * Accepts a visitor, as part of Visitor pattern.
     */
    public Object accept(RdbVisitor visitor) {
        return visitor.visitRdbTable(this);
    }

    public Enumeration columns() {
        // The clone fixes the enumeration to the columns present at call time. Columns added or
        // removed later do not show up in it.
        return ((Vector)myColumnVector.clone()).elements();
    }

    public RdbColumn createColumn() {
        RdbColumnImpl column = new RdbColumnImpl(this);
        // Set default rdb type
        RdbServer server = getModel().getServer();
        if (server != null) {
            column.setRdbType(server.getDefaultRdbType());
        }
        // Columns keep their creation order, which is also the order columns() and elements()
        // report.
        myColumnVector.addElement(column);

        return column;
    }

    public RdbForeignKey createForeignKey(RdbTable refTable) {
        RdbForeignKey foreignKey = new RdbForeignKeyImpl(this, refTable);
        myForeignKeyVector.addElement(foreignKey);

        return foreignKey;
    }

    /**
     * Deletes this table from model.
     */
    public void delete() {
        ((RdbModelImpl)getModel()).removeTable(this);
    }

    public Enumeration elements() {
        return new SequenceEnumeration(columns(), new SingleEnumeration(getPrimaryKey()), foreignKeys());
    }

    public Enumeration foreignKeys() {
        return ((Vector)myForeignKeyVector.clone()).elements();
    }

    public RdbColumn getColumn(String name) {
        if (name == null) throw new IllegalArgumentException("Cannot find column by name, if name = null.");

        // This is a linear scan that returns the first match. With duplicate names the earliest
        // created column wins, a column whose name is null never matches, and no match gives null.
        for(Enumeration e = columns(); e.hasMoreElements(); ) {
            RdbColumn column = (RdbColumn) e.nextElement();
            if (name.equals(column.getName())) return column;
        }

        return null;
    }

    protected Enumeration getContext() {
        return getModel().tables();
    }

    public RdbForeignKey getForeignKey(String name) {
        if (name == null) throw new IllegalArgumentException("Cannot find foreign key by name, if name = null.");

        // The lookup works like getColumn: first match by name, or null.
        for(Enumeration e = foreignKeys(); e.hasMoreElements(); ) {
            RdbForeignKey foreignKey = (RdbForeignKey) e.nextElement();
            if (name.equals(foreignKey.getName())) return foreignKey;
        }

        return null;
    }

    public RdbModel getModel() {
        return myModel;
    }

    public RdbPrimaryKey getPrimaryKey() {
        return myPrimaryKey;
    }

    /**
     * A null column, or one not in this table, leaves the vector unchanged.
     */
    void removeColumn(RdbColumn column) {
        if (column != null) {
            myColumnVector.removeElement(column);
        }
    }

    void removeForeignKey(RdbForeignKey foreignKey) {
        if (foreignKey != null) {
            myForeignKeyVector.removeElement(foreignKey);
        }
    }
}
