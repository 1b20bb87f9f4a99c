package com.klg.jclass.datasource.util;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/** 
* Splits a SQL SELECT statement into its clauses and extracts the column names and their tables, as well as join predicates. 
* Everything after the where clause is kept as the rest of the statement and not parsed further. 
*/


public class SqlParser implements Serializable {

    static final long serialVersionUID = 1389861757357973153L;

    Vector columns = new Vector(); 
    Vector tables = new Vector(); 
    Vector joins = new Vector(); 
    Vector parameterColumns = new Vector(); 
    String non_join_where = null;
    String clauses[] = { "", "", "", "" };
    int currentClause = 0;
    int parenCount = 0;
    String terminators[] = { "from", "where", "group", "having", "union", "intersect", "except", "order" };
    
    /** Select clause index. */
    public static final int SELECT = 0; 
    
    /** From clause index. */
    public static final int FROM = 1; 

    /** Where clause index. */
    public static final int WHERE = 2; 

    /** Rest of the statement index. */
    public static final int REST = 3; 

    private static final boolean TRACE = false;

    /** 
     *  Constructs a new SqlParser with the SQL parameter tokenized.
     *  @param sql SQL statement to parse.
     */ 

    public SqlParser(String sql){
		// Delimiters are returned as tokens so that the clause texts keep their original spacing
		// and parentheses.
		StringTokenizer st = new StringTokenizer(sql, "\n\t\r )(", true);
		while (st.hasMoreTokens()){
			String token = st.nextToken();
			// Keywords inside parentheses do not start a new clause.
			if (token.equals("(")){
				parenCount++;
			} else if (token.equals(")")){
				parenCount--;
			} else if (!betweenParentheses() && isTerminator(token)){
				nextClause(token);
			}
			// The keyword token itself is appended to the new clause, which is why getClause can
			// strip it.
			clauses[currentClause] += token;
		}
		parseSelectClause();
		parseFromClause();
		parseWhereClause();
    }
    
    boolean betweenParentheses(){
    	return parenCount != 0;
    }
    
    /**
     *  Returns the string for the clause specified, including its keyword.
     *  @param which The clause to return (SELECT, WHERE, FROM, or REST).
     *  @return Returns the clause string including whitespace and new lines.
     */
    public String getClause(int which){
	return getClause(which, true);
    }

    /**
     *  Returns a string for the clause specified.
     *  @param which The clause to return (SELECT, WHERE, FROM, or REST).
     *  @param raw Flag indicating whether the the full clause should be returned or not.
     * 	   For example, passing false, strips the beginning "select", "where", and
     *     "from" words from the returned string.
     *  @return Returns the clause string.
     */
    public String getClause(int which, boolean raw){
		String strClause = clauses[which].trim();
		// REST is always returned as is, since it has no single keyword to strip.
		if((which != SELECT && which != FROM && which != WHERE) || raw){
			return strClause;
		}
		String strClauseToRemove = new String("");
		if(which == SELECT)
			strClauseToRemove = "select";
		else if(which == FROM)
			strClauseToRemove = "from";
		else if(which == WHERE)
			strClauseToRemove = "where";
		else
			System.err.println("assertion failed.");

		String returnStr = new String("");
		// The keyword length is removed from the front whenever the keyword appears anywhere in
		// the clause, so the clause is assumed to start with it.
		if ((strClause.toLowerCase().indexOf(strClauseToRemove)) > -1)
			returnStr = strClause.substring(strClauseToRemove.length());
		return returnStr;
    }

    /**
     *  Returns the columns as a vector of SqlStatementColumn 
     *  @return Returns a vector containing column information.
     */
    public Vector getColumns(){
	return columns;
    }

    /**
     *  Returns a vector of columns for a given table.
     *  Columns without a table name are included as well.
     *  @param tableName Name of the table for which to return related columns.
     *  @return Returns a vector of columns for the given table.
     */
    public Vector getColumnsForTable(String tableName){
    	Vector ret = new Vector();
	
	    Enumeration e = getColumns().elements();
	    while(e.hasMoreElements()){
	    	SqlStatementColumn myCol = (SqlStatementColumn)e.nextElement();
    		// Columns without a table name match every table.
    		if((myCol.getTableName() == null) || (myCol.getTableName().equals(tableName))){
    			ret.addElement(myCol);
    		}
    	}
    	return ret;
    }

    /**
     *  Returns the joins as a vector of ColumnMap. 
     *  @return Returns a vector containing join information.
     */ 
    public Vector getJoins(){
	    return joins;
    }

    /** 
     *  Returns the where conditions that are neither joins 
     *  nor parameter comparisons. 
     *  @return Returns the non-join conditions. 
     */

    public String getNonJoinWhereClause(){
        return non_join_where;
    }

    /**
     *  Returns columns as a vector of strings. 
     *  @return Returns all the columns in the parameter columns. 
     */
    public Vector getParameterColumns(){
        return parameterColumns;
    }
    
