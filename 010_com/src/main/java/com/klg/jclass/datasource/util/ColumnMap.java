package com.klg.jclass.datasource.util;

import java.io.Serializable;

/**
 * Parent and child column name pair; values are stored as given, including null.
 */
public class ColumnMap implements Serializable {
    static final long serialVersionUID = -3985703548053611049L;
    
    private String parentColumn = "";
    private String childColumn = "";

    public ColumnMap(String parentColumn, String childColumn) {
        this.parentColumn = parentColumn;
        this.childColumn = childColumn;
    }
    
    public String getChildColumn() {
        return childColumn;
    }
    
    public String getParentColumn() {
        return parentColumn;
    }
}
