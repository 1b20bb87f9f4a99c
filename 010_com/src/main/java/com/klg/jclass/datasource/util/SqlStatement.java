/*
 * Keeps an SQL SELECT statement as separate collections of columns, tables, join conditions and
 * parameter columns, and rebuilds the statement text from them. Each add or remove method edits
 * those collections and then calls refreshText. refreshText writes SELECT, FROM and WHERE clauses
 * plus a trailing clause into the statement string and flags the Observable as changed. setText
 * works the other way: it clears every collection, runs SqlParser over the text and feeds the
 * parsed pieces back through the same add methods. In expert mode the collections are bypassed and
 * the text passed to setText is kept exactly as given.
 */
package com.klg.jclass.datasource.util;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Vector;

public class SqlStatement extends Observable implements Serializable {
    //
    // SERIALIZATION CONSTANTS
    //
    static final long serialVersionUID = -4759648418780454669L;

    /**
     * Columns in the order they were added; refreshText walks this list rather than the columns
     * map, so the SELECT order follows insertion.
     */
    private Vector columnPositions   = new Vector();
    /**
     * Columns keyed by alias; addColumn makes the key unique by adding a numeric suffix, while
     * setText and removeColumn use the alias as stored.
     */
    private Hashtable columns        = new Hashtable();
    /**
     * Highest numeric suffix seen so far, shared by all column names rather than kept per name;
     * see getNextColumnAliasCounter.
     */
    private int columnAliasCounter   = 0;
    /**
     * Tables keyed by alias; removeTable and column qualifiers refer to tables through this alias.
     */
    private Hashtable tables         = new Hashtable();
    /**
     * Last numeric suffix handed out per qualified table name, seeded with 0 the first time a name
     * is stored.
     */
    private Hashtable tableAliasCounter = new Hashtable();
    /**
     * Join conditions keyed by "parent = child"; addJoin checks both orders, so an equation is
     * never stored a second time in reverse.
     */
    private Hashtable joins          = new Hashtable();
    /**
     * Column names that refreshText renders as "col = ?" conditions in the WHERE clause.
     */
    private Vector parameterColumns  = new Vector();

    private String statement;
    /**
     * Only slots 2 and 3 are read: slot 2 holds WHERE conditions other than joins and parameters,
     * and slot 3 is appended verbatim after the WHERE clause.
     */
    private String[] userDefinedClauses   = new String[]{"", "", "", ""};

    private SqlParser parser        = null;
    /**
     * When true, setText stores raw text and refreshText stops rebuilding it from the collections.
     */
    private boolean expertMode      = false;

    private static final boolean TRACE = false;
    
    public SqlStatement() {}
    public SqlStatement(String text) { setText(text); }

    public void addColumn(String column) {
        addColumn(column, null);
    }

    /**
     * Splits at the last dot, so "SCH.EMP.NAME" gives table "SCH.EMP" and column "NAME"; that
     * table name then also serves as qualifier and table alias.
     */
    public SqlStatementColumn addColumn(String column, String column_alias) {
        String table = null;
        if (column.lastIndexOf(".") > -1) {
            table = column.substring(0, column.lastIndexOf("."));
            column = column.substring(column.lastIndexOf(".") + 1);
        }
        return addColumn(column, column_alias, table, null);
    }

    public SqlStatementColumn addColumn(String column, String table, String alias) {
        return addColumn(column, null, table, alias);
    }

