/*
 * Describes one database server from the IDE configuration and works with it over JDBC. Settings
 * are read from keys named "dbmodeling.server.<internal name>.<key>"; driver name, URL pattern,
 * password and schema can instead be set in fields, and the other setters write into the project
 * config. getConnection loads the driver from a configured class path, connects on a helper thread
 * with a 20 second limit, and caches the connection and its metadata, which schemaNames and
 * tableNames need. The type table is built once in the constructor, and export and import go to
 * objects from overridable factory methods.
 */
package com.cyrenia.modules.dbmodeling.database;

import com.cyrenia.modules.dbmodeling.database.exporter.RdbExporter;
import com.cyrenia.modules.dbmodeling.database.exporter.RdbExporterDefault;
import com.cyrenia.modules.dbmodeling.database.importer.RdbImporter;
import com.cyrenia.modules.dbmodeling.database.importer.RdbImporterDefault;
import com.cyrenia.modules.dbmodeling.rdb.RdbModel;
import com.cyrenia.modules.dbmodeling.rdb.impl.RdbTypeImpl;
import com.cyrenia.modules.dbmodeling.rdb.type.RdbType;
import com.cyrenia.modules.dbmodeling.rdb.type.RdbTypeDummy;
import com.cyrenia.modules.dbmodeling.rdb.type.RdbTypeUtil;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.config.IdeConfigManager;
import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;
import com.cyrenia.openapi.util.enum_.EmptyEnumeration;
import com.cyrenia.openapi.util.properties.IProperties;
import com.cyrenia.openapi.util.properties.IPropertiesRO;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

