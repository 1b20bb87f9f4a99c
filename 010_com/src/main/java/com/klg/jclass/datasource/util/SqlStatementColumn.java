/*
 * Holds one column reference from a SELECT list: the name, an optional dotted qualifier and an
 * alias, with the qualifier split into table, schema and catalog. The alias defaults to the
 * qualified name and follows qualifier changes while it still equals that default; SqlStatement
 * keys columns by this alias.
 */
package com.klg.jclass.datasource.util;

import java.io.Serializable;
import java.util.StringTokenizer;

public class SqlStatementColumn implements Serializable {
    static final long serialVersionUID = 7083424415349465593L;

    private String alias;
    private String column;
    private String qualifier;

    private String catalog;
    private String schema;
    private String table;

    private boolean isTableColumn = true;
    private String text;

    /**
     * A null alias text gives the qualified name, so ("NAME", "EMP", null) has alias "EMP.NAME".
     */
    public SqlStatementColumn(String column, String qualifier, String aliasText) {
        this.column            = column;
        this.qualifier         = qualifier;
        setAlias(aliasText);
        parseQualifier();
    }

    public String getAlias() { return alias; }
    public String getCatalogName() { return catalog; }
    public String getColumnName() { return column; }
    public String getQualifiedName() {
        return (qualifier == null ?
                    column :
                    qualifier + "." + column);
    }
    public String getQualifier() { return qualifier; }
    public String getSchemaName() { return schema; }
    public String getTableName() { return table; }
    public String getText() { return text; }
    public boolean isTableColumn() { return isTableColumn; }

    /**
     * Reverses the dotted parts so the nearest one comes first: "CAT.SCH.EMP" becomes
     * "EMP.SCH.CAT", giving table EMP, schema SCH and catalog CAT. A one-part qualifier sets only
     * the table, and parts past the third are ignored.
     */
    void parseQualifier() {
        // Parse the qualifier name and pull further qualification from it
        String qualifier = getQualifier();
        String nameComponent;

        if (qualifier == null) {
            return;
        }

        // Reverse the order of the name components
        StringBuffer buffer = new StringBuffer();
        // Delimiters are returned as tokens, so inserting each token at the front rebuilds the
        // string reversed with the dots in place.
        final StringTokenizer qualifierTokens =
            new StringTokenizer(qualifier, ".", true);

        while (qualifierTokens.hasMoreTokens()) {
            nameComponent = qualifierTokens.nextToken();
            buffer.insert(0, nameComponent);
        }

        StringTokenizer nameParts =
            new StringTokenizer(buffer.toString(), ".", false);

        if (nameParts.hasMoreTokens()) {
            table = nameParts.nextToken();
        }

        if (nameParts.hasMoreTokens()) {
            schema = nameParts.nextToken();
        }

        if (nameParts.hasMoreTokens()) {
            catalog = nameParts.nextToken();
        }
    }

    public void setAlias(String aliasName) {
        if (column == "*") {
            alias = getQualifiedName();
        } else {
            alias = (aliasName == null ? getQualifiedName() : aliasName);
        }
    }

    /**
     * Set false for expressions; SqlStatement then writes getText instead of the qualified name.
     */
    public void setIsTableColumn(boolean isTableColumn) {
        this.isTableColumn = isTableColumn;
    }

    /**
     * The old name is read first to decide whether the alias was the default, and the parsed parts
     * are cleared so a shorter qualifier leaves no stale schema or catalog.
     */
    public void setQualifier(String qualifier) {
        String qualifiedName = getQualifiedName();
        this.qualifier = qualifier;
        catalog = schema = table = null;
        parseQualifier();
        // The alias follows the new qualifier only if it still equals the old qualified name,
        // so a distinct alias is kept.
        if (qualifiedName.equals(alias)) {
                setAlias(getQualifiedName());
        }
    }

    public void setText(String text) {
        this.text = text;
    }

    public String toString() {
        return new String("[column name: " + column + " qualifier: " + qualifier +
            " alias: " + alias + " isTableColumn: " + isTableColumn +
            " text: " + text + "]\n");
    }
}