    /**
     * Returns null for a null column; otherwise returns the parsed column, possibly with a
     * numbered alias, and adds its table when that alias is not yet known.
     */
    public SqlStatementColumn addColumn(String column, String column_alias, String table, String alias) {
        if (column == null) {
            return null;
        }
        String columnDefinition = (column_alias == null ? column :
                    new String(column + " AS " + column_alias));
        SqlStatementColumn newColumn = SqlParser.parseColumn(columnDefinition);

        // With no explicit table alias, the table name itself is the alias, matching how the
        // tables map is keyed.
        if (alias == null) {
            alias = table;
        }
        // This runs before the column is stored because setQualifier also rewrites a default
        // alias, e.g. "NAME" becomes "EMP.NAME", and that alias is the map key below.
        if (alias != null && newColumn.getQualifier() == null) {
            newColumn.setQualifier(alias);
        }

        if (columns.containsKey(newColumn.getAlias())) {
            // To guarantee uniqueness, add a column alias counter
            newColumn.setAlias(newColumn.getAlias() + getNextColumnAliasCounter(newColumn.getColumnName()));
        }
        // The same object goes into both collections so that removeColumn can drop it from each.
        columns.put(newColumn.getAlias(), newColumn);
        columnPositions.addElement(newColumn);

        // addTable ends with its own refreshText when it stores the table, so the else branch
        // avoids rebuilding twice.
        if (alias != null && !tables.containsKey(alias)) {
            // Need to add this table
            addTable(table, alias);
        } else {
            refreshText();
        }
        return newColumn;
    }

    /**
     * Ignores a join already present in either direction: after "A.ID = B.ID", adding ("B.ID",
     * "A.ID") changes nothing.
     */
    public void addJoin(String parent_column, String child_column) {
        String parentEquation = parent_column + " = " + child_column;
        String childEquation  = child_column  + " = " + parent_column;

        if (!joins.containsKey(parentEquation) && !joins.containsKey(childEquation)) {
            joins.put(parentEquation, new ColumnMap(parent_column, child_column));
            refreshText();
        }
    }

    /**
     * Duplicates are not checked, so adding the same column twice gives two "= ?" conditions.
     */
    public void addParameterColumn(String col) {
        parameterColumns.addElement(col);
        refreshText();
    }

    /**
     * There are three outcomes. A new alias is stored as is. A taken alias equal to the bare table
     * name is renamed with the next counter, so a second "EMP" becomes "EMP1" and a third "EMP2".
     * Any other taken alias, such as an explicit one or "SCH.EMP", returns null with no change.
     */
    public SqlStatementTable addTable(final SqlStatementTable sqlTable) {
        if (!tables.containsKey(sqlTable.getAlias())) {
            // Starts the counter for this qualified name at 0 the first time the name is seen.
            if (!tableAliasCounter.containsKey(sqlTable.getQualifiedName())) {
                tableAliasCounter.put(sqlTable.getQualifiedName(), new Integer(0));
            }
        } else if (sqlTable.getAlias().equals(sqlTable.getTableName())) {
            sqlTable.setAlias(sqlTable.getTableName() + getNextTableAliasCounter(sqlTable.getQualifiedName()));
        } else {
            return null;
        }
        // Stored under the final alias, which the caller's object now carries as well.
        tables.put(sqlTable.getAlias(), sqlTable);
        refreshText();
        return sqlTable;
    }

    public SqlStatementTable addTable(final String table) {
        return addTable(table, (String)null);
    }

    /**
     * Builds "table alias" text, lets SqlParser.parseTable split it, then applies the duplicate
     * rules of addTable(SqlStatementTable); a null table returns null.
     */
    public SqlStatementTable addTable(final String table, final String alias) {
        if (table == null) {
            return null;
        }
        final String tableDefinition = (alias == null ? table :
                new String(table + " " + alias));
        
        final SqlStatementTable sqlTable = SqlParser.parseTable(tableDefinition);
        return addTable(sqlTable);
    }

    /**
     * Resets every collection and counter but not expertMode. Outside expert mode the rebuilt text
     * is empty, since the three line separators left by refreshText trim to nothing.
     */
    public void clear() {
        columns          = new Hashtable();
        columnPositions  = new Vector();
        tables           = new Hashtable();
        joins            = new Hashtable();
        parameterColumns = new Vector();
        columnAliasCounter = 0;
        tableAliasCounter = new Hashtable();
        userDefinedClauses = new String[]{"", "", "", ""};
        refreshText();
    }