public class RdbServerDefault implements RdbServer {
	private Vector myAllowedNamesVector = new Vector();
	private String myDriverName = null; // Override driver to use
	private String myURLPattern = null; // Override url pattern
	private String mySchemaName = null; // Schema for export
	private String myPassword = null; // Override password
	/**
	 * Cached connection; null until getConnection succeeds, and again after closeConnection or a
	 * failed connect.
	 */
	Connection myConnection = null;
/**
 * Set with myConnection in getConnection; while it is null, schemaNames and tableNames return
 * nothing.
 */
private DatabaseMetaData myMetaData = null;
private String myInternalName;
/**
 * Written by the connecting thread only when it finishes before the wait ends, then read to raise
 * its error.
 */
String myErrorText;
/**
 * Drivers loaded so far, keyed by class name; getDriver falls back to these when loading fails.
 */
private Hashtable myDriversHashtable = new Hashtable();
/**
 * Creates a server for the given config name and loads its types.
 */
RdbServerDefault( String internalName) {
	super();
	myInternalName = internalName;
	// myInternalName must be set first, since the config keys read here include it; the type table
	// already exists because field initializers run before the constructor body.
	createTypesHashtable();
	}
/**
 * Check whether the symbol may be used in names on this server.
 */
public boolean allowSymbol(char symbol) {
	// Letters, digits and the underscore are always allowed; any other symbol must appear in the
	// "allow_in_name" list.
	if( Character.isLetterOrDigit( symbol) || (symbol == '_')) {
		return true;
		}
	String list = getConfigProperty( "allow_in_name");
	if( list != null && list.length() >= 2) {
		// The first and last characters of the list are dropped, so a value "[-$]" allows only '-'
		// and '$'.
		list = list.substring( 1, list.length() - 1);
		return list.indexOf( symbol) != -1;
		}
	return false;
	}
/**
 * Check for the current JVM version.
 */
public boolean checkJVM() {
	String currentVersion = System.getProperty( "java.version");
	if( currentVersion != null) {
		// Reads jvm.notcompatible.1, .2 and so on until an entry is missing or empty; matching is
		// by prefix, so an entry "1.3" rejects version "1.3.1".
		for( int i = 1; ; i++) {
			String vers = getConfigProperty( "jvm.notcompatible." + i);
			if( vers == null || vers.length() == 0) {
				break;
				}
			if( currentVersion.startsWith( vers)) {
				return false;
				}
			}
		}
	return true;
	}
public synchronized void closeConnection() {
    try {
		if ( myConnection != null) {
			myConnection.close();
			myConnection = null;
			// Metadata belongs to the connection, so it is dropped with it; a failure while
			// closing is ignored.
			myMetaData = null;
			}
		}
	catch( SQLException e) {}
    }
/**
 * Scans every type of this server, keeping those whose name equals the given one; an unknown name
 * gives an empty enumeration.
 */
public Enumeration compatibleRdbTypes( String jdbcTypeName) {
	Vector allRdbTypes = new Vector();
	Enumeration types = rdbTypes();
	while( types.hasMoreElements()) {
		RdbType rdbType = (RdbType)types.nextElement();
		if( rdbType.getTypeName().equals( jdbcTypeName)) {
			allRdbTypes.addElement( rdbType);
			}
		}
	return allRdbTypes.elements();
	}
/**
 * Same scan, matching the numeric JDBC type code instead of the name.
 */
public Enumeration compatibleRdbTypes( short jdbcTypeName) {
	Vector allRdbTypes = new Vector();
	Enumeration types = rdbTypes();
	while( types.hasMoreElements()) {
		RdbType rdbType = (RdbType)types.nextElement();
		if( rdbType.getType() == jdbcTypeName) {
			allRdbTypes.addElement( rdbType);
			}
		}
	return allRdbTypes.elements();
	}
/**
 * Types of this server, keyed by identifiers made of the JDBC type code and a letter, such as
 * "12a".
 */
private Hashtable myTypesHashtable = new Hashtable();
/**
 * Create type names hashtable indexed with JDBC ID's.
 * For every JDBC type creates rdb type with coressondent name.
 * Names are taken from config.
 */
private void createTypesHashtable() {
	myTypesHashtable.clear();
	// Create prefix
	String  prefix = "dbmodeling.server." + getServerInternalName() + ".type.";
	String  suffix = ".name";
	IdeConfigManager configManager = IdeConfigManagerAccess.getConfigManager();
	StringBuffer buffer = new StringBuffer();
	for( Enumeration e = RdbTypeUtil.javaSQLTypeNames(); e.hasMoreElements();) {
		String name = (String)e.nextElement();
		short type = RdbTypeUtil.getSQLType( name);
		char ch = 'a';
		// For each JDBC type, probes names with letters 'a', 'b', and so on up to the first
		// missing one; with names for "12a" and "12b" but not "12c", type 12 gets two entries.
		for( ;;) {
			// The buffer is reused, so it is cleared before each key is built.
			buffer.setLength( 0);
			buffer.append( type).append( ch);
			String key = prefix + buffer + suffix;
			String typeName = ((IPropertiesRO)configManager).getProperty( key, null);
			if( typeName != null) {
				myTypesHashtable.put( buffer.toString(), new RdbTypeImpl( this, buffer.toString(), type));
				ch++;
				}
			else {
				break;
				}
			}
		}
	}
/**
 * Export model to database DDL
 * @return Enumeration 
 * @param model RdbModel
 */
public Enumeration exportModelToDDL( RdbModel model) {
	// A fresh exporter comes from getExporter on each call, so subclasses choose the export by
	// overriding it.
	RdbExporter exporter = getExporter();
	return exporter.export( model);
	}
/**
 * Return enumeration containing allowed table names.
 */
public Enumeration getAllowedTableNames() {
    return myAllowedNamesVector.elements();
    }
protected String getConfigProperty(String key) {
    IdeConfigManager configManager = IdeConfigManagerAccess.getConfigManager();
    // The same key scheme is used by setConfigProperty when writing.
    String propName = "dbmodeling.server." + getServerInternalName() + "." + key;
    return ((IPropertiesRO)configManager).getProperty( propName, "");
    }
public synchronized Connection getConnection() throws SQLException {
	// Only the first call, or one after closeConnection or a failure, connects; later calls return
	// the cached connection.
	if( myConnection == null) {
		try {
			final Driver driver = getDriver();
			if( driver == null) {
				// getDriver gives null when loading fails and no driver of that name was loaded
				// before.
				throw new SQLException( "Driver class " + getDriverName() + " could not be loaded");
				}
			final Properties connectionProperties = new Properties();
			connectionProperties.put( "user", getUserName());
			connectionProperties.put( "password", getPassword());
			// The connecting thread signals on this lock when it finishes, whether it succeeded or
			// failed; under it the thread hands over its connection or error, or, once the wait
			// below has ended (over[0]), closes a connection that came too late.
			final Object lock = new Object();
			final Connection[] connected = new Connection[1];
			final boolean[] over = new boolean[1];
			// Cleared so an error from an earlier attempt is not reported again.
			myErrorText = null;
			// Connect in a separate thread so the wait below can time out
			Thread connectionThread = new Thread( "Connection Thread") {
				public void run() {
					String error = null;
					try {
						connected[0] = driver.connect( getURL(), connectionProperties);
						}
					catch( SQLException e) {
						error = e.getMessage();
						}
					synchronized( lock) {
						if( !over[0]) {
							myErrorText = error;
							}
						else if( connected[0] != null) {
							try {
								connected[0].close();
								}
							catch( SQLException e) {}
							}
						over[0] = true;
						lock.notify();
						}
					}
				};
			boolean timedOut;
			// The thread starts while this lock is held, so it cannot notify before the wait
			// begins and its signal is not lost.
			synchronized( lock) {
				try {
					connectionThread.start();
					// Waits at most 20 seconds.
					lock.wait( 20000);
					}
				catch( InterruptedException e) {
					}
				// The wait can also end by interrupt or an early wakeup, so only over[0] tells
				// whether the thread finished.
				timedOut = !over[0];
				// Marks the wait as ended, so a thread finishing later closes its connection
				// instead of handing it over.
				over[0] = true;
				myConnection = timedOut ? null : connected[0];
				}
			if( myErrorText != null) {
				throw new SQLException( myErrorText);
				}
			// On a timeout the thread keeps trying and closes what it gets; the caller is told.
			if( timedOut) {
				throw new SQLException( "The database did not answer within 20 seconds");
				}
			// Null when the driver gives no connection for the URL; then the method returns null
			// without an error.
			if ( myConnection != null) {
				myConnection.setAutoCommit( true);
				// getMetaData returns only this cached value.
				myMetaData = myConnection.getMetaData();
				}
			}
	    catch( SQLException e) {
			myConnection = null;
			throw e;
			}
	    catch( Exception e) {
			// Other failures are printed and the method returns null instead of throwing.
			myConnection = null;
			e.printStackTrace();
			}
		}
    return myConnection;
    }
/**
 * Return database name.
 */
public String getDatabaseName() {
	return getConfigProperty( "database");
	}
public RdbType getDefaultRdbType() {
	// "defaulttype" names a type identifier such as "12a"; if no such type exists a dummy type is
	// returned, so the result is never null.
	RdbType rdbType = getTypeByIdentifier( getConfigProperty( "defaulttype"));
	if( rdbType == null) {
		rdbType = new RdbTypeDummy();
		}
	return rdbType;
	}
public Driver getDriver() {
	try {
		// Create an array of URL's to search driver in.
		Vector vector = new Vector();
		// Entries are split by the platform path separator, each gets IDE macros expanded and
		// becomes a canonical file URL; an entry that fails is skipped.
		StringTokenizer st = new StringTokenizer( getDriverClassPath(), File.pathSeparator);
		while( st.hasMoreTokens()) {
			try {
				String path = st.nextToken();
				path = IdeAccess.getIdeManager().expandMacros( null, path);
				File fl = new File( path);
				vector.addElement( fl.getCanonicalFile().toURL());
				}
			catch( Exception e) {}
			}
		URL[] urls = (URL[])vector.toArray( new URL[vector.size()]);
		ClassLoader cl = null;
		if ( urls.length == 0) {
			// With no class path the driver must be visible to the system class loader.
			cl = ClassLoader.getSystemClassLoader();
			}
		else {
			cl = new URLClassLoader( urls, null); // no system class loader as parent
			}
		// Load and instantiate the driver class.
		Driver driver = (Driver)cl.loadClass( getDriverName()).newInstance();
		// Remember created instances for later use
		myDriversHashtable.put( driver.getClass().getName(), driver);
		return driver;
		}
	catch( Exception ex) {
		// If an exception on search occurs, just try to use already loaded driver. 
		return (Driver)myDriversHashtable.get( getDriverName());
		}
	}
public String getDriverClassPath() {
	return getConfigProperty( "classpath");
	}
public String getDriverName() {
	// A name from setDriverName wins over the config.
	if ( myDriverName != null) {
		return myDriverName;
		}
	String driver = getConfigProperty( "driver");
	// Without a "driver" setting the JVM vendor decides: "driver.ms" for a vendor starting with
	// "microsoft", otherwise "driver.sun".
	if ( driver.length() == 0) {
	    if( System.getProperty( "java.vendor").toLowerCase().startsWith( "microsoft")) {
	    	driver = getConfigProperty( "driver.ms");
	    	}
	    else {
	    	driver = getConfigProperty( "driver.sun");
	    	}
		}
	return driver;
	}
/**
 * Use default exporter
 * @return com.cyrenia.modules.dbmodeling.database.exporter.RdbExporter
 */
protected RdbExporter getExporter() {
    return new RdbExporterDefault( this);
    }
public String getHostName() {
	// Null when "host.disabled" is "true"; getPort follows the same rule with "port.disabled".
	if( "true".equals( getConfigProperty( "host.disabled"))) {
		return null;
		}
	return getConfigProperty( "host");
	}
/**
 * Use default importer
 * @return com.cyrenia.modules.dbmodeling.database.importer.RdbImporter
 */
protected RdbImporter getImporter() {
	// The "foreignkeys" setting is passed through to the importer.
	return new RdbImporterDefault( this, getConfigProperty( "foreignkeys"));
	}
/**
 * Return meta data for this connection.
 * @return DatabaseMetaData
 */
public DatabaseMetaData getMetaData() {
	return myMetaData;
	}
public String getPassword() {
	// A password from setPassword is held only in this object and overrides the config.
	if ( myPassword != null) {
		return myPassword;
		}
	return getConfigProperty( "password");
	}
public String getPort() {
	if( "true".equals( getConfigProperty( "port.disabled"))) {
		return null;
		}
	return getConfigProperty( "port");
	}
/**
 * Return prefix
 */
public String getPrefix() {
	return getConfigProperty( "prefix");
	}
/**
 * Return schema name
 */
public String getSchemaName() {
	// Null until setSchemaName; then runDDL skips schema substitution and tableNames does not
	// narrow by schema.
	return mySchemaName;
	}
public String getServerInternalName() {
	return myInternalName;
	}
public String getServerName() {
	return getConfigProperty( "name");
	}
private RdbType getTypeByIdentifier( String identifier) {
	return (RdbType)myTypesHashtable.get( identifier);
	}
/**
 * Return final URL for this server
 */
public String getURL() {
	String url = getURLPattern();
	url = replacePattern( url, "%prefix%", getPrefix());
	url = replacePattern( url, "%port%", getPort());
	url = replacePattern( url, "%host%", getHostName());
	url = replacePattern( url, "%database%", getDatabaseName());
	return url;
	}
/**
 * Return URL pattern for this server
 */
public String getURLPattern() {
	if ( myURLPattern != null) {
		return myURLPattern;
		}
	return getConfigProperty( "urlpattern");
	}
public String getUserName() {
	return getConfigProperty( "username");
	}
public synchronized RdbModel importModel() {
	// A new importer is made for each import.
	RdbImporter importer = getImporter();
	return importer.importModel();
	}
public Enumeration rdbTypes() {
	// Values only, in hash table order; the identifiers are not exposed.
	return myTypesHashtable.elements();
	}
/**
 * Creates new string via replacing the pattern occurence in the original string to the value. 
 * @return java.lang.String
 * @param original java.lang.String
 * @param pattern java.lang.String
 * @param value java.lang.String
 */
private String replacePattern(String original, String pattern, String value) {
	// Replaces the leftmost occurrence and searches again from the start until none is left.
	for( ;;) {
		int index = original.indexOf( pattern);
		if ( index == -1) {
			return original;
			}
		original = original.substring( 0, index) + value + original.substring( index + pattern.length());
		}
	}
public synchronized void runDDL( String ddl) throws SQLException {
    // Each %SCHEMA_NAME% is replaced only when a schema was set; otherwise the text stays as
    // given.
    if ( getSchemaName() != null) {
	    for( ;;) {
	        int index = ddl.indexOf( "%SCHEMA_NAME%");
	        if ( index == -1) {
	            break;
	            }
	        ddl = ddl.substring( 0, index) + getSchemaName() + ddl.substring( index + "%SCHEMA_NAME%".length());
		    }
		}
    // Commands are separated by empty lines
    Vector vector = new Vector();
    for( ;;) {
        ddl = ddl.trim();
        int index = ddl.indexOf( "\n\n");
        if ( index > -1) {
            vector.addElement( ddl.substring( 0, index));
            // Keeps one newline of the pair, which the trim at the loop top removes: for "A\n\nB"
            // the index is 1, "A" is stored and the rest "\nB" becomes "B".
            ddl = ddl.substring( index + 1);
            }
        else {
            break;
            }
        }
        
    // The text after the last blank line, or the whole text if there is none, is added as the last
    // command.
    vector.addElement( ddl);
    runDDL( vector.elements());
    }
private synchronized void runDDL(Enumeration commands) throws SQLException {
    // Goes through getConnection, so the first call opens the connection; all commands share one
    // statement.
    Statement statement = getConnection().createStatement();
    while( commands.hasMoreElements()) {
        String exec = (String)commands.nextElement();
		try {
            // With auto-commit on, commands before a failing one stay applied; the first failure
            // stops the run and its message is prefixed with the command text.
            statement.execute( exec);
            }
        catch( SQLException e) {
        	throw new SQLException( exec + "\n" + e.getMessage());
            }
		}
    }
public synchronized Enumeration schemaNames() {
	// Disabled schemas give an empty result without asking the database.
	if( "true".equals( getConfigProperty( "schema.disabled"))) {
		return EmptyEnumeration.getInstance();
		}
	// Needs metadata from an open connection; without it, or on an SQL error, the result is empty.
	if ( getMetaData() != null) {
		try {
			ResultSet resultSet = getMetaData().getSchemas();
			Vector names = new Vector();
			try {
			while( resultSet.next()) {
				names.addElement( resultSet.getString( "TABLE_SCHEM"));
				}
			} finally {
				resultSet.close();
				}
			return names.elements();
			}
		catch( SQLException e) {}
		}
	return EmptyEnumeration.getInstance();
	}
public void setAllowedTableNames(Enumeration names) {
    myAllowedNamesVector.removeAllElements();
    while( names.hasMoreElements()) {
        myAllowedNamesVector.addElement( names.nextElement());
        }
    }
private void setConfigProperty( String name, String value) {
	IdeConfigManager configmanager = IdeConfigManagerAccess.getConfigManager();
	// Writes into the "$project" config under the same key scheme getConfigProperty reads.
	IProperties projectConfig = (IProperties)configmanager.getConfig( "$project");
	projectConfig.putProperty( "dbmodeling.server." + getServerInternalName() + "." + name, value);
	}
/**
 * Set database name. 
 */
public void setDatabaseName( String databaseName) {
	setConfigProperty( "database", databaseName);
	}
public void setDriverClassPath(String driverClassPath) {
	setConfigProperty( "classpath", driverClassPath);
	}
public void setDriverName(String driverName) {
	// Driver name, URL pattern and password live only in this object; the other setters write to
	// the project config.
	myDriverName = driverName;
	}
public void setHostName( String hostName) {
	setConfigProperty( "host", hostName);
	}
public void setPassword(String password) {
	myPassword = password;
	}
public void setPort(String port) {
	setConfigProperty( "port", port);
	}
/**
 * Set prefix.
 */
public void setPrefix(String prefix) {
	setConfigProperty( "prefix", prefix);
	}
/**
 * Set schema name, unless schemas are disabled for this server.
 */
public void setSchemaName( String schemaName) {
	// When "schema.disabled" is "true" the call is ignored and the schema stays as it was.
	if( !"true".equals( getConfigProperty( "schema.disabled"))) {
        mySchemaName = schemaName;
		}
	}
public void setURLPattern(String urlPattern) {
	myURLPattern = urlPattern;
	}
public void setUserName(String userName) {
	setConfigProperty( "username", userName);
	}
public Enumeration supportedLogicalTypeNames() {
	Vector vector = new Vector();
	for( Enumeration e = RdbTypeUtil.javaSQLTypeNames(); e.hasMoreElements();) {
		String type = (String)e.nextElement();
		// A logical type counts only when its "logical.<type>.enabled" setting is exactly "true".
		if( Boolean.TRUE.toString().equals( getConfigProperty( "logical." + type + ".enabled"))) {
			vector.addElement( type);
			}
		}
	return vector.elements();
	}
/**
 * Return all table names
 * @return Enumeration 
 */
public Enumeration tableNames() {
	Vector vector = new Vector();
	// Without metadata from getConnection the result is empty.
	if ( myMetaData != null) {
		try {
			// Lists objects of kind TABLE with any name in the current schema; errors are printed
			// and the names read so far are returned.
			ResultSet resultSet = getMetaData().getTables( null, getSchemaName(), "%", new String[] {"TABLE"});
			try {
			while( resultSet.next()) {
				vector.addElement( resultSet.getString( "TABLE_NAME"));
				}
			} finally {
				resultSet.close();
				}
	        }
		catch( Exception e) {
			e.printStackTrace();
			}
		}
	return vector.elements();
	}
}
