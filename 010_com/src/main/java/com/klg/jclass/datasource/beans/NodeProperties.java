package com.klg.jclass.datasource.beans;

import com.klg.jclass.datasource.BaseVirtualColumn;
import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.datasource.JCVersion;
import com.klg.jclass.datasource.LocaleBundle;
import com.klg.jclass.datasource.jdbc.DataTableConnection;
import com.klg.jclass.util.JCEnvironment;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The <code>NodeProperties</code> class represents properties specific to a {@link DataModel}.
 * These properties can be saved in a serialized bean form and loaded
 * into other applications as the properties of a data_model.  The state of the component
 * can be reconstructed solely from the resource stream.
 */
public class NodeProperties extends SerializedProperties {
    static final long serialVersionUID = 3857956278383656657L;


    /**
     * JBuilder/BeanExpress/JClass Desktop data source type.
     */
    public static final int JBUILDER = 0;
    /**
     * JDBC/ODBC data source type.  This should be used when a user wishes to use a JDBC Driver
     * and URL to connect to a specific data source.
     */
    public static final int JDBC = 1;
    /**
     * PowerJ data source type.  This should be used if it is PowerJ's Dataset/Datamodel
     * descriptor (<code>.dd</code>) file that is specified as the data source.
     */
    public static final int POWERJ = 2;
    /**
     * Visual Cafe data source type.  This should be used if it is a Visual Cafe
     * Data Container descriptor (<code>.vdc</code>) file that is specified as the data
     * source.
     */
    public static final int VCAFE = 3;
    /**
     * Array data source type.  This should be used when the component's data source
     * is an array of any size or dimensionality, combined with a Virtual Column definition.
     */
    public static final int ARRAY = 4;
    /**
     * Unbound data source type.  This should be used to represent a model that is
     * not bound to a data source (i.e. column calculations only).
     */
    public static final int UNBOUND = 5;

    public static final int UNKNOWN = -999;
  

    /** Element index for insert. */
    public static final int INSERT_ALLOWED_INDEX = 0;

    /** Element index for update. */
    public static final int UPDATE_ALLOWED_INDEX = 1;

    /** Element index for delete. */
    public static final int DELETE_ALLOWED_INDEX = 2;

    private int metaID = -1;
    private String modelName;
    private String dataSourceName;
    private transient Object dataSource;
    private String vcFullName;
    private String vcClassName;
    private String description;
    private int type;
    /**
     * Copied by copyProperties, so resource-loaded instances take the stored value.
     */
    private int commitPolicy = 1;
    private boolean autoCommit = true;
    // Value is an array of 3 booleans with order [insert, update, delete]
    private Hashtable tableAccess;
    private Vector virtualColumns;
    private boolean showDeletedRows = true;
    private boolean cacheChildren = false;
    private boolean useParentConnection = false;
    private NodeProperties parentComp;
    private Vector joinColumns;
    /**
     * Kept parallel with joinColumns: index i of each list forms one join pair.
     */
    private Vector parentJoinColumns;
    // JDBC connection info
    private String driver; // jdbc/odbc driver name
    private String url; // jdbc/odbc url
    private String user;
    private String password;
    private String database;
    private String sqlStatement;
    private boolean expertMode = false;
    private String driverTable;
    private Vector driverTablePrimaryKeys;
    private boolean promptUserForLogin = false;

    /**
     * Transient and rebuilt on demand by getConnection; it is never serialized.
     */
    private transient DataTableConnection connection;

    /**
     * Static and shared by all instances. It holds the version read by the last readObject of any
     * instance.
     */
    private static transient String serializedVersion = new String("");

    private static final String base = "jcdbcomp";
    /**
     * Static and shared by all instances. init updates it from each new default serialization file
     * name.
     */
    private static int counter = 0;

    private static final boolean TRACE = false;
    /**
     * Default constructor.
     * Intended for use by Customizers.
     */
    public NodeProperties() {
        this(JDBC, null);
    }

    /**
     * Constructor, sets type of component.
     *
     * @param type represents the data source type
     */
    public NodeProperties(int type, String data_source_name) {
        this(type, data_source_name, null, null);
    }

    /**
     * Constructor, sets type of component, data source name,
     * description and model name.
     *
     * @param type represents the type of component to construct
     */
    public NodeProperties(int type,
                                       String data_source_name,
                                       String description,
                                       String model_name) {
        this.type = type;
        this.dataSourceName = data_source_name;
        this.description = description;
        this.modelName = model_name;
        init();
    }

//
// Create from resources