    /**
     *  Returns the SqlStatementColumn for the column and table names specified.
     *  @param tableName Table of the column to get a SqlStatementColumn for.
     *  @param columnName Column to get a SqlStatementColumn for.
     *  @return Returns the SqlStatementColumn specified by columnName and tableName, or null if none found.
     */
    public SqlStatementColumn getSqlStatementColumn(String tableName, String columnName){
	
		Enumeration e = getColumns().elements();
		while(e.hasMoreElements()){
			SqlStatementColumn myCol = (SqlStatementColumn)e.nextElement();
			SqlStatementTable myTab = getSqlStatementTable(tableName);
			// A column also matches by the table's alias; myTab is null when the table is unknown,
			// in which case only the name comparison applies.
			if((myCol.getColumnName().equals(columnName)) && (myCol.getTableName() != null) && ((myCol.getTableName().equals(tableName)) || (myTab != null && myCol.getTableName().equals(myTab.getAlias())))){
				return myCol;
			}
		}
		return null;    
    }
    
    /** 
     *  Returns the SqlStatementTable for the table name specified.
     *  @param tableName Table name of the SqlStatementTable to return.
     *  @return Returns the SqlStatementTable specified by tableName, or null if none found. 
     */
    public SqlStatementTable getSqlStatementTable(String tableName){
		SqlStatementTable myTab = null;
		Enumeration e = tables.elements();
		while(e.hasMoreElements()){
			myTab = (SqlStatementTable)e.nextElement();
			if(myTab.getTableName().equals(tableName)){
				return myTab;
			}
		}
		return null;	
    }

    /**
     *  Returns the tables as a vector of SqlStatementTable 
     *  @return Returns a vector containing table information.
     */
    public Vector getTables(){
	    return tables;
    }

    /**
     *  Returns true if the given string is a column
     */	
    public static boolean isColumn(String str){
		boolean isColumn = false;
		// Not isColumn if this is some type of double value.
		try {
		    // Text that parses as a number is never a column.
		    Double.valueOf(str);
		}catch(Exception ne){
	        // Quoted text and parameter markers are not columns either.
	        isColumn = (str.indexOf('"') > -1)?false:true;
		    // Columns may not have single-quotes in the middle of them.
            if (isColumn){
		        isColumn = (str.indexOf("'") > -1)?false:true;
            }
            // Columns may not have '?' characters in it.
            if (isColumn){
		        isColumn  = (isParameter(str))?false:true;
	        }
		}
		return isColumn;
    }

    /**
     *  Returns true if the given string is a parameter
     */    
    public static boolean isParameter(String str){
	return (str.indexOf("?") > -1) ? true : false;
    }
    
    boolean isTerminator(String tokenStr){
        String token = tokenStr.trim().toLowerCase();
        for (int i = 0; i < terminators.length; i++){
            if (token.equals(terminators[i])){
                return true;
            }
        }
        return false;
    }
    
    void nextClause(String tokenStr){
        // Once in REST, later keywords no longer change the clause.
        if (currentClause < REST){
            // Any terminator other than "where" after FROM sends the rest of the statement to
            // REST, so a statement without a where clause has an empty WHERE.
            if (!tokenStr.trim().toLowerCase().equals("where") && (currentClause == FROM)){
                currentClause = REST;
            } else {
                currentClause++;
            }
        }
    }
 
    /** 
     *  Returns a SqlStatementColumn, containing column information for the string passed in.
     */
    public static SqlStatementColumn parseColumn(String colStr){
    	StringTokenizer st = new StringTokenizer(colStr);
    	
    	String columnAndTable = null;
    	String columnName = null;
    	String tableName = null;
    	String columnAlias = null;
    	
    	if (st.hasMoreTokens()){
	    	columnAndTable = st.nextToken();
    	}
	
    	if (st.hasMoreTokens()){
    	    columnAlias = st.nextToken();
            // An "AS" keyword is skipped, and double quotes around the alias that follows are
            // removed.
            if (columnAlias.equalsIgnoreCase("AS")){
                columnAlias = null;
            	if (st.hasMoreTokens()){
                    columnAlias = st.nextToken();
                    if (columnAlias.startsWith("\"")){
                    	columnAlias = columnAlias.substring(1);
                    }
                    if (columnAlias.endsWith("\"")){
                    	columnAlias = columnAlias.substring(0, columnAlias.length() - 1);
                    }
            	}
	        }
    	}
	
    	// The last dot splits the table from the column, so "s.t.c" gives table "s.t" and column
    	// "c".
    	if (columnAndTable.lastIndexOf(".") > -1){
            tableName = columnAndTable.substring(0, columnAndTable.lastIndexOf("."));
            columnName = columnAndTable.substring(columnAndTable.lastIndexOf(".") + 1);
        } else {
            columnName = columnAndTable;
        }
        
        // A column without an alias uses its own name as the alias, except for "*".
        if (!((columnName.equals("*")) || (columnAlias != null))){
            columnAlias = columnName;
        }
	    return new SqlStatementColumn(columnName, tableName, columnAlias);
    }