    public Enumeration getColumns() { return columns.elements(); }
    public Enumeration getJoins() { return joins.elements(); }

    /**
     * Scans every alias that starts with the column name and parses what follows as a number,
     * where empty counts as 0 and non-numbers are skipped. It raises the shared counter to the
     * largest value and returns one more. With keys "ID" and "ID2" it returns 3, giving "ID3". The
     * counter never falls, so later names may skip numbers.
     */
    private int getNextColumnAliasCounter(String column_name) {
        Enumeration e = columns.keys();
        String key;
        while (e.hasMoreElements()) {
            key = (String)e.nextElement();
            if (key.startsWith(column_name)) {
                String countStr = key.substring(key.indexOf(column_name) + column_name.length());
                try {
                    int count = ((countStr.length() == 0) ? 0 : new Integer(countStr).intValue());
                    columnAliasCounter = Math.max(count, columnAliasCounter);
                } catch (Exception ignored) {
                }
            }
        }
        return ++columnAliasCounter;
    }

    /**
     * Expects the name to have been seeded by addTable; it stores the incremented counter and
     * returns it, so 0 becomes 1.
     */
    private int getNextTableAliasCounter(String table_qualified_name) {
        Integer counter = (Integer)tableAliasCounter.get(table_qualified_name);
        tableAliasCounter.put(table_qualified_name, new Integer(counter.intValue()+1));
        return counter.intValue() + 1;
    }
        

    public Enumeration getTables() { return tables.elements(); }
    public String getText() { return statement; }
    public boolean isExpertMode() { return expertMode; }

    /**
     * Outside expert mode, rebuilds statement as SELECT, FROM and WHERE lines followed by slot 3,
     * joined by the platform line separator, with each list item on its own tab-indented line.
     * setChanged only flags the Observable; observers learn of it when notifyObservers is called.
     */
    public void refreshText() {
        // In expert mode the text given to setText stands, so only the changed flag is set.
        if (isExpertMode()) {
            // do not concatenate pieces into statement, as they have already been
            // set in the setText method

            setChanged();
            return;
        }
        int cnt = 0;
        String nl = System.getProperty("line.separator");
        String select, from, where;
        select = new String("");
        from   = new String("");
        where  = new String("");

        // Create SELECT clause
        statement = "SELECT" + "\t";
        Enumeration columnEnum = columnPositions.elements();
        while (columnEnum.hasMoreElements()) {
            // cnt counts items so that the first gets no leading comma; each later item starts a
            // new tab-indented line.
            select += (cnt++ == 0 ? "" : "," + nl + "\t");
            SqlStatementColumn col = (SqlStatementColumn)columnEnum.nextElement();

            if (col.isTableColumn()) {
                select += col.getQualifiedName();

                // The alias is written, quoted, only when it differs from the qualified name, e.g.
                // EMP.NAME AS "NAME1".
                if (col.getAlias() != null && !col.getAlias().equals(col.getQualifiedName())) {
                    select += " AS \"" + col.getAlias() + "\"";
                }
            } else {
                // Non-table columns, such as expressions, are written from their stored text.
                select += col.getText();
            }
        }
        // With no columns, the SELECT line stays empty rather than showing a bare keyword.
        if (cnt > 0) {
            select = "SELECT" + "\t" + select;
        }

        // Create the FROM clause
        cnt = 0;
        // Order follows Hashtable enumeration, not the order in which tables were added.
        Enumeration tableEnum = tables.elements();
        while (tableEnum.hasMoreElements()) {
            from += (cnt++ == 0 ? "" : "," + nl + "\t");
            SqlStatementTable t = (SqlStatementTable)tableEnum.nextElement();
            // A subquery is written from its text alone, with no name or alias.
            if (!t.isSubQuery()) {
                from += t.getQualifiedName();

                // Gives "SCH.EMP E" when the alias differs from the qualified name.
                if (t.getAlias() != null && !t.getAlias().equals(t.getQualifiedName())) {
                    from += " " + t.getAlias();
                }
            } else {
                from += t.getSubQuery();
            }
        }
        if (cnt > 0) {
            from = "FROM" + "\t" + from;
        }

        // Create the WHERE clause
        cnt = 0;
        Enumeration joinEnum = joins.elements();
        // Join conditions come first, then one "col = ?" per parameter column, all joined by AND
        // lines.
        while (joinEnum.hasMoreElements()) {
            where += (cnt++ == 0 ? "" : nl + "AND" + "\t");
            ColumnMap cm = (ColumnMap)joinEnum.nextElement();
            where += cm.getParentColumn() + " = " +  cm.getChildColumn();
        }
        Enumeration parameterEnum = parameterColumns.elements();
        while (parameterEnum.hasMoreElements()) {
            where += (cnt++ == 0 ? "" : nl + "AND" + "\t");
            String col = (String)parameterEnum.nextElement();
            where += col + " = ?";
        }
        String trimmed;
        // Slot 2 is ANDed after joins and parameters, or forms the whole WHERE when there are
        // none. For example, join A.ID = B.ID, parameter B.X and slot 2 "B.Y > 0" give the lines
        // WHERE A.ID = B.ID, AND B.X = ?, AND B.Y > 0.
        if (cnt > 0) {
            where = "WHERE" + "\t" + where;
            if (userDefinedClauses[2].length() > 0) {
                where += nl + "AND" + "\t" + userDefinedClauses[2];
            }
        } else if (userDefinedClauses[2].length() > 0) {
            where = "WHERE" + "\t" + userDefinedClauses[2];
        }


        // Empty clauses still leave their line separators in place.
        statement = select + nl + from + nl +
                    where + nl +
                    userDefinedClauses[3];
        trimmed = statement.trim();
        // Only an all-blank result is trimmed; otherwise the surrounding separators are kept.
        if (trimmed.length() == 0) {
            statement = trimmed;  // reset to trimmed version
        }
        
        setChanged();
    }