    /**
     * Create the model from a resource name.
     * @param resource_name is name of resource stream
     * @param caller_class the calling class
     */
    public NodeProperties(String resource_name,
                          Class caller_class) throws DataModelException {
        this(resource_name, caller_class, (Object)null);
    }
    /**
     * If a <K>DataModel</K> created using this constructor will be used to synchronize
     * a <K>DataSource</K>, then the data source passed in to this constructor will
     * be the data source that is synchronized.
     * @param resource_name is name of resource stream
     * @param caller_class the calling class
     * @param data_source data source object
     */
    public NodeProperties(String resource_name,
                          Class caller_class,
                          Object data_source) throws DataModelException {
        try {
            if (resource_name != null) {
                // Deserializes a stored instance and copies its state into this one; the caller's
                // data source replaces the one that was loaded. Any failure, including a bad cast
                // or a missing resource, becomes DataModelException 107.
                NodeProperties comp = (NodeProperties)SerializedProperties.
                    fromResource(caller_class, resource_name);
                comp.setDataSource(data_source);
                copyProperties(comp);
            }
            else {
                init();
            }
        }
        catch (Exception ex) {
            throw new DataModelException(107, ex);
        }
    }
    /**
     * Create the model from a resource name.
     * @param resource_name is name of resource stream
     * @param caller_class the calling class
     */
    public NodeProperties(String resource_name,
                          Class caller_class,
                          String sfile) throws DataModelException {
        this(resource_name, caller_class, sfile, (Object)null);
    }
    /**
     * If a <K>DataModel</K> created using this constructor will be used to synchronize
     * a <K>DataSource</K>, then the data source passed in to this constructor will
     * be the data source that is synchronized.
     * @param resource_name is name of resource stream
     * @param caller_class the calling class
     * @param data_source data source object
     */
    public NodeProperties(String resource_name,
                          Class caller_class,
                          String sfile,
                          Object data_source) throws DataModelException {

        try {
            if (resource_name != null) {
                // The sfile argument plays no part in loading; only resource_name and caller_class
                // do.
                NodeProperties comp = (NodeProperties) SerializedProperties.fromResource(caller_class, resource_name);
                comp.setDataSource(data_source);
                copyProperties(comp);
            }
            else {
                init();
            }
        }
        catch (Exception ex) {
            throw new DataModelException(107, ex);
        }
    }

    /**
     * Create the model from a resource name.  If <code>resource_name</code>
     * is null, the model is created with default values.
     * @param resource_name is name of resource stream
     * @param classloader the classloader
     */
    public NodeProperties(String resource_name,
        ClassLoader classloader) throws DataModelException {
        this(resource_name, classloader, null);
    }


    /**
     * If a <K>DataModel</K> created using this constructor will be used to synchronize
     * a <K>DataSource</K>, then the data source passed in to this constructor will
     * be the data source that is synchronized.
     * @param resource_name is name of resource stream
     * @param cl the classloader
     * @param data_source data source object
     */
    public NodeProperties(String resource_name,
                          ClassLoader cl,
                          Object data_source) throws DataModelException {
        try {
            if (resource_name != null) {
                NodeProperties comp = (NodeProperties)SerializedProperties.fromResource(cl, resource_name);
                comp.setDataSource(data_source);
                copyProperties(comp);
            }
            else {
                init();
            }
         }
         catch (Exception ex) {
             throw new DataModelException(107, ex);
         }

     }

//
// API
//

    /**
     * Sets the column in this <code>DataModel</code> that corresponds to a
     * given column in the model that this one joins to (the
     * name of the column in that model is equal to <code>parent_column</code>.
     * This can be called multiple times to add multiple joins.
     *
     * @param parent_column the column in the model that this model joins to
     * @param column the column in this model that corresponds to the parent model's column
     */
    public synchronized void addJoin(String parent_column, String column) {
        // The parent and child column lists must grow together; getJoins and removeJoin pair them
        // by index.
        parentJoinColumns.addElement(parent_column);
        joinColumns.addElement(column);
        setChanged();
    }

    /**
     * This method adds a new Virtual Column to the list of all VirtualColumns for this
     * DataModel.
     *
     * @param vc the new Virtual Column
     */
    public void addVirtualColumn(BaseVirtualColumn vc) {
        virtualColumns.addElement(vc);
        setChanged();
    }

    //compare two vectors
    //of BaseVirtualColumns
    private boolean baseVirtualColumnsEqual(Enumeration e1, Enumeration e2) {
        boolean v = true;
        BaseVirtualColumn col1;
        BaseVirtualColumn col2;
        while (
               e1.hasMoreElements() &&
               e2.hasMoreElements()
               ) {
           col1 = (BaseVirtualColumn) e1.nextElement();
           col2 = (BaseVirtualColumn) e2.nextElement();

           if (!isSameBaseVirtualColumn(col1, col2)) {
               v = false;
               break;
           }
       }

       if (v) {
           //Be sure both have ended
           v = !(e1.hasMoreElements() || e2.hasMoreElements());
       }

       return v;
    }


    /**
     *  Copy the properties from the component into this component
     * @param comp from which to copy the properties
     */
    private void copyProperties(NodeProperties comp) {
        // Every persistent field is copied.
        this.type        = comp.getDataSourceType();
        this.dataSource  = comp.getDataSource();
        this.dataSourceName = comp.getDataSourceName();
        this.vcFullName = comp.getVCFullName();
        this.vcClassName = comp.getVCClassName();
        this.description = comp.getDescription();
        this.modelName = comp.getModelName();
        // The virtual column vector, the table access table and the primary key vector are taken
        // by reference, so later edits through either instance affect both.
        this.virtualColumns = comp.getVirtualColumns();
        this.tableAccess = comp.getTableAccess();
        // Join lists are not yet created when loading from a resource
        if (this.joinColumns == null) {
            this.joinColumns = new Vector();
        }
        if (this.parentJoinColumns == null) {
            this.parentJoinColumns = new Vector();
        }
        // Joins are copied pair by pair through addJoin rather than by sharing vectors, so this
        // instance owns its own join lists. Each addJoin call also marks the object changed.
        if(comp.getJoins() != null) {
            for(int i= 0; i < comp.getJoins().length; i++) {
                this.addJoin(comp.getJoins()[i][0], comp.getJoins()[i][1]);
            }
        }
        this.metaID = comp.getMetaID();
        this.autoCommit = comp.getAutoCommit();
        this.commitPolicy = comp.getCommitPolicy();
        this.expertMode = comp.isExpertMode();
        this.showDeletedRows = comp.getShowDeletedRows();
        this.cacheChildren = comp.getCacheChildren();
        this.useParentConnection = comp.getUseParentConnection();
        this.parentComp = comp.getParentNodeProperties();
        this.driver = comp.getDriver();
        this.url = comp.getURL();
        this.user = comp.getUser();
        this.password = comp.getPassword();
        this.database = comp.getDatabase();
        this.sqlStatement = comp.getStatement();
        this.promptUserForLogin = comp.getPromptUserForLogin();
        this.driverTable = comp.getDriverTable();
        this.driverTablePrimaryKeys = comp.getDriverTablePrimaryKeys();
        this.serializationFile = comp.getSerializationFile();
        this.resourceName = comp.getResourceName();

    }


