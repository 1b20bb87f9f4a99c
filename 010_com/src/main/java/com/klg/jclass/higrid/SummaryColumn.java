package com.klg.jclass.higrid;

import com.klg.jclass.datasource.MetaDataModel;

import java.io.Serializable;

/**
 * Provide a generic implementation for a column of summary data.
 * Such columns can either be label columns or columns of data
 * aggregates. <code>SummaryColumn</code> object may not be linked
 * directly to an underlying {@link com.klg.jclass.datasource.ColumnModel} object.
 */
public class SummaryColumn implements Serializable {
    static final long serialVersionUID = -4348474341309558899L;

    private int table;
    private String name;
    private int columnType;
    private int dataType;
    private int aggregateType;
    private String columnIdentifier;

    /** Unknown column type */
    public static final int COLUMN_TYPE_UNKNOWN = 0;
    /** Static text column */
    public static final int COLUMN_TYPE_LABEL = 1;
    /** Column data is defined by an underlying data source */
    public static final int COLUMN_TYPE_DATASOURCE = 2;
    /** Column data is an aggregate of columns at the deeper level */
    public static final int COLUMN_TYPE_AGGREGATE = 3;
    /** Column data is an aggregate, fully defined by the application */
    public static final int COLUMN_TYPE_UNBOUND = 4;

    /** No aggregation used */
    public static final int AGGREGATE_TYPE_NONE = 0;
    /** Aggregate data on count for deeper level records */
    public static final int AGGREGATE_TYPE_COUNT = 1;
    /** Aggregate data on sums for deeper level records */
    public static final int AGGREGATE_TYPE_SUM = 2;
    /** Aggregate data on averages for deeper level records */
    public static final int AGGREGATE_TYPE_AVERAGE = 3;
    /** Aggregate data on min values for deeper level records */
    public static final int AGGREGATE_TYPE_MIN = 4;
    /** Aggregate data on max values for deeper level records */
    public static final int AGGREGATE_TYPE_MAX = 5;
    /** Aggregate data on first available value at the deeper level */
    public static final int AGGREGATE_TYPE_FIRST = 6;
    /** Aggregate data on last available value at the deeper level */
    public static final int AGGREGATE_TYPE_LAST = 7;

    /**
     * Creates a summary column with a specified column type.
     */
    public SummaryColumn (int metaID, String name, int column_type, int aggregate_type, int data_type) {
        init(metaID, name, column_type, aggregate_type, data_type);
    }
    
    /**
     * Creates a summary column with a specified column type.
     * Default aggregates are generated based on the column type.
     */
    public SummaryColumn (MetaDataModel dataSourceMetaData, String name, int column_type) {
        // If the data type lookup throws, the column becomes a label column with table 0 and no
        // aggregate, whatever column type was asked for.
        int dataType = 1005;

        // try and get data type from data source
        try {
            dataType = dataSourceMetaData.getJavaColumnType(name);
        }
        catch (Exception e) {
            init(0, name, COLUMN_TYPE_LABEL, 0, 1005);
            return;
        }

        // Only datasource and aggregate types are honoured here; any other requested type,
        // including unbound, becomes a label column.
        if (column_type == COLUMN_TYPE_DATASOURCE) {
            init(dataSourceMetaData.getMetaID(), name, column_type, 0, dataType);
        } else if (column_type == COLUMN_TYPE_AGGREGATE) {
            // The aggregate type is derived from the column's data type, so for example a column
            // whose type is in the sum group gets AGGREGATE_TYPE_SUM and any other type gets
            // AGGREGATE_TYPE_COUNT.
            int aggregateType = getDefaultAggregateType(dataType);
            init(dataSourceMetaData.getMetaID(), name, column_type, aggregateType, dataType);
        }
        else {
            init(0, name, COLUMN_TYPE_LABEL, 0, 1005);
        }
    }
    