    /**
     * Rebuilds only when something was actually removed.
     */
    public void removeAllParameterColumns() {
        if (parameterColumns.size() > 0) {
            parameterColumns.removeAllElements();
            refreshText();
        }
    }

    /**
     * Takes the alias key used in the columns map, not the bare column name.
     */
    public void removeColumn(String column_alias) {
        if (columns.get(column_alias) != null) {
            columnPositions.removeElement(columns.get(column_alias));
            columns.remove(column_alias);
            refreshText();
        }
    }

    /**
     * Drops every join that has a side starting with the alias plus a dot: "E" matches "E.ID" but
     * not "EMP.ID".
     */
    public void removeJoin(String alias) {
        Enumeration joinEnum = joins.elements();
        ColumnMap cm;
        boolean removed = false;
        while (joinEnum.hasMoreElements()) {
            cm = (ColumnMap)joinEnum.nextElement();
            if (cm.getParentColumn().startsWith(alias + ".") || cm.getChildColumn().startsWith(alias + ".")) {
                joins.remove(cm.getParentColumn() + " = " + cm.getChildColumn());
                removed = true;
            }
        }
        if (removed) {
            refreshText();
        }
    }

    /**
     * Accepts either order, matching the way addJoin detects duplicates.
     */
    public void removeJoin(String parent_column, String child_column) {
        String parentEquation = parent_column + " = " + child_column;
        String childEquation  = child_column  + " = " + parent_column;
        if (joins.containsKey(parentEquation)) {
            joins.remove(parentEquation);
            refreshText();
        } else if (joins.containsKey(childEquation)) {
            joins.remove(childEquation);
            refreshText();
        }
    }

    public void removeParameterColumn(String col) {
        if (parameterColumns.contains(col)) {
            parameterColumns.removeElement(col);
            refreshText();
        }
    }