    //compare two table access tables by alias and flag values
    private boolean tableAccessEqual(Hashtable t1, Hashtable t2) {
        if (t1.size() != t2.size()) {
            return false;
        }
        Enumeration keys = t1.keys();
        while (keys.hasMoreElements()) {
            Object key = keys.nextElement();
            Object a2 = t2.get(key);
            if (!(a2 instanceof Object[]) ||
                !Arrays.equals((Object[]) t1.get(key), (Object[]) a2)) {
                return false;
            }
        }
        return true;
    }

    //compare two enumerations
    private boolean elementsEqual(Enumeration e1, Enumeration e2) {
        boolean v = true;
        while (
               e1.hasMoreElements() &&
               e2.hasMoreElements()
               ) {
           if (!e1.nextElement().equals(e2.nextElement())) {
               v = false;
               break;
           }
        }
       if (v) {
           //Be sure both have ended
           v = !(e1.hasMoreElements() || e2.hasMoreElements());
       }

       return v;
    }


    /**
     * Compares the node properties of this object with those of another
     * <code>NodeProperties</code>.
     */
    public boolean equals(Object o) {
        // Collections are compared first and the method returns early on the first mismatch.
        // metaID, dataSource, showDeletedRows, cacheChildren, expertMode and the virtual column
        // class names are not part of equality. No matching hashCode is defined here.
        if (!(o instanceof NodeProperties)) {
            return false;
        }
        boolean v = true;
        NodeProperties comp = (NodeProperties) o;
        //Break out as soon as v is determined, to save checks
        if(tableAccess != null && comp.tableAccess != null) {
            //compare this field by alias and flag values
           v = tableAccessEqual (tableAccess, comp.tableAccess);
        }
        else {
            //just need both to be null to be equal
            v = (tableAccess == null && comp.tableAccess == null);
        }

        //Avoid extra checks
        if(!v) {return v;}

        if(virtualColumns != null && comp.virtualColumns != null) {
            //compare the vcs in this field .. compare order
           v = baseVirtualColumnsEqual (virtualColumns.elements(),
                                          comp.virtualColumns.elements());
        }
        else {
            //just need both to be null to be equal
            v = (virtualColumns == null && comp.virtualColumns == null);
        }
        //Avoid extra checks
        if(!v) {return v;}


        if(joinColumns != null && comp.joinColumns != null) {
            //compare this field .. compare order
           v = elementsEqual (joinColumns.elements(),
                                          comp.joinColumns.elements());
        }
        else {
            //just need both to be null to be equal
            v = (joinColumns == null && comp.joinColumns == null);
        }
        //Avoid extra checks
        if(!v) {return v;}


        if(parentJoinColumns != null && comp.parentJoinColumns != null) {
            //compare this field .. compare order
           v = elementsEqual (parentJoinColumns.elements(),
                                          comp.parentJoinColumns.elements());
        }
        else {
            //just need both to be null to be equal
            v = (parentJoinColumns == null && comp.parentJoinColumns == null);
        }
        //Avoid extra checks
        if(!v) {return v;}


        if(driverTablePrimaryKeys != null && comp.driverTablePrimaryKeys != null) {
            //compare this field .. compare order
           v = elementsEqual (driverTablePrimaryKeys.elements(),
                                          comp.driverTablePrimaryKeys.elements());
        }
        else {
            //just need both to be null to be equal
            v = (driverTablePrimaryKeys == null && comp.driverTablePrimaryKeys == null);
        }
        //Avoid extra checks
        if(!v) {return v;}
        return (isSameString(dataSourceName, comp.dataSourceName))
                &&
                (isSameString(resourceName, comp.resourceName))
                &&
            (isSameString(serializationFile, comp.serializationFile))
            &&
            (isSameString(description, comp.description))
            &&
            (isSameString(modelName, comp.modelName))
            &&
            (this.type == comp.type)
            &&
            (this.commitPolicy == comp.commitPolicy)
            &&
            (this.autoCommit == comp.autoCommit)
            &&
            (this.useParentConnection == comp.useParentConnection)
            &&
            ((parentComp == null && comp.parentComp == null) || (parentComp != null && comp.parentComp != null && parentComp.equals(comp.parentComp)))
            &&
            (isSameString(driver, comp.driver))
            &&
            (isSameString(url, comp.url))
            &&
            (isSameString(user, comp.user))
            &&
            (isSameString(password, comp.password))
            &&
            (isSameString(database, comp.database))
            &&
            (isSameString(sqlStatement, comp.sqlStatement))
            &&
            (isSameString(driverTable, comp.driverTable))
            &&
            (this.promptUserForLogin == comp.promptUserForLogin);



    }