    /**
     * Creates an aggregate summary column with a specified style.
     */
    public SummaryColumn (MetaDataModel dataSourceMetaData, String name, int column_type, int aggregate_type) {
        // This constructor only builds aggregate columns; any other column type becomes a label
        // column and the aggregate type passed in is dropped.
        if (column_type != COLUMN_TYPE_AGGREGATE) {
            init(0, name, COLUMN_TYPE_LABEL, 0, 1005);
            return;
        }

        //always accept COLUMN_TYPE_AGGREGATE + AGGREGATE_TYPE_COUNT
        //except when meta data object can't be found
        int dataType = 1004;
        // A count needs no lookup of the source column, so the column name need not exist in the
        // meta data for a count; other aggregates fall back to a label column when the lookup
        // throws.
        if (aggregate_type != AGGREGATE_TYPE_COUNT) {
            try {
                dataType = dataSourceMetaData.getJavaColumnType(name);
            }
            catch (Exception e) {
                init(0, name, COLUMN_TYPE_LABEL, 0, 1005);
                return;
            }
        }

        init(dataSourceMetaData.getMetaID(), name, column_type, aggregate_type, dataType);
    }
    
    /**
     * Creates a summary column with a specified data type
     */
    public SummaryColumn (MetaDataModel dataSourceMetaData, String name, int column_type, int aggregate_type, int data_type) {
        // No lookup or check is made here; dataSourceMetaData must not be null because its meta ID
        // is read.
        init(dataSourceMetaData.getMetaID(), name, column_type, aggregate_type, data_type);
    }
    
    /**
     * Creates a static text column summary column..
     */
    public SummaryColumn (String label) {
        init(0, label, COLUMN_TYPE_LABEL, AGGREGATE_TYPE_NONE, 1005);
    }
    
    /**
     * Returns integer value associated with the type of aggregation performed (if any).
     */
    public int getAggregateType() {
        return aggregateType;
    }
    
    /**
     * Returns integer value associated with the type of column.
     */
    public int getColumnType() {
        return columnType;
    }
    
    /**
     * Returns a value associated with the underlying data source data type for this column.
     */
    public int getDataType() {
        return dataType;
    }
    
    /**
     * Returns the default aggregate type for column data type type
     */
    public int getDefaultAggregateType(int column_data_type) {
        // The listed data type codes get a sum by default; every other code, including ones not
        // listed, gets a count.
        int state = AGGREGATE_TYPE_NONE;

        switch (column_data_type) {
            case 1002:
            case 1003:
            case 1004:
            case 1006:
            case 1007:
            case 1011:
            case 1012:
            {
                state = AGGREGATE_TYPE_SUM;
            } break;
            default:
            {
                state = AGGREGATE_TYPE_COUNT;
            } break;
        }

        return state;
    }

    /**
     * Returns the unique identifier of this summary column.
     */
    public String getIdentifier() {
        return columnIdentifier;
    }
    
    /**
     * Get String value description of this summary column..
     */
    public String getName() {
        return name;
    }
    
    /**
     * Gets the metaID associated with this summary column. This id
     * is associated with a data source for this column.
     */
    public int getTable() {
        return table;
    }
    
    /**
     * Initializes the data members of this object.
     */
    public void init(int metaID, String name, int column_type, int aggregate_type, int data_type) {
        this.name = name;
        this.table = metaID;
        columnType = column_type;
        aggregateType = aggregate_type;
        dataType = data_type;

        setIdentifier();
    }
    
    /**
     * Sets the integer value that identifies the type of aggregation performed (if any).
     * (AGGREGATE_TYPE_SUM, AGGREGATE_TYPE_COUNT,AGGREGATE_TYPE_MIN, etc...).
     */
    public void setAggregateType(int value) {
        aggregateType = value;
    }
    
    /**
     * Set the column type for this summary column.
     */
    public void setColumnType(int columnType) {
        this.columnType = columnType;
    }
    
    /**
     * Sets the column data type.
     */
    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    /**
     * Set to a unique identifier for this <code>SummaryColumn</code> object.
     * This is used to store summary data in a <code>SummaryDataTable</code> object
     * with minimal data allocation overhead.
     */
    public void setIdentifier() {
        columnIdentifier = new String(name + "." + table + "." + columnType + "."+ aggregateType);
    }

    /**
     * Sets the display <code>name</code> for the summary column.
     */
    public void setName(String name) {
        this.name = new String(name);
    }

    /**
     * Set to a <code>tableID</code>, an ID for a valid underlying data source.
     *
     * @param tableID id for the table providing data to this summary column.
     */
    public void setTable(int tableID) {
        table = tableID;
    }
}
