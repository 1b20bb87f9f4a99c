package com.klg.jclass.datasource.jdbc;

import com.klg.jclass.datasource.BaseMetaData;
import com.klg.jclass.datasource.ColumnModel;
import com.klg.jclass.datasource.DataModel;
import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.datasource.DataSourceTreeModel;
import com.klg.jclass.datasource.DataSourceTreeNode;
import com.klg.jclass.datasource.LocaleBundle;
import com.klg.jclass.datasource.MetaDataModel;
import com.klg.jclass.datasource.util.ColumnMap;
import com.klg.jclass.datasource.util.SqlParser;
import com.klg.jclass.datasource.util.SqlStatementColumn;
import com.klg.jclass.datasource.util.SqlStatementTable;
import com.klg.jclass.util.JCEnvironment;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.DatabaseMetaData;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class MetaData extends BaseMetaData implements Serializable {
    static final long serialVersionUID = 4469150227741079237L;
    public static final int DEFAULT_DESIGN_TIME_MAX_ROWS = 10;
    protected DataTableConnection ds_connection;
    protected transient PreparedStatement query_statement;
    protected int numColumns = 0;
    protected Hashtable tableToPrimaryKeyMap = new Hashtable();
    protected MetaData parent_control;
    protected Vector join_columns = new Vector();
    protected Vector tables;
    protected String query;
    protected Vector tableColumnIndexes = new Vector();
    protected boolean open = false;
    protected String driverTable = null;
    protected PersistorModel persistor = null;
    protected SqlParser parser;
    protected static int designTimeMaxRows = 10;
    protected static int NOT_FOUND = -1;

    MetaData(DataModel data_model) {
        super(data_model);
        this.createDefaultPersistor();
    }

    public MetaData(DataModel data_model, MetaDataModel parent, DataTableConnection ds_conn) {
        this(data_model, ds_conn);
        DataSourceTreeNode parent_model = (DataSourceTreeNode) parent;
        parent_model.add(this);
    }

    public MetaData(DataModel data_model, DataTableConnection ds_conn) {
        this(data_model);
        this.ds_connection = ds_conn;
        this.tables = new Vector();
    }

    public MetaData(DataModel data_model, DataTableConnection ds_conn, String query) throws DataModelException {
        this(data_model, ds_conn, query, -1);
    }

    /**
     * A maxRows of -1 keeps the default row limit. At design time, the design-time limit always
     * applies.
     */
    public MetaData(DataModel data_model, DataTableConnection ds_conn, String query, int maxRows) throws DataModelException {
        this(data_model, ds_conn);
        MetaDataModel meta_root = null;
        if (data_model.getMetaDataTree().getRoot() != null) {
            DataSourceTreeNode root_node = (DataSourceTreeNode) data_model.getMetaDataTree().getRoot();
        }
        if (meta_root != null) {
            Exception exc = new Exception(LocaleBundle.string("The root level MetaData has already been set.  This root-level convenience constructor should only be called when the root does not already exist. ") + meta_root.getDescription());
            throw new DataModelException(107, exc);
        }
        ((DataSourceTreeModel) data_model.getMetaDataTree()).setRoot(this);
        // The query must be prepared before open(), which refuses to run without a statement.
        this.setStatement(query);
        this.query = query;
        this.open();
        if (JCEnvironment.isDesignTime()) {
            this.setMaxRows(MetaData.designTimeMaxRows);
        } else if (maxRows > -1) {
            this.setMaxRows(maxRows);
        }
        ((DataSourceTreeModel) data_model.getDataTableTree()).setRoot(this.executeQuery());
        this.open = true;
    }

    @Override
    public void addColumn(ColumnModel column_info) throws DataModelException {
        if (!this.isOpen()) {
            throw new DataModelException(107, this.createNotOpenException("addColumn()"));
        }

        // The new column's index is the current size of the identifier map. A duplicate identifier
        // is rejected before the column is added.
        try {
            this.addColumnToIdentifiers(column_info.getIdentifier(), this.getColumnMap().size());
        } catch (DataModelException error) {
            throw new DataModelException(107, error);
        }

        super.addColumn(column_info);
    }

    public void addColumnToIdentifiers(String identifier, int columnIndex) throws DataModelException {
        if (this.getColumnMap().containsKey(identifier)) {
            Exception exc = new Exception(LocaleBundle.string("Duplicate columns not allowed. Use aliasing. Column: ") + identifier);
            throw new DataModelException(107, exc);
        }
        this.getColumnMap().put(identifier, new Integer(columnIndex));
    }

    @Override
    public void clear() {
    }

    /**
     * Decides whether a result column with no table yet belongs to the given table. The parser
     * must list the column for this table alias, either explicitly, as "*", or as an unqualified
     * column. The name must match, and either the type code or the type name must match.
     */
    private boolean columnBelongsToTable(SqlStatementTable table, ColumnModel pColumn, String pColumnName, int pColumnType, String pColumnTypeName) {
        boolean columnInTable = false;
        Enumeration columns = parser.getColumnsForTable(table.getAlias()).elements();
        SqlStatementColumn col = null;

        while (columns.hasMoreElements()) {
            col = (SqlStatementColumn) columns.nextElement();
            if (col.getTableName() == null || col.getColumnName().equals(pColumnName) || col.getColumnName().equals("*")) {
                columnInTable = true;
                break;
            }
        }
        return (columnInTable
                && (pColumn.getColumnName().equals(pColumnName) || (col != null && col.getColumnName().equals(pColumnName)))
                && (pColumn.getColumnType() == pColumnType || pColumn.getColumnTypeName().equals(pColumnTypeName)) && (pColumn
                    .getTableName() == null || pColumn.getTableName().equals("")));
    }

    /**
     * Reports true as soon as any column already has a non-empty table name. One such column is
     * enough to skip the metadata lookup.
     */
    private boolean columnTableRelationsSet() {
        for (int colsIndex = 0; colsIndex < this.numColumns; colsIndex++) {
            String myColumnTableName;
            myColumnTableName = ((ColumnModel) this.getColumnObjects().elementAt(colsIndex)).getTableName();
            if (myColumnTableName != null && !myColumnTableName.equals("")) {
                return (true);
            }
        }
        return (false);
    }

    /**
     * The commit runs only when auto-commit is off. It then spreads to every child, and the first
     * failure stops the rest.
     */
    @Override
    public void commitTransaction() throws DataModelException {
        try {
            if (!this.getAutoCommit()) {
                this.getDataTableConnection().getConnection().commit();
            }
            Enumeration child_enum = this.children();
            while (child_enum.hasMoreElements()) {
                ((MetaDataModel) child_enum.nextElement()).commitTransaction();
            }
        } catch (SQLException e) {
            throw new DataModelException(107, e);
        }
    }

    private int countQuestionMarks() {
        int qmarks = 0;
        int qindex = 0;

        // Counts every '?' in the query text, including any inside string literals or comments.
        // Each pass resumes one character past the last match, so "a=? and b=?" gives 2.
        while (query.substring(qindex, query.length()).indexOf("?") > NOT_FOUND) {
            qindex = qindex + query.substring(qindex, query.length()).indexOf("?");
            qindex++;
            qmarks++;
        }
        return (qmarks);
    }

    /**
     * Constructs a set of Column objects for this MetaData object, using the
     * passed-in ResultSetMetaData object.
     *
     * @param rsmd A ResultSetMetaData object, containing the meta data returned
     * from the query or stored procedure.
     * @exception DataModelException Thrown if a SQLException occurs.
     */
    void createColumnInfo(ResultSetMetaData rsmd) throws DataModelException {

        try {
            this.numColumns = rsmd.getColumnCount();
        } catch (SQLException error) {
            throw new DataModelException(107, error);
        }

        Column new_column;
        // JDBC column indexes run from 1 to numColumns inclusive. Each new Column is appended, so
        // calling this twice would duplicate the columns.
        for (int i = 1; i < this.numColumns + 1; i++) {
            new_column = new Column(rsmd, i);
            this.getColumnObjects().addElement(new_column);
        }
    }

    /**
     * Set up the default persistor class.
     */
    private void createDefaultPersistor() {
        // A failure to load the default persistor is printed, and persistor stays null.
        try {
            this.setPersistor("com.klg.jclass.datasource.jdbc.Persistor");
        } catch (DataModelException error) {
            System.out.println(error.toString());
        }
    }

    private Exception createNotOpenException(String operation) {
        String message = LocaleBundle.string("MetaData is not open.  Call MetaData.open() before calling: ") + this.getDescription();
        message += " " + operation;
        return new Exception(message);
    }

    /**
     * Builds an Object array holding the values of the current row of the
     * given ResultSet.
     *
     * @return An Object array representing a row of data.
     */
    Object[] createRowFromResultSet(ResultSet rs) throws DataModelException {
        Object object;
        Object[] rowObj = new Object[this.numColumns];

        try {
            for (int j = 1; j < this.numColumns + 1; j++) {
                object = null;

                // Columns whose meta type is 1013 are read as a binary stream and copied into a
                // byte array. All other columns use getObject. Indexes are one-based for JDBC and
                // zero-based for the row array.
                if (((ColumnModel) this.getColumnObjects().elementAt(j - 1)).getMetaColumnType() == 1013) {
                    object = createByteArrayFromBinaryStream(rs.getBinaryStream(j));
                } else {
                    object = rs.getObject(j);
                }
                rowObj[j - 1] = object;
            }
            return (rowObj);
        } catch (SQLException error) {
            throw new DataModelException(107, error);
        }
    }

    public DataTable executeQuery() throws DataModelException {
        if (!this.open) {
            this.open();
        }
        return (this.executeQuery(-1L));
    }

    /**
     * table_key is passed to the new DataTable unchanged; -1 is used for the root table.
     */
    public DataTable executeQuery(long table_key) throws DataModelException {
        if (this.ds_connection.getConnection() == null) {
            Exception exc = new Exception(LocaleBundle.string("Connection or query is null"));
            throw new DataModelException(107, exc);
        }

        ResultSet rs = null;

        try {
            int qt;
            // At design time the static design-time limit replaces the instance limit. Drivers
            // that reject the limit are ignored and run the query unlimited.
            if (JCEnvironment.isDesignTime()) {
                qt = MetaData.designTimeMaxRows;
            } else {
                qt = this.getMaxRows();
            }
            this.query_statement.setMaxRows(qt);
        } catch (SQLException exc1) {
        }
        try {
            // A failed execution is retried once after preparing the statement again. The retry
            // resets parameters, so any bound values are lost.
            try {
                rs = this.query_statement.executeQuery();
            } catch (SQLException sqle) {
                // try once more
                this.setStatement(query);
                rs = this.query_statement.executeQuery();
            }
            DataTable dataTable = new DataTable(this.numColumns, this, table_key);

            int rowCount = 0;

            while (rs.next()) {
                dataTable.addInternalRow(this.createRowFromResultSet(rs));
            }
            rs.close();
            return (dataTable);
        } catch (SQLException error) {
            throw new DataModelException(107, error);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException e) {
                }
            }
        }
    }

    /**
     * An override of the Object.finalize() method that ensures that the
     * PreparedStatement is closed and its resources are freed.
     */
    @Override
    protected void finalize() {
        if (this.query_statement != null) {
            try {
                this.query_statement.close();
            } catch (SQLException e) {
            }
        }
    }

    @Override
    public boolean getAutoCommit() throws DataModelException {
        try {
            return (ds_connection.getAutoCommit());
        } catch (SQLException error) {
            throw new DataModelException(107, error);
        }
    }

    private Vector getBestIdentifier(String tableName) {
        Vector vec = new Vector();
        try {
            DatabaseMetaData dmd = this.ds_connection.getConnection().getMetaData();

            ResultSet rs = null;
            // strip catalog names from qualified table name
            String cat = null;
            // The prefix is dropped from the lookup but kept in the returned names, which read
            // prefix.table.column. Errors are printed and give an empty list.
            if (tableName.indexOf(".") > NOT_FOUND) {
                int dotIndex = tableName.indexOf(".");
                cat = tableName.substring(0, dotIndex);
                tableName = tableName.substring(dotIndex + 1, tableName.length());
            }
            rs = dmd.getBestRowIdentifier(null, null, tableName, DatabaseMetaData.bestRowSession, true);
            while (rs.next()) {
                vec.addElement(cat + "." + tableName + "." + rs.getString("COLUMN_NAME"));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return vec;
    }

    /**
     * On the first call this builds one list of column indexes per table, in the order of
     * getTables(), and caches it. Later calls use the cache even if tables or columns have changed
     * since.
     */
    public Vector getColumnIndexesForTable(String table) {
        if (this.tableColumnIndexes.size() != 0) {
            return ((Vector) this.tableColumnIndexes.elementAt(this.tables.indexOf(table)));
        }
        Enumeration allTables = this.tables.elements();
        Vector cindexesForTable;
        String tablesColumnsIndexes;
        String tableColumn;
        int colnameindex;
        while (allTables.hasMoreElements()) {
            tableColumn = (String) allTables.nextElement();
            cindexesForTable = new Vector();
            this.tableColumnIndexes.addElement(cindexesForTable);
            for (colnameindex = 0; colnameindex < this.numColumns; colnameindex++) {
                tablesColumnsIndexes = ((ColumnModel) this.getColumnObjects().elementAt(colnameindex)).getTableName();
                if (tablesColumnsIndexes != null && tablesColumnsIndexes.equals(tableColumn)) {
                    cindexesForTable.addElement(new Integer(colnameindex));
                }
            }
        }
        return ((Vector) this.tableColumnIndexes.elementAt(this.tables.indexOf(table)));
    }

    /**
     * Returns the DataTableConnection. This call returns an internal
     * DataTableConnection. Modification of the connection is not encouraged.
     *
     * @return The internal DataTableConnection.
     */
    public DataTableConnection getDataTableConnection() {
        return (this.ds_connection);
    }

    /**
     * Returns the default number of rows to fetch during design or development
     * time.
     *
     * @return Default number of rows to fetch during design time.
     */
    public static int getDesignTimeMaxRows() {
        return (MetaData.designTimeMaxRows);
    }

    /**
     * Returns the driver table for this MetaData object. If none has been set,
     * the first table is used.
     *
     * @return Driver table
     */
    public String getDriverTable() {
        // The first table becomes the driver table by default. This fails if no table is known.
        if (this.driverTable == null) {
            this.driverTable = (String) getTables().elementAt(0);
        }
        return (this.driverTable);
    }

    public int getDriverTableIndex() {
        if (this.getDriverTable() == null) {
            return (0);
        }
        return (this.getTables().indexOf(this.driverTable));
    }

    public Vector getJoinColumns() {
        return (this.join_columns);
    }

    public Object getNativeMetaData() {
        return (this);
    }

    public SqlParser getParser() {
        return (parser);
    }

    /**
     * Returns a persistor model implementation. Default is the jclass.datasource
     * jdbc implementation.
     *
     * @return A PersistorModel implementation. Default is the jclass.datasource
     * jdbc implementation.
     */
    public PersistorModel getPersistor() {
        return (this.persistor);
    }

    /**
     * Returns a Vector of Strings, each of which is a column/field that
     * represents a primary key for the specified table.
     */
    Vector getPrimaryKeys(String tableName) throws DataModelException {
        if (tableName == null) {
            return new Vector(0);
        }
        if (this.tableToPrimaryKeyMap.containsKey(tableName)) {
            return (Vector) (this.tableToPrimaryKeyMap.get(tableName));
        }

        Vector vec = new Vector();

        try {
            DatabaseMetaData dmd = this.ds_connection.getConnection().getMetaData();

            ResultSet rs = null;
            // strip catalog names from qualified table name
            String cat = null;
            // Only the text before the first dot is kept as the prefix, and it is not passed to
            // the driver. Keys are built as prefix.table.column; without a dot the prefix prints
            // as "null".
            if (tableName.indexOf(".") > NOT_FOUND) {
                int dotIndex = tableName.indexOf(".");
                cat = tableName.substring(0, dotIndex);
                tableName = tableName.substring(dotIndex + 1, tableName.length());
            }

            // Fall back to the best row identifier if the driver fails on getPrimaryKeys()
            try {
                rs = dmd.getPrimaryKeys(null, null, tableName);
            } catch (SQLException sqle) {
                rs = dmd.getBestRowIdentifier(null, null, tableName, DatabaseMetaData.bestRowSession, true);
            }

            while (rs.next()) {
                vec.addElement(cat + "." + tableName + "." + rs.getString("COLUMN_NAME"));
            }
            rs.close();

            // Some drivers return no primary keys without throwing, so an empty result also falls
            // back to the best row identifier.
            if (vec.size() == 0) {
                rs = dmd.getBestRowIdentifier(null, null, tableName, DatabaseMetaData.bestRowSession, true);
                while (rs.next()) {
                    vec.addElement(cat + "." + tableName + "." + rs.getString("COLUMN_NAME"));
                }
                rs.close();
            }

            // With no key found either way, updates cannot identify rows, so the caller is told to
            // supply keys through setPrimaryKeys.
            if (vec.size() == 0) {
                String message = LocaleBundle.string("Cannot determine primary key automatically. Use MetaData.setPrimaryKeys() to set the primary key for table: ") + tableName;
                throw new DataModelException(107, new Exception(message));
            }
        } catch (SQLException error) {
            throw new DataModelException(107, error);
        }
        this.tableToPrimaryKeyMap.put(tableName, vec);
        return (vec);
    }

    public String getStatement() {
        return (this.query);
    }

    /**
     * When the list is empty, it is filled from the columns' table names in first-seen order,
     * without duplicates or empty names. Once it has entries, it is never rebuilt.
     */
    public Vector getTables() {
        if (this.tables.size() != 0) {
            return (this.tables);
        }
        String tableNames = null;
        for (int colIndex = 0; colIndex < this.numColumns; colIndex++) {
            tableNames = ((ColumnModel) this.getColumnObjects().elementAt(colIndex)).getTableName();
            if (tableNames != null && !tableNames.equals("") && !this.tables.contains(tableNames)) {
                this.tables.addElement(tableNames);
            }
        }
        return (this.tables);
    }

    public String getWhereClause() {
        if (this.parser == null) {
            return ("");
        } else {
            return (this.parser.getClause(2));
        }
    }

    /**
     * Returns <code>true</code> if this MetaData object is already 'open' --
     * usually meaning that meta data for the object has already been gathered.
     *
     * @return <code>true</code> if this MetaData object is already 'open'.
     */
    public boolean isOpen() {
        return (this.open);
    }

    /**
     * Returns whether updates are allowed on the given column, as determined
     * by the table the column belongs to. Returns <code>true</code> if no
     * column has the given identifier.
     *
     * @param column_name The column identifier.
     * @return <code>true</code> if the column may be updated.
     * @exception DataModelException Thrown if the primary key of the column's
     * table cannot be determined.
     */
    public boolean isUpdateAllowedOnColumn(String column_name) throws DataModelException {
        String table_name;


        Enumeration column_enum = this.getColumnObjects().elements();
        ColumnModel column_model;

        while (column_enum.hasMoreElements()) {
            column_model = (ColumnModel) column_enum.nextElement();
            if (column_model.getIdentifier().equals(column_name)) {
                table_name = column_model.getTableName();
                if (table_name == null || table_name.equals("")) {
                    return (false);
                }
                try {
                    this.getPrimaryKeys(table_name);
                } catch (DataModelException error) {
                    throw new DataModelException(4, error);
                }

                SqlStatementTable table = this.parser.getSqlStatementTable(table_name);
                if (table == null || table.equals("")) {
                    return (false);
                }
                return (this.getUpdateAllowed(table.getAlias()));
            }
        }
        return (true);
    }

    /**
     * Joins this MetaData object to its parent using the parent and child
     * columns passed in. Each join supplies the value of one '?' place holder
     * in the query.
     *
     * @param parent_column The name of the parent data column.
     * @param child_column The name of the child data column.
     */
    public void joinOnParentColumn(String parent_column, String child_column) {
        this.join_columns.addElement(new ColumnMap(parent_column, child_column));
    }

    /**
     * Performs the actual executing of a query, and constructs the necessary
     * Column objects for the resulting ResultSet.
     *
     * @return A Datatable object.
     * @exception DataModelException Thrown if any error occurs in the execution.
     */
    public DataTable open() throws DataModelException {
        if (this.isOpen()) {
            return null;
        }

        if (this.query_statement == null) {
            Exception exc = new Exception(LocaleBundle.string("You must set the query statement before using/opening this MetaData object. ") + this.getDescription());
            throw new DataModelException(107, exc);
        }

        try {
            if (!this.parameterCountsMatch()) {
                String message = LocaleBundle.string("The number of join columns and the number of question mark place holders do not match: ") + this.getDescription();
                throw new DataModelException(107, new Exception(message));
            }

            MetaDataModel parent_control = (MetaDataModel) this.getParent();
            int qMarkCount = 1;

            Enumeration enum_join = this.join_columns.elements();
            ColumnMap column_map_object;
            String parent_value;
            int type = 0;
            while (enum_join.hasMoreElements()) {
                column_map_object = (ColumnMap) enum_join.nextElement();
                type = parent_control.getColumnObject(column_map_object.getParentColumn()).getColumnType();

                // placeholder value of the parameter's type
                Object o = new Object();
                parent_value = "-1";
                switch (type) {
                    case java.sql.Types.BINARY:
                    case java.sql.Types.VARBINARY:
                    case java.sql.Types.LONGVARBINARY:
                    case java.sql.Types.TINYINT:
                        o = new Byte(parent_value);
                        break;

                    case java.sql.Types.SMALLINT:
                        o = new Short(parent_value);
                        break;
                    case java.sql.Types.INTEGER:

                        o = new Integer(parent_value);
                        break;
                    case java.sql.Types.BIGINT:
                        o = new BigInteger(parent_value);
                        break;
                    case java.sql.Types.REAL:
                        o = new Float(parent_value);
                        break;
                    case java.sql.Types.FLOAT:
                    case java.sql.Types.DOUBLE:

                        o = new Double(parent_value);
                        break;
                    case java.sql.Types.NUMERIC:
                    case java.sql.Types.DECIMAL:
                        o = new BigDecimal(parent_value);
                        break;
                    case java.sql.Types.CHAR:
                    case java.sql.Types.VARCHAR:
                    case java.sql.Types.LONGVARCHAR:
                        o = new String(parent_value);
                        break;
                    case java.sql.Types.DATE:
                        o = new Date(System.currentTimeMillis());
                        break;
                    case java.sql.Types.TIME:
                        o = new Time(System.currentTimeMillis());
                        break;
                    case java.sql.Types.TIMESTAMP:
                        o = new Timestamp(System.currentTimeMillis());
                        break;
                    case java.sql.Types.BIT:
                        o = new Boolean(false);
                        break;
                }
                this.query_statement.setObject(qMarkCount++, o, type);
            }

            // This is set before the metadata query runs, so the nested calls below see the object
            // as open. The exception handlers clear it again if anything fails.
            this.open = true;

            // fetch only one row for the meta data, unless the driver is jConnect
            
            DatabaseMetaData dbMetaData = this.ds_connection.getConnection().getMetaData();
            boolean jConnectDriver = false;
            if (dbMetaData != null) {
                String driverName = dbMetaData.getDriverName();
                if (driverName != null) {
                    jConnectDriver = (driverName.toLowerCase().indexOf("jconnect") > -1);
                }
            }
            
            // Only one row is needed to read the result set metadata, so the limit is lowered for
            // the probe query. Drivers whose name contains "jconnect" are left with their existing
            // limit.
            if (!jConnectDriver) {
                try {
                    this.query_statement.setMaxRows(1);
                } catch (SQLException exc1) {
                }
            }
            ResultSet rs = this.query_statement.executeQuery();
            try {
                // Columns are built only on the first open. They are then tied to tables, either from
                // names the driver reported or by asking DatabaseMetaData, and each identifier is
                // registered with its zero-based index.
                if (this.getColumnObjects().size() == 0) {
                    this.createColumnInfo(rs.getMetaData());
                    if (!this.columnTableRelationsSet()) {
                        this.queryColumnTableRelations();
                    }
                    for (int i = 0; i < this.numColumns; i++) {
                        Column pColumn = (Column) this.getColumnObjects().elementAt(i);
                        pColumn.determineIdentifier(parser);
                        this.addColumnToIdentifiers(pColumn.getIdentifier(), i);
                    }
                }

                while (rs.next());
            } finally {
                rs.close();
            }
            // Zero lifts the row limit again, so later executeQuery calls are not capped at the
            // single probe row.
            if (!jConnectDriver) {
                try {
                    this.query_statement.setMaxRows(0);
                } catch (SQLException exc1) {
                }
            }
            // The returned table holds no rows. It only carries the column count.
            return (new DataTable(this.columns.size(), this));
        } catch (SQLException error) {
            this.open = false;
            throw new DataModelException(107, error);
        } catch (DataModelException error) {
            this.open = false;
            throw error;
        }
    }

    /**
     * open() refuses to run unless each join column supplies exactly one '?' placeholder, because
     * the placeholders are bound in join order starting at index 1.
     */
    private boolean parameterCountsMatch() {
        return (this.join_columns.size() == this.countQuestionMarks());
    }

    /**
     * Used when the driver reported no table names. It asks DatabaseMetaData for each table's
     * columns and assigns each database column to the first result column of the same name that
     * accepts it. Errors are printed and the remaining tables are skipped.
     */
    private void queryColumnTableRelations() {
        ResultSet rs2;
        rs2 = null;
        SqlParser sp = new SqlParser(query);

        try {
            DatabaseMetaData dmd = this.ds_connection.getConnection().getMetaData();
            int tableCount = sp.getTables().size();
            Enumeration tabl_enum = sp.getTables().elements();
            String colname;
            int data_type;
            String type_name;
            while (tabl_enum.hasMoreElements()) {
                SqlStatementTable pTable = (SqlStatementTable) tabl_enum.nextElement();
                rs2 = dmd.getColumns(pTable.getCatalogName(), pTable.getSchemaName(), pTable.getTableName(), null);
                while (rs2.next()) {
                    colname = rs2.getString("COLUMN_NAME");
                    data_type = rs2.getInt("DATA_TYPE");
                    type_name = rs2.getString("TYPE_NAME");
                    // assign the table to the first matching column of the resultset
                    Enumeration myColumns = this.getColumnObjects().elements();
                    ColumnModel c;
                    while (myColumns.hasMoreElements()) {
                        c = (ColumnModel) myColumns.nextElement();
                        if (c.getColumnName().equals(colname)) {
                            // with only one table in the query no further checks
                            // are needed; in a multi-table query the column must
                            // also belong to this table
                            if (tableCount == 1 || (columnBelongsToTable(pTable, c, colname, data_type, type_name))) {
                                // note: we throw away the table qualifier so that we don't need to deal with aliased tables
                                c.setTableName(pTable.getTableName());
                                break;
                            }
                        }
                    }
                }
                rs2.close();
            } // end while (tabl_enum.hasMoreElements())
        } catch (SQLException error) {
            System.out.println(error.toString());
        }

    }

    /**
     * Rolls back in the same order as commitTransaction: this connection first when auto-commit is
     * off, then each child.
     */
    @Override
    public void rollbackTransaction() throws DataModelException {
        try {
            if (!this.getAutoCommit()) {
                this.getDataTableConnection().getConnection().rollback();
            }
            Enumeration child_enum = this.children();
            while (child_enum.hasMoreElements()) {
                ((MetaDataModel) child_enum.nextElement()).rollbackTransaction();
            }
        } catch (SQLException e) {
            throw new DataModelException(107, e);
        }
    }

    public void setAutoCommit(boolean AutoCommitState) throws DataModelException {
        try {
            ds_connection.setAutoCommit(AutoCommitState);
        } catch (SQLException error) {
            throw new DataModelException(107, error);
        }
    }

    /**
     * Sets the table that the given columns belong to. If the first column
     * name is "*", all columns are assigned to the table; otherwise columns
     * previously assigned to the table are reset first.
     *
     * @param table The name of the table. This may be a minimal qualified name.
     * @param column_names A String array containing the column names of the
     * columns the table (usually just the columns from the query).
     * @exception DataModelException Thrown if this MetaData object is not open.
     */
    public void setColumnTableRelations(String table, String[] column_names) throws DataModelException {
        if (!this.isOpen()) {
            throw new DataModelException(107, this.createNotOpenException("setColumnTableRelations()"));
        }

        // A "*" as the first name assigns every column to the table, and the rest of the array is
        // ignored. Otherwise columns already assigned to the table are cleared first, so they can
        // be reassigned.
        if (column_names[0].equals("*")) {
            for (int colIndex = 0; colIndex < this.getColumnCount(); colIndex++) {
                ((ColumnModel) this.getColumnObjects().elementAt(colIndex)).setTableName(table);
            }
            return;
        } else {
            for (int i = 0; i < this.getColumnObjects().size(); i++) {
                ColumnModel col = (ColumnModel) this.getColumnObjects().elementAt(i);
                if (col.getTableName() != null && col.getTableName().equals(table)) {
                    col.setTableName("");
                }
            }
        }

        // Each name is matched against the first column with that name only.
        for (int i = 0; i < column_names.length; i++) {
            for (int j = 0; j < this.getColumnObjects().size(); j++) {
                ColumnModel c = (ColumnModel) this.getColumnObjects().elementAt(j);
                String pColumn = column_names[i];
                if (c.getColumnName().equals(column_names[i])) {
                    c.setTableName(table);
                    break;
                }
            }
        }
    }

    /**
     * Sets the connection object associated with this MetaData, and also used
     * when committing SQL statements.
     *
     * @param pds_connection A DataTableConnection object.
     */
    public void setConnection(DataTableConnection pds_connection) {
        this.ds_connection = pds_connection;
    }

    /**
     * Sets the default number of rows to fetch during design or development
     * time.
     *
     * @param defaultdesignTimeMaxRows Maximum number of design-time rows to
     * fetch.
     */
    public static void setDesignTimeMaxRows(int defaultdesignTimeMaxRows) {
        MetaData.designTimeMaxRows = defaultdesignTimeMaxRows;
    }

    /**
     * Sets the driver table for this MetaData object.
     */
    public void setDriverTable(String driver_table) {
        this.driverTable = driver_table;
    }

    /**
     * Sets a parameter for the prepared statement at the specified index. A
     * non-null value is passed using setObject(...); a null value is set with
     * setNull(...) and the given type. Null DATE, TIME and TIMESTAMP values are
     * additionally set with the type codes 9, 10 and 11.
     *
     * @param index A int indicating the (1, 2, ...) index of the value to
     * replace.
     * @param value A Object indicating the value of the parameter.
     * @param type An int indicating the type of the value.
     * @exception DataModelException Thrown if an error occurs setting the
     * parameter.
     */
    public void setParameter(int index, Object value, int type) throws DataModelException {
        try {
            // A null value is first set with the given type. DATE, TIME and TIMESTAMP are then set
            // again with the codes 9, 10 and 11 respectively.
            if (value == null) {
                this.query_statement.setNull(index, type);
                switch (type) {
                    case java.sql.Types.DATE:
                        this.query_statement.setNull(index, 9);
                        break;
                    case java.sql.Types.TIME:
                        this.query_statement.setNull(index, 10);
                        break;
                    case java.sql.Types.TIMESTAMP:
                        this.query_statement.setNull(index, 11);
                        break;
                }
            } else {
                this.query_statement.setObject(index, value);
            }
        } catch (SQLException error) {
            throw new DataModelException(107, error);
        }
    }

    /**
     * Sets the persistor class to be used.
     *
     * @param persistor_class A String containing the fully qualified name of the
     * class. Must be in the CLASSPATH.
     * @exception DataModelException Thrown if an error occurs finding or creating
     * the persistor class.
     */
    public void setPersistor(String persistor_class) throws DataModelException {
        try {
            this.persistor = (PersistorModel) Class.forName(persistor_class).newInstance();
        } catch (ClassNotFoundException error) {
            throw new DataModelException(107, error);
        } catch (IllegalAccessException error) {
            throw new DataModelException(107, error);
        } catch (InstantiationException error) {
            throw new DataModelException(107, error);
        }
    }

    /**
     * Sets the primary key columns for the specified table, used instead of
     * determining them from the database.
     */
    public void setPrimaryKeys(String table, String[] columns) {
        Vector cols = new Vector(columns.length);
        for (int i = 0; i < columns.length; i++) {
            cols.addElement(columns[i]);
        }

        this.tableToPrimaryKeyMap.put(table, cols);
    }

    /**
     * Sets the statement to be used when querying for data, and prepares it
     * on the current connection.
     *
     * @param query A SQL select statement.
     * @exception DataModelException Thrown if any database access errors occur.
     */
    public void setStatement(String query) throws DataModelException {
        // The parser and query text are replaced before preparing, so they change even if
        // preparing fails. prepareCall is tried first so that stored procedure calls work, with
        // prepareStatement as the fallback.
        this.query = query;
        parser = new SqlParser(query);
        try {
            if (this.query_statement != null) {
                this.query_statement.close();
            }
            this.query_statement = this.ds_connection.getConnection().prepareCall(query);
        } catch (SQLException error) {
            try {
                this.query_statement = this.ds_connection.getConnection().prepareStatement(query);
            } catch (SQLException e) {
                throw new DataModelException(107, e);
            }
        }
    }

    /**
     * The new statement is built from parser clauses 0 and 1 followed by the given text. The
     * caller supplies the full text of the clause, keyword included.
     */
    public void setWhereClause(String whereClause) throws DataModelException {
        String sql = parser.getClause(0, true) + " ";
        sql += parser.getClause(1, true) + " ";
        sql += whereClause;
        this.setStatement(sql);
    }
}