    /**
     * Gets the current state of activity of the <code>autoCommit</code> event.
     * @return <code>true</code> if <code>autoCommit</code> is active, otherwise <code>false</code>
     */
    public boolean getAutoCommit() {
        return autoCommit;
    }

    /**
     * Returns whether the children of this <code>DataNode</code>'s children nodes should be cached.
     * @return <code>true</code> if children nodes should be cached <code>false</code> if not
     */
    public boolean getCacheChildren() {
        return cacheChildren;
    }

    /**
     * Gets the commit policy to use when committing changes.
     * @return the commit policy
     */
    public int getCommitPolicy() {
        return commitPolicy;
    }
/**
 * Gets the DataTableConnection for the associated DataSource.  Returns null if
 * there is no associated DataSource or if the connection info is not set and useParentConnection.
 *@return DataTableConnection
*/
  public DataTableConnection getConnection() throws DataModelException {

    // Return this one if it's already set
    if (this.connection != null) {
      return this.connection;
    }

    // Use the parent's connection if useParentConnection is true
    if (getUseParentConnection()) {
        // Delegates to the parent and caches the parent's connection. This throws
        // NullPointerException if no parent is set.
        this.connection = getParentNodeProperties().getConnection();
    }
    else if (JCEnvironment.isDesignTime()) {
        if(getURL() != null && getURL().trim().length() != 0){
          this.connection = com.klg.jclass.datasource.jdbc.MetaDataCreator.getJdbcConnection(null, this);
        }
    }
    else {
      // At run time a connection object is always created, and the driver is loaded only if its
      // name is non-blank. connect is called even when the URL is null.
      DataTableConnection conn = new DataTableConnection();
      if (getDriver() != null && getDriver().trim().length() != 0) {
        conn.loadDriver(getDriver().trim());
      }
      conn.connect(getURL(), getUser(), getPassword(), getDatabase());
      this.connection = conn;
    }
    return this.connection;
  }


    /**
     * Gets the data source object.
     * @return the data source object
     */
    public Object getDataSource() {
        return dataSource;
    }

    /**
     * Gets the bean context name of the data source.
     * @return Name of the <code>DataSource</code> bean as it appears in the bean context
     */
    public String getDataSourceName() {
        return dataSourceName;
    }

    /**
     * Gets the type of data source this repsonsible for synchronizing, if any.
     * @return one of the data source type constants defined in this class
     */
    public int getDataSourceType() {
        return type;
    }

    /**
     * The name of the JDBC connection.
     * @return the name of the database
     */
    public String getDatabase() {
        return database;
    }

    /**
     * Gets this <code>NodeProperties</code>'s optional description.
     * Unlike the {@link DataProperties} <code>name</code> property,
     * this field is never used for any other purpose.
     * @return this <code>DataModel</code>'s optional description.
     */
    public String getDescription() {
        return description;
    }

    /**
     * The JDBC Driver for the connection.
     * @return the driver name
     */
    public String getDriver() {
        return driver;
    }

    /**
     * The driver table.
     * @return the driver table name
     */
    public String getDriverTable() {
        return driverTable;
    }

    /**
     * The driver table primary keys.
     * @return the driver table primary keys vector
     */
    public Vector getDriverTablePrimaryKeys() {
        return driverTablePrimaryKeys;
    }

    /**
     * Returns as a String[][], the columns of this model and this model's parents
     * that are involved in joins.
     */
    public synchronized String[][] getJoins() {
        // The two join vectors are kept parallel by addJoin, removeJoin and removeAllJoins. Row i
        // is {parent column, column}, and the result has one row per join, or zero rows if there
        // are none.
        String[][] s = new String[joinColumns.size()][2];
        for (int i = 0; i < joinColumns.size(); i++) {
            s[i] = new String [] {(String)parentJoinColumns.elementAt(i),
                              (String)joinColumns.elementAt(i)};
        }

        return s;
    }

    /**
     * <code>Presentation</code> classes; usually <code>{@link DataNode}</code>'s,
     * need a means of identifying the source of particular metadata node so that they
     * do not have to independently install the nodes from which they obtain this metadata.
     * Install sources are provided as a convenience for instant retrieval of dependent
     * metadata sets.
     * @return this metaData ID
     */
    public int getMetaID() {
        return metaID;
    }

    /**
     * Gets the name of the <code>DataModel</code> this <code>DataModel</code> represents, if any.
     * There must be a <code>DataModel</code> with this name installed into the bean context,
     * or a <code>DataModelException</code> will be thrown when the <code>DataModel</code>
     * installs any dependent metadata from this <code>DataModel</code>.
     * @return Name of the <code>DataModel</code> bean as it appears in the bean context
     */
    public String getModelName() {
        return modelName;
    }

    /**
     * Gets the parent <code>DataModel</code>
     * @return the parent <code>DataModel</code>
     */
    public NodeProperties getParentNodeProperties() {
        return parentComp;
    }

    /**
     * The JDBC connection password.
     * @return the password
     */
    public String getPassword() {
        return password;
    }

    /**
     * Gets the current prompt user for login property.
     * @return <code>true</code> if prompt user for login is set, otherwise <code>false</code>
     */
    public boolean getPromptUserForLogin() {
        return promptUserForLogin;
    }

    /**
     * Gets the version read from the most recently deserialized instance
     * (used to check for compatibility with serialized forms).
     * @return the serialized version
     */
    public static synchronized String getSerializedVersion() {
        return serializedVersion;
    }

    /**
     * Returns whether or not to show rows that are marked as deleted.
     * @return whether or not to show rows marked as deleted
     */
    public boolean getShowDeletedRows() {
        return showDeletedRows;
    }