    /**
     *  Parse the from clause.
     */     
    void parseFromClause(){
	
		String fromStr = getClause(FROM, false);
		StringTokenizer commaSt = new StringTokenizer(fromStr, ",");
	
		while (commaSt.hasMoreTokens()){
			SqlStatementTable t = parseTable(commaSt.nextToken());
			if (t != null){
				tables.addElement(t);
			}
		}
		return;
    
    }

    /**
     *  Parse the select clause.
     */ 
    void parseSelectClause(){
	
	String selectStr = getClause(SELECT, false);
		
		StringTokenizer commaSt = new StringTokenizer(selectStr, ",");
		while ( commaSt.hasMoreTokens() ){
			SqlStatementColumn cm = parseColumn(commaSt.nextToken());
			if (cm != null){
				columns.addElement(cm);
			}
		}
		return;
    }

    /**
     *  Returns a SqlStatementTable, containing table information for the string passed in.
     */    
    public static SqlStatementTable parseTable(String tableStr){
		StringTokenizer st = new StringTokenizer(tableStr);
	
		String tableName = null;
		String ownerName = null;
		String tableAlias = null;
	
		String owner_and_table = null;
	
		if (st.hasMoreTokens()){
			owner_and_table = st.nextToken();
		}
	
		if (st.hasMoreTokens()){
	    	tableAlias = st.nextToken();
	    	// As for columns, "AS" is skipped, but quotes around a table alias are kept.
	    	if (tableAlias.equalsIgnoreCase("AS")){
	    		tableAlias = null;
				if (st.hasMoreTokens()){
				    tableAlias = st.nextToken();
				}
			}
		}
	
		if (owner_and_table.lastIndexOf(".") > -1 ){
		    ownerName = owner_and_table.substring(0, owner_and_table.lastIndexOf("."));
		    tableName = owner_and_table.substring(owner_and_table.lastIndexOf(".") + 1);
		} else {
		    tableName = owner_and_table;
		}
	
		// A table without an alias is aliased by its own name.
		if (tableAlias == null){
			tableAlias = tableName;
		}
		return new SqlStatementTable(tableName, ownerName, tableAlias);
    }

    /**
     *  Parse the where clause.
     */     
    void parseWhereClause(){
		String whereStr = getClause(WHERE, false);
		
		String uppersc = new String(whereStr.toUpperCase());
		int index = 0;
		String lowerStr = new String("");
		StringBuffer non_joinSb = new StringBuffer("");
		String newLine = System.getProperty("line.separator");
		while(index < uppersc.length()){
			int andIndex = uppersc.indexOf("AND", index);
			if (andIndex < 0){ 
				lowerStr = new StringBuffer(lowerStr).append(whereStr.substring(index)).toString();
				index = uppersc.length();
			} else {
				// If the character before the AND keyword is not a whitespace character or if the 
				// character after the AND keyword is not a whitespace character,
				// do not count this AND as the clause's conjunction keyword, continue. 
				if((!Character.isWhitespace(uppersc.charAt(andIndex - 1))) ||
					((uppersc.length() != andIndex + 3) &&
					(!Character.isWhitespace(uppersc.charAt(andIndex + 3))))){
					lowerStr = new StringBuffer(lowerStr).append(whereStr.substring(index, andIndex + 3)).toString();
					index = andIndex + 3;
					continue;
				}
				lowerStr = new StringBuffer(lowerStr).append(whereStr.substring(index, andIndex)).toString();
				index = andIndex + 3;
			} 
			
			StringTokenizer where = new StringTokenizer(lowerStr, "=");
			// Only a condition with exactly one "=" and no ">=", "<=" or "!=" is classified;
			// others are kept as non-join text.
			if (where.countTokens() == 2 && lowerStr.indexOf(">=") < 0 && lowerStr.indexOf("<=") < 0 && lowerStr.indexOf("!=") < 0){
				String table1 = where.nextToken().trim();
				String table2 = where.nextToken().trim();
		
				// Preserve the join if both are columns.
				if (isColumn(table1) && isColumn(table2)){
					joins.addElement(new ColumnMap(table1, table2));
				} else if (isParameter(table1) || isParameter(table2)){
					// Save the column compared with the parameter.
					parameterColumns.addElement(isParameter(table1) ? table2 : table1);
				} else {
					// Put the constant-value where clause back together, appending to 
					// non-join where clause as necessary.
					if (non_joinSb.length() > 0){
						// Kept conditions are rejoined with a line separator and "AND" plus a tab.
						non_joinSb.append(newLine);
				  		non_joinSb.append("AND\t");
				 	}
				 	non_joinSb.append(lowerStr.trim());
				} 
				lowerStr = new String("");
				continue;
			}
		
			// Any other condition is kept in the non-join where clause.
			if (non_joinSb.length() > 0){
				non_joinSb.append(newLine);
				non_joinSb.append("AND\t");
			}
			non_joinSb.append(lowerStr.trim());
			lowerStr = new String("");
		}
		non_join_where = non_joinSb.toString();
    }

}