    /**
     * Takes the table's alias. The loops run over clones so that entries can be removed from the
     * live collections during iteration.
     */
    public void removeTable(String tableName) {
        SqlStatementTable sqlTable = (SqlStatementTable)tables.get(tableName);
        if (sqlTable == null) {
            return;
        }
        Hashtable columnsCopy = (Hashtable)columns.clone();
        Hashtable joinsCopy   = (Hashtable)joins.clone();
        Vector parameterColumnsCopy = (Vector)parameterColumns.clone();
        String key;

        Enumeration columnEnum = columnsCopy.elements();
        while (columnEnum.hasMoreElements()) {
            SqlStatementColumn column = (SqlStatementColumn)columnEnum.nextElement();
            // A column matches when its qualifier equals the alias or ends with "." plus it, so
            // qualifier "SCH.EMP" goes with "EMP"; joins below match only by prefix.
            if (column.getQualifier() != null && (column.getQualifier().equals(tableName)
                    || column.getQualifier().endsWith("." + tableName))) {
                columns.remove(column.getAlias());
                columnPositions.removeElement(column);
            }
        }
        Enumeration parameterEnum = parameterColumnsCopy.elements();
        while (parameterEnum.hasMoreElements()) {
            String column = (String)parameterEnum.nextElement();
            // Prefix match on the table name followed by a dot.
            if (column.startsWith(tableName + ".")) {
                parameterColumns.removeElement(column);
            }
        }

        Enumeration joinKeys = joinsCopy.keys();
        ColumnMap cm;
        while (joinKeys.hasMoreElements()) {
            key = (String)joinKeys.nextElement();
            cm = (ColumnMap)joins.get(key);
            if (cm.getParentColumn().startsWith(tableName + ".") || cm.getChildColumn().startsWith(tableName + ".")) {
                joins.remove(key);
            }
        }

        tables.remove(tableName);
        refreshText();
    }

    /**
     * Only flips the flag; the stored text is left as it is and no rebuild happens.
     */
    public void setExpertMode(boolean expert) {
        if (expertMode == expert) {
            return;
        }
        expertMode = expert;
        setChanged();
    }

    /**
     * Outside expert mode, this replaces the whole model by clearing it and then parsing; a null
     * text leaves the cleared, empty statement.
     */
    public void setText(String text) {
        if (isExpertMode()) {
            // do not parse the sql in expert mode

            statement = text;
            setChanged();
            return;
        }

        clear();  // clear from previous statements

        if (text != null) {
            parser = new SqlParser(text);
            parser.getClause(2, false);
            // Slot 3 receives parser clause 3, which refreshText appends unchanged after the WHERE
            // clause.
            userDefinedClauses[3] = parser.getClause(3);

            Enumeration tableEnum = parser.getTables().elements();
            SqlStatementTable table;
            while (tableEnum.hasMoreElements()) {
                table = (SqlStatementTable)tableEnum.nextElement();
                // addTable renames tables whose alias
                // already exists
                addTable(table);
            }
            Enumeration columnEnum = parser.getColumns().elements();
            SqlStatementColumn column;
            while (columnEnum.hasMoreElements()) {
                column = (SqlStatementColumn)columnEnum.nextElement();
                // Columns are stored directly under the parser's aliases, skipping addColumn's
                // renaming and table creation, so a repeated alias replaces the earlier map entry
                // while both stay in columnPositions.
                columns.put(column.getAlias(), column);
                columnPositions.addElement(column);
            }
            Enumeration joinEnum = parser.getJoins().elements();
            ColumnMap cm;
            while (joinEnum.hasMoreElements()) {
                cm = (ColumnMap)joinEnum.nextElement();
                addJoin(cm.getParentColumn(), cm.getChildColumn());
            }
            Enumeration parameterEnum = parser.getParameterColumns().elements();
            String col;
            while (parameterEnum.hasMoreElements()) {
                col = (String)parameterEnum.nextElement();
                addParameterColumn(col);
            }

            // Slot 2 is set last, after clear emptied it, so the final refreshText is the first
            // rebuild to include these extra conditions.
            userDefinedClauses[2] = parser.getNonJoinWhereClause();
            refreshText();
        }
    }
}