    /**
     * The SQL statement for the connection.
     * @return the SQL statement
     */
    public String getStatement() {
        return sqlStatement;
    }

    /**
     * This method returns a <code>Hashtable</code> with table alias as keys and a
     * <code>Boolean[]</code> indicating the tables access as the value (with element
     * order of insert, update, and delete).
     */
    public Hashtable getTableAccess() {
        // The table is created on first access so callers, including copyProperties, never see
        // null.
        if(tableAccess == null) {
            tableAccess = new Hashtable();
        }
        return tableAccess;
    }
    /**
     * The JDBC connection url.
     * @return the url
     */
    public String getURL() {
        return url;
    }

    /**
     * Disclosed property; if true, then use the DataSource connection information
     * from the parent <code>NodeProperties</code>, rather than this <code>NodeProperties</code>.
     * @return whether this <code>NodeProperties</code> uses the parent <code>NodeProperties</code>'s
     * DataSource connection information
     */
    public boolean getUseParentConnection() {
        return useParentConnection;
    }

    /**
     * The JDBC connection user.
     * @return the user name
     */
    public String getUser() {
        return user;
    }

    /**
     * Gets the class name of the virtual column associated with this <code>NodeProperties</code>.
     * @return class name of the virtual column associated with this <code>NodeProperties</code>
     */
    public String getVCClassName() {
        return vcClassName;
    }

    /**
     * Gets the full qualified class name of the virtual column associated with this
     * <code>NodeProperties</code>.
     * @return full qualified class name of the virtual column associated with this
     * <code>NodeProperties</code>
     */
    public String getVCFullName() {
        return vcFullName;
    }

    /**
     * Gets the current version of JClass this class compiled to support.
     * @return the current version of JClass this class compiled to support
     */
    public static String getVersion() {
        return JCVersion.getVersionNumber();
    }

    /**
     * This method returns the Virtual Column with the given column name.
     *
     * @return the virtual column with that name, or null if there is none
     * @see BaseVirtualColumn
     */
    public BaseVirtualColumn getVirtualColumn(String column_name) {
        Enumeration e = virtualColumns.elements();
        while (e.hasMoreElements()) {
            BaseVirtualColumn col = (BaseVirtualColumn)e.nextElement();
            // Returns the first column whose name matches. A null column name on any entry throws
            // before a match is found.
            if (col.getColumnName().equals(column_name)) {
                return col;
            }
        }
        return null;
    }

    /**
     * This method returns all the Virtual Columns this model has.
     */
    public Vector getVirtualColumns() {
        return virtualColumns;
    }

    /**
     * Creates empty collections so the add, remove and join methods can run without null checks.
     * Constructors that load from a resource skip this step and rely on copyProperties instead.
     */
    private void init() {
        virtualColumns = new Vector();
        tableAccess = new Hashtable();
        joinColumns = new Vector();
        parentJoinColumns = new Vector();
        driverTablePrimaryKeys = new Vector();
        setDefaultSerializationFileBase(base);

        // The default file name embeds a number after the "jcdbcomp" base and before ".ser".
        // Parsing it back into the static counter lets the next default name build on this one. If
        // the name does not match that shape, the parse throws and the counter is left unchanged.
        serializationFile = getDefaultSerializationFile(base, counter);
        try {
            // Remember the counter embedded in the default file name
            String s = serializationFile.substring(serializationFile.
                                                   indexOf(base) + base.length());
            // For a name such as "jcdbcomp3.ser", s is "3.ser" after the previous step and "3"
            // after this one, so counter becomes 3.
            s = s.substring(0, s.indexOf(".ser"));
            counter = Integer.parseInt(s);
        }
        catch (Exception ex) {
        }
    }
    /**
     * Returns whether the <code>NodeProperties</code> should manipulate the real
     * table_name and column_name.
     * @return <code>true</code> manipulation is on, <code>false</code> manipulation is off
     */
    public boolean isExpertMode() {
        return expertMode;
    }

    /**
     * Identifies if the datatype parameter is associated with a known IDE datatype.
     * @param type the data source type
     * @return <code>true</code> the datatype parameter is associated with a known IDE
     * datatype, <code>false</code> it is not
     */
    public static boolean isIDEDataSourceType(int type) {
        // Only the JBuilder, Visual Cafe and PowerJ types count as IDE types. JDBC, ARRAY, UNBOUND
        // and UNKNOWN do not.
        return ( (type == JBUILDER) ||
                (type == VCAFE) ||
                (type == POWERJ));
    }

    //compare two base virtual columns

    private boolean isSameBaseVirtualColumn(BaseVirtualColumn col1,
                                            BaseVirtualColumn col2) {
        boolean v = true;
        BaseVirtualColumn vc = col1;
        if ( (vc.getColumns() != null && col2.getColumns() != null)) {
            v = vc.getColumns().length ==
                col2.getColumns().length;
            if (v) {
                for (int i = 0; i < vc.getColumns().length; i++) {
                    if (!isSameString(vc.getColumns()[i],
                                      col2.getColumns()[i])) {
                        v = false;
                        break;
                    }
                }
            }
        }
        else {
            //just need both to be null to be equal
            v = (vc.getColumns() == null && col2.getColumns() == null);

        }
        //Avoid extra checks
        if (!v) {
            return v;
        }

        return (col1.getColumnName().equals(col2.getColumnName()))
            &&
            (col1.getOperation() == col2.getOperation())
            &&
            (col1.getColumnType() == col2.getColumnType());

    }

