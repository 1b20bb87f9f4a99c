/*
 * Defines what the module needs from a database server: connection settings read and changed
 * through getters and setters, a JDBC connection with its metadata, the server's catalog of column
 * types, model import, DDL export and DDL execution.
 */
package com.cyrenia.modules.dbmodeling.database;

import com.cyrenia.modules.dbmodeling.rdb.RdbModel;
import com.cyrenia.modules.dbmodeling.rdb.type.RdbType;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.SQLException;
import java.util.Enumeration;

public interface RdbServer {

public boolean allowSymbol(char symbol);

public boolean checkJVM();

public void closeConnection();

/**
 * Returns the server's types that match a JDBC type, given by name here or by numeric code in the
 * next method.
 */
public Enumeration compatibleRdbTypes(String s );

public Enumeration compatibleRdbTypes(short s );

public Enumeration exportModelToDDL(RdbModel s );

public Enumeration getAllowedTableNames();

public Connection getConnection() throws SQLException;

public String getDatabaseName();

public RdbType getDefaultRdbType();

public Driver getDriver();

public String getDriverClassPath();

public String getDriverName();

public String getHostName();

public DatabaseMetaData getMetaData();

public String getPassword();

public String getPort();

public String getPrefix();

public String getSchemaName();

public String getServerInternalName();

public String getServerName();

public String getURL();

public String getURLPattern();

public String getUserName();

public RdbModel importModel();

public Enumeration rdbTypes();

/**
 * Runs DDL text over the server's connection; a failing command surfaces as SQLException.
 */
public void runDDL(String ddl) throws SQLException;

public Enumeration schemaNames();

/**
 * Replaces the whole list of allowed table names with the given ones.
 */
public void setAllowedTableNames(Enumeration s );

public void setDatabaseName(String s );

public void setDriverClassPath(String s );

public void setDriverName(String s );

public void setHostName(String s );

public void setPassword(String s );

public void setPort(String s );

public void setPrefix(String s );

public void setSchemaName(String s );

public void setURLPattern(String s );

public void setUserName(String s );

public Enumeration tableNames();

}
