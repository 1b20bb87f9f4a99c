/*
 * Holds one FROM entry: the table name, an optional dotted qualifier and an alias, or subquery
 * text instead. The qualifier is split into schema and catalog, and the alias defaults to the
 * qualified name. SqlStatement keys tables by this alias and compares it with the table name to
 * decide whether to number duplicates.
 */
package com.klg.jclass.datasource.util;

import java.io.Serializable;
import java.util.StringTokenizer;

public class SqlStatementTable implements Serializable {
    static final long serialVersionUID = 445042217633496325L;

    private String alias;
    private String table;
    private String qualifier;

    private String subQuery = null;

    private String catalog;
    private String schema;

    private boolean isSubQuery = false;

    /**
     * A null alias gives the qualified name, so ("EMP", "SCH", null) has alias "SCH.EMP", which
     * addTable does not treat as a default to renumber.
     */
    public SqlStatementTable(String table, String qualifier, String aliasText) {
        this.table     = table;
        this.qualifier = qualifier;
        alias          = (aliasText == null ? getQualifiedName() : aliasText);
        parseQualifier();
    }

    public String getAlias() { return alias; }
    public String getCatalogName() { return catalog; }
    public String getQualifiedName() {
        return (qualifier == null ?
                    table :
                    qualifier + "." + table);
    }
    public String getQualifier() { return qualifier; }
    public String getSchemaName() { return schema; }
    public String getSubQuery() { return subQuery; }
    public String getTableName() { return table; }

    public boolean isSubQuery() { return isSubQuery; }

    /**
     * Here the qualifier sits above the table, so after reversal "CAT.SCH" gives schema SCH and
     * then catalog CAT; a single part sets only the schema.
     */
    void parseQualifier() {
        // Parse the qualifier name and pull further qualification from it
        String qualifier = getQualifier();
        String nameComponent = null;

        if (qualifier == null) {
            return;
        }

        // Reverse the order of the name components
        StringBuffer buffer = new StringBuffer();
        final StringTokenizer qualifierTokens =
            new StringTokenizer(qualifier, ".", true);

        while (qualifierTokens.hasMoreTokens()) {
            nameComponent = qualifierTokens.nextToken();
            buffer.insert(0, nameComponent);
        }

        StringTokenizer nameParts =
            new StringTokenizer(buffer.toString(), ".", false);

        if (nameParts.hasMoreTokens()) {
            schema = nameParts.nextToken();
        }

        if (nameParts.hasMoreTokens()) {
            catalog = nameParts.nextToken();
        }
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    /**
     * The old qualified name is read before the change, and schema and catalog are cleared so a
     * shorter qualifier leaves no stale part.
     */
    public void setQualifier(String qualifier) {
        String qualifiedName = getQualifiedName();
        this.qualifier = qualifier;
        schema = null;
        catalog = null;
        parseQualifier();
        // Value comparison: an alias different from the old qualified name is left
        // untouched.
        if (alias == null || alias.equals(qualifiedName)) {
            alias = getQualifiedName();
        }
    }

    /**
     * The subquery flag follows whether the text is null; refreshText then prints this text in
     * place of the name and alias.
     */
    public void setSubQuery(String subQuery) {
        this.subQuery = subQuery;
        isSubQuery = (subQuery != null);
    }

    public String toString() {
        return new String("[table name: " + table + " qualifier: " + qualifier +
            " alias: " + alias + " isSubQuery: " + isSubQuery +
            " subQuery: " + subQuery + "]\n");
    }
}