    /**
     * Custom deserialization mirrors writeObject: a version string precedes the default field
     * data, so the two reads must stay in this order. Any failure is passed on to the caller as an
     * IOException.
     */
    private void readObject(ObjectInputStream in) throws IOException {

        // The lock object is the current static string, and the block then replaces that string,
        // so two threads can end up holding different monitors.
        synchronized (serializedVersion) {
            try {
                // Records the version of the most recently read instance in a static field, so
                // getSerializedVersion reflects the last deserialization of any NodeProperties,
                // not of this object.
                serializedVersion = (String)in.readObject();
                in.defaultReadObject();
            }
            catch (Exception ex) {
                throw toIOException(ex);
            }
        }
    }

    /** The exception itself if it is an IOException, else an IOException that wraps it. */
    static IOException toIOException(Exception ex) {
        if (ex instanceof IOException) {
            return (IOException) ex;
        }
        IOException ioe = new IOException(ex.toString());
        ioe.initCause(ex);
        return ioe;
    }

    /**
     * Removes all previous joins setup between this <code>DataModel</code> and its parent.
     */
    public synchronized void removeAllJoins() {
        parentJoinColumns.removeAllElements();
        joinColumns.removeAllElements();
        setChanged();
    }

    /**
     * This method will remove all the Virtual Columns registered with this DataModel.
     * This does not remove Virtual Column calulations from the DataModel.
     */
    public void removeAllVirtualColumns() {
        virtualColumns.removeAllElements();
        setChanged();
    }

    /**
     * Removes the join between this <code>DataModel</code> and its parent.
     * The <code>parent_column</code> and <code>column</code> must match one of the joins in
     * this <code>DataModel</code> exactly (case does matter).  If there is no
     * join matching <code>parent_column</code> and <code>column</code>, nothing will happen.
     *
     * @param parent_column the column in the parent to match
     * @param column the column in this model to match
     * @see #removeAllJoins
     */
    public synchronized void removeJoin(String parent_column, String column) {
        // Only the first pair that matches both names exactly is removed. setChanged fires even
        // when nothing matched.
        for (int i = 0; i < joinColumns.size(); i++) {
            String current_parent_column = (String)parentJoinColumns.elementAt(i);
            String current_column = (String)joinColumns.elementAt(i);
            if (current_parent_column.equals(parent_column) && current_column.equals(column)) {
                parentJoinColumns.removeElementAt(i);
                joinColumns.removeElementAt(i);
                break;
            }
        }

        setChanged();
    }

    /**
     * Removes the <code>tableAccess</code> for a specified table.
     * If there is no <code>tableAccess</code> for a specified table, nothing will happen.
     *
     * @param alias the alias in the table to match
     * @see #removeJoin
     */
    public void removeTableAccess(String alias) {
        // Nothing is signalled when the alias is absent.
        if (tableAccess == null || !tableAccess.containsKey(alias)) {
            return;
        }
        tableAccess.remove(alias);

        setChanged();
    }

    /**
     * This method removes an existing Virtual Column to the list of all
     * Virtual Columns for this DataModel.
     *
     * @param vc the Virtual Column, must exist in the model
     * @see #addVirtualColumn
     */
    public void removeVirtualColumn(BaseVirtualColumn vc) {
        // A column that is not present is ignored, but a change is still signalled.
        virtualColumns.removeElement(vc);
        setChanged();
    }

    /**
     * Removes the DataTableConnection for the associated DataSource.
     *
     */
    public void resetConnection() {
        // The cached connection is dropped in all cases. The design-time connection held elsewhere
        // is reset only when a non-blank URL exists, mirroring the condition in getConnection.
        this.connection = null;
        if (JCEnvironment.isDesignTime()) {
          if(getURL() != null && getURL().trim().length() != 0){
            com.klg.jclass.datasource.jdbc.MetaDataCreator.resetJdbcConnection(this);
          }
        }
    }

    /**
     * Sets the current state of activity of the <code>autoCommit</code> event.
     * @param auto_commit the new <code>autoCommit</code> state
     * @see #getAutoCommit
     */
    public void setAutoCommit(boolean auto_commit) {
        if (autoCommit == auto_commit) { return; }
        autoCommit = auto_commit;
        setChanged();
    }

    /**
     * Sets whether the children of this <code>DataNode</code>'s children nodes should be cached.
     * @param v <code>true</code> if children nodes should be cached <code>false</code> if not
     */
    public void setCacheChildren(boolean v) {
        if (cacheChildren == v) { return; }
        cacheChildren = v;
        setChanged();
    }

    protected void setChanged() {
        super.setChanged();
    }

    /**
     * Sets the commit policy to use when committing changes.
     * @param commit_policy the commit policy, validated by <code>JCDataConverter</code>
     * @see JCDataConverter
     */
    public void setCommitPolicy(int commit_policy) {
        if (commitPolicy == commit_policy) { return; }
        // This check runs only when the value differs, so an invalid policy equal to the current
        // one is not rejected.
        JCDataConverter.checkCommitPolicy(commit_policy);
        this.commitPolicy = commit_policy;
        setChanged();
    }

    /**
     * Sets the data source object this <code>NodeProperties</code> object represents.
     * Note that unlike the {@link #setDataSourceName setDataSourceName} method, listeners will be notified
     * of this change even if the value of <code>dataSource</code> has not changed
     * since the previous call to <code>setDataSource</code>.
     *
     *  @param dataSource the data source object
     */
    public void setDataSource(Object dataSource) {
        // There is no equality short-cut here, so listeners are notified on every call.
        this.dataSource = dataSource;
        setChanged();
    }

