package com.klg.jclass.datasource.jdbc;

import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.util.JCDebug;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/**
 * A DataTableConnection is encapsulation of a JDBC connection.
 */
public class DataTableConnection implements Serializable {

    final static long serialVersionUID = 5569509834849517005L;
    
    /**
     * Transient, so after deserialization the connection is null until reconnect() is called.
     */
    protected transient Connection connection;
    /**
     * Mirrors the last value passed to setAutoCommit and starts true, the JDBC default for new
     * connections. getAutoCommit returns this flag rather than asking the connection.
     */
    protected boolean autoCommitFlag = true;

    private String url;
    private String login;
    // Kept in memory for reconnect() only, and never written when this is serialized.
    private transient String password;
    private String driver;
    private Properties properties;

    public DataTableConnection() 
    {
    }

    /**
     * This method can be called directly by the user to create a database connection
     * outside of the JClassDataModel.
     * @param driver The JDBC driver.
     * @param url The JDBC url.
     * @param login The login name.
     * @param password The password.
     * @param catalog The catalog.
     */
    public DataTableConnection(String driver, String url, String login, 
                               String password, String catalog) throws DataModelException
    {
        // The driver is loaded first so DriverManager can find it for the URL.
        loadDriver(driver);
        connect(url, login, password, catalog);
    }

    /**
     * This method is intended to be called directly by the user.
     */
    public void connect(String url, String login, String password) throws DataModelException {
	JCDebug.println("Connecting to URL= " + url + " Login= " + login);
	try {
	    connection = DriverManager.getConnection(url, login, password);
	    // Settings are recorded only after a successful connect, so reconnect() reuses the last
	    // settings that worked. The password is kept in memory for that purpose.
	    this.url = url;
	    this.login = login;
	    this.password = password;
	} catch (Exception e) {
	    throw new DataModelException(107, e);
	}
	
    }
    
    public void connect(String url, String login, String password, String catalog) throws DataModelException
    {
	// append catalog name
	if (catalog != null && !catalog.equals("")) {
	    url = url+"/";
	    url = url+catalog;
	}
	connect(url, login, password);
    }

    /**
     * This method is intended to be called directly by the user.
     */
    public void connect(String url, Properties info) throws DataModelException
    {
	try {
	    connection = DriverManager.getConnection(url, info);
	    this.url = url;
	    // Once properties are set, reconnect() always uses this form.
	    properties = info;
	} catch (Exception e) {
	    throw new DataModelException(107, e);
	}	
    }

    /**
     * This method is intended to be called directly by the user.
     */
    public void disconnect()
    {
	try {
	    // Close failures are printed, not thrown.
	    connection.close();    
	} catch(Exception e) {
	    System.out.println(e.toString());
	}
    }

    public boolean getAutoCommit() throws SQLException
    {
	return autoCommitFlag;
    }

    /**
     * This method can be called directly by the user to obtain the connection.
     */
    public Connection getConnection() 
    {
	return connection;
    }

    /**
     * This method is intended to be called directly by the user.
     */
    public void loadDriver(String driver)  throws DataModelException
    {
	try {
	    Class.forName(driver).newInstance();
	    this.driver = driver;
	} catch(Exception e) {
	    throw new DataModelException(107, e);
	}
    }

    /**
     * Reconnects using the last connection settings.
     */
    public void reconnect() throws DataModelException {
	if (properties != null) {
	    connect(url, properties);
	} else {
	    connect(url, login, password);
	}
	if (!autoCommitFlag) {
	    try {
		connection.setAutoCommit(false);
	    } catch (SQLException e) {
		throw new DataModelException(107, e);
	    }
	}
    }

    /**
     * This method is intended to be called directly by the user.
     */
    public void setAutoCommit(boolean autoCommit) throws SQLException 
    {
	// The connection is only called on a change, so the flag stays accurate only if auto-commit is
	// never changed on the Connection directly.
	if (autoCommitFlag != autoCommit) {
	    connection.setAutoCommit(autoCommit);
	    autoCommitFlag = autoCommit;
	}
    }
}
