/*
 * Holds one join between a parent and a child table with their aliases, as a set of column pairs
 * keyed by the text "parent = child". A pair counts as present in either order, so add, exists and
 * remove act on it whichever side is named first.
 */
package com.klg.jclass.datasource.customizer;

import com.klg.jclass.datasource.util.ColumnMap;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

class Join
implements Serializable
{
    Table parent;
    Table child;
    String parentAlias;
    String childAlias;
    Hashtable columnMaps = new Hashtable();

    Join(Table parent, String parent_alias, Table child,
           String child_alias)
    {
        this.parent = parent;
        this.parentAlias = parent_alias;
        this.child = child;
        this.childAlias = child_alias;
    }
    /**
     * Null columns are ignored, and a pair already present in either order is not added again:
     * after add("A","B"), add("B","A") does nothing.
     */
    void add(String parent_column, String child_column)
    {
        if (parent_column == null || child_column == null) return;
        if (!exists(parent_column, child_column))
            columnMaps.put(createKey(parent_column, child_column), new ColumnMap(parent_column, child_column));
    }
    String createKey(String s1, String s2)
    {
        return new StringBuffer(String.valueOf(s1)).append(" = ").append(s2).toString();
    }
    Enumeration elements()
    {
        return columnMaps.elements();
    }
    /**
     * Null for either column means the pair is not found.
     */
    boolean exists(String parent_column, String child_column)
    {
        if (parent_column == null || child_column == null) return false;
        return columnMaps.containsKey(createKey(parent_column, child_column))
            || columnMaps.containsKey(createKey(child_column, parent_column));
    }
    /**
     * Tries both key orders, so remove("B","A") also drops a pair added as ("A","B").
     */
    void remove(String parent_column, String child_column)
    {
        if (parent_column == null || child_column == null) return;
        if (exists(parent_column, child_column))
            columnMaps.remove(createKey(parent_column, child_column));
        if (exists(child_column, parent_column))
            columnMaps.remove(createKey(child_column, parent_column));
    }

    /**
     * Gives one "[parent=child]" line per pair, in Hashtable iteration order, which is
     * unspecified.
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        for (Enumeration e = elements(); e.hasMoreElements(); )
        {
            ColumnMap cm = (ColumnMap)e.nextElement();
            sb.append(new StringBuffer("[").append(cm.getParentColumn()).append("=").append(cm.getChildColumn()).append("]\n").toString());
        }
        return new String(sb);
    }
}