    /**
     * Sets the name of the data source object.
     * @param name is the bean context name of the data source you wish to attach to.
     */
    public void setDataSourceName(String name) {

        if (isSameString(dataSourceName, name)) { return; }

        dataSourceName = name;
        setChanged();
    }

    /**
     * Sets the data source type.
     */
    public void setDataSourceType(int type) {
        if (this.type == type) { return; }

        this.type = type;
        setChanged();
    }

    /**
     * Sets the name of the JDBC connection.
     * @param database name of the database
     * @exception Exception if the data source type is not JDBC.
     */
    public void setDatabase(String database) throws Exception {
        // Passes the current values for every other field so that only the database name changes.
        setJDBCInfo(driver, url, user, password, database);
    }

    /**
     * Sets the <code>NodeProperties</code> optional description.
     * This method does not set the {@link DataProperties} <code>name</code> property
     * to <code>description</code>.
     * @param description optional description of this <code>DataModel</code>.
     */
    public void setDescription(String description) {

        if (isSameString(this.description, description)) { return; }
        this.description = description;
        setChanged();
    }

    /**
     * Sets the JDBC Driver name for the connection.
     * @param driver name
     */
    public void setDriver(String driver) throws Exception {
        setJDBCInfo(driver, url, user, password, database);
    }

    /**
     * Sets the JDBC connection driver_table in case a synch must be done.
     * @param driver_table driver_table for the connection
     * @exception Exception if the data source type is not JDBC.
     */
    public void setDriverTable(String driver_table) throws Exception {
        if (type != JDBC) {
            throw new Exception(
                    LocaleBundle.string("Cannot set JDBC " +
                                                              "connection information for non-JDBC type data source."));
        }
        if (isSameString(this.driverTable, driver_table)) { return; }

      this.driverTable = driver_table;
      setChanged();
    }

    /**
     * Sets the vector of primary key columns in the JDBC connection driver_table in
     * case a synch must be done.
     * @param primary_keys Vector of Strings representing the primary keys in the driver_table
     * @exception Exception if the data source type is not JDBC.
     */
    public void setDriverTablePrimaryKeys(Vector primary_keys) throws Exception {
        // The vector is stored by reference, and no equality check is made, so every call signals
        // a change.
        if (type != JDBC) {
            throw new Exception(
                    LocaleBundle.string("Cannot set JDBC " +
                                                              "connection information for non-JDBC type data source."));
        }
      this.driverTablePrimaryKeys = primary_keys;
      setChanged();
    }

    /**
     * Turns on or off where this <code>NodeProperties</code> manipulates the
     * "real" <code>table_name</code> and <code>column_name</code> properties
     * (as opposed to the "fake-out" Java identifiers <code>javaName</code>) for a table.
     * @param set <code>true</code> to allow manipulation of the <code>table_name</code>
     * and <code>column_name</code> properties, <code>false</code> to turn off this feature
     */
    public void setExpertMode(boolean set) {
        if (expertMode == set) { return; }
        expertMode = set;
        setChanged();
    }

    /**
     * Sets the identification properties for a JDBC connection.
     * @param driver -- can be null
     * @param url -- can be null
     * @param user -- can be null
     * @param password -- can be null
     * @param database -- can be null
     * @exception Exception if the data source type is not JDBC.
     */
    public void setJDBCInfo(String driver, String url, String user,
                            String password, String database) throws Exception {

        // Every JDBC setter routes through this check, so JDBC fields can change only while the
        // type is JDBC. The type should be set first when building a JDBC model.
        if (type != JDBC) {
            throw new Exception(
                    LocaleBundle.string("Cannot set JDBC " +
                                                              "connection information for non-JDBC type data source."));
        }

        // Nothing happens when all five values are unchanged. Otherwise they are replaced together
        // and the cached connection is dropped.
        if (isSameString(this.driver, driver)
            &&
            (isSameString(this.url, url))
            &&
            (isSameString(this.user, user))
            &&
            (isSameString(this.password, password))
            &&
            (isSameString(this.database, database))
            ) { return; }

        this.driver = driver;
        this.url = url;
        this.user = user;
        this.password = password;
        this.database = database;
        connection = null;
        setChanged();
    }

    /**
     * @see #getMetaID
     * @param id <code>DataNode</code>'s choice of metaData index
     */
    public void setMetaID(int id) {
        if (metaID == id) {return;}
        this.metaID = id;
        setChanged();
    }

    /**
     * Sets the name of the <code>NodeProperties</code> this <code>NodeProperties</code> represents, if any.
     * There must be a <code>NodeProperties</code> with this name installed into the bean context,
     * or a <code>DataModelException</code> will be thrown when the <code>DataModel</code>
     * installs any dependent metadata from this <code>NodeProperties</code>.
     * @param name  Name of the <code>NodeProperties</code> bean as it appears in the bean context
     */
    public void setModelName(String name) {

        if (isSameString(modelName, name)) { return; }
        modelName = name;
        setChanged();
    }

    /**
     * Sets the parent <code>DataModel</code> when this <code>DataModel</code> is contained
     * by another <code>DataModel</code>.
     * @param parent the parent <code>DataModel</code> or null if this is not a child
     */
    public void setParentNodeProperties(NodeProperties parent) {
        // No change check is made, so every call signals a change. A cached connection taken from
        // the parent is discarded.
        parentComp = parent;
        if (useParentConnection) {
            connection = null;
        }
        setChanged();
    }

    /**
     * Sets the JDBC connection password.
     * @param password   the password
     * @exception Exception if the data source type is not JDBC.
     */
    public void setPassword(String password) throws Exception {
        setJDBCInfo(driver, url, user, password, database);
    }

    /**
     * Sets the prompt user for login property.
     * @param prompt by default this property is <code>false</code> meaning don't prompt the
     * user for username and password. If this property is set to true the
     * user will be prompted for username and password.
     */
    public void setPromptUserForLogin(boolean prompt) {
        if (promptUserForLogin == prompt) { return; }
        promptUserForLogin = prompt;
        setChanged();
    }

    /**
     * Sets whether or not to show rows that are marked as deleted.
     * @param show <code>true</code> to show rows marked as deleted, otherwise <code>false</code>
     */
    public void setShowDeletedRows(boolean show) {
        if (showDeletedRows == show) { return; }
         showDeletedRows = show;
        setChanged();
    }

    /**
     * Sets the SQL statement for a JDBC connection.
     * @param statement SQL statement for a JDBC connection
     * @exception Exception if
     * the data source type is not JDBC
     */
    public void setStatement(String statement) throws Exception {
        if (type != JDBC) {
            throw new Exception(
                    LocaleBundle.string("Cannot set JDBC " +
                                                              "connection information for non-JDBC type data source."));
        }
        // Control characters become spaces and the ends are trimmed before comparing, so
        // statements differing only in layout at the ends are treated as the same. For example,
        // "\tSELECT x\n" is stored as "SELECT x".
        statement = stripWhitespace(statement);

        if (isSameString(sqlStatement, statement)) { return; }

        sqlStatement = statement;
        connection = null;
        setChanged();
    }

    /**
     * This method sets the <code>tableAccess</code> property for a specified table.
     */
    public void setTableAccess(String alias, Boolean[] access) {
        // The access array must hold exactly three entries, in the order insert, update, delete,
        // matching the *_ALLOWED_INDEX constants. A null array or a null element causes a
        // NullPointerException.
        if (access.length != 3) {
            throw new IllegalArgumentException();
        }
        if (tableAccess == null) {
            tableAccess = new Hashtable();
        }
        boolean changed = false;
        if (tableAccess.containsKey(alias)) {
            Boolean[] old = (Boolean[]) tableAccess.get(alias);
            // Entries are compared by value, so passing a new array with the same flags neither
            // replaces the stored array nor signals a change.
            if (old[0].booleanValue() != access[0].booleanValue() ||
                old[1].booleanValue() != access[1].booleanValue() ||
                old[2].booleanValue() != access[2].booleanValue()) {
                changed = true;
                tableAccess.put(alias, access);
            }
        }
        else {
            changed = true;
            tableAccess.put(alias, access);
        }
        if (changed) {
            setChanged();
        }
    }

    /**
     * Sets the JDBC connection url.
     * @param url url for the connection
     * @exception Exception if the data source type is not JDBC.
     */
    public void setURL(String url) throws Exception {
        setJDBCInfo(driver, url, user, password, database);
    }

    /**
     * Sets whether to use the parent's connection, or to use this connection.
     * @param v <code>true</code> use the parent's connection, <code>false</code> use this connection
     */
    public void setUseParentConnection(boolean v) {
        if (useParentConnection == v) { return; }
        useParentConnection = v;
        // The cached connection may belong to the other source, so it is discarded.
        connection = null;
        setChanged();
    }

    /**
     * Sets the JDBC connection user.
     * @param user user name for the connection
     * @exception Exception if the data source type is not JDBC.
     */
    public void setUser(String user) throws Exception {
        setJDBCInfo(driver, url, user, password, database);
    }

    /**
     * Sets the class name of the virtual column associated with this
     * <code>NodeProperties</code>.
     *
     * @param vcClassName
     *          the virtual column class name
     */
    public void setVCClassName(String vcClassName) {

        if (isSameString(this.vcClassName, vcClassName)) {return; }

        this.vcClassName = vcClassName;
        setChanged();
    }

    /**
     * Sets the full qualified class name of the virtual column associated with this
     * <code>NodeProperties</code>.
     *
     * @param vcFullName
     *          the fully qualified virtual column class name
     */
    public void setVCFullName(String vcFullName) {

        if (isSameString(this.vcFullName, vcFullName)) {return; }

        this.vcFullName = vcFullName;
        setChanged();
    }

    /**
     * Any character below a space, such as a tab or a newline, is replaced rather than removed, so
     * inner line breaks turn into single spaces. Null is returned unchanged.
     */
    static String stripWhitespace(String text) {
        if (text == null) {
            return text;
        }
        //Replace any control characters with a space
        char[] bytes = text.toCharArray();
        for (int i = 0 ; i < bytes.length ; i++) {
            if (bytes[i] < ' ') {
                bytes[i] = ' ';
            }
        }
        String s = new String(bytes);
        if(s != null) {
            s = s.trim();
        }
        return s;
    }

    public String toString() {
        return super.toString();
    }

    /**
     * Writes the library version string before the default fields; readObject expects exactly this
     * layout, so adding or reordering writes here breaks loading of every stored form.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {


        out.writeObject(getVersion());

        try {
            // dataSource and connection are transient and are not written; a deserialized instance
            // has them null until setDataSource or getConnection supplies them.
            out.defaultWriteObject();
        }
        catch (Exception ex) {
            throw toIOException(ex);
        }
    }






}
