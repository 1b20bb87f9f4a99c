/*
 * Holds the driver, URL, user, password and database for a connection, together with the
 * DataTableConnection attached to them. equals compares only those five strings, never the
 * attached connection.
 */
package com.klg.jclass.datasource.jdbc;

import com.klg.jclass.datasource.beans.NodeProperties;

import java.io.Serializable;

class ConnectionInfo implements Serializable {
    String driver;
    String url;
    String user;
    String password;
    String database;
    /**
     * The constructors do not set this, so it stays null until setConnection is called.
     */
    DataTableConnection connection;

    ConnectionInfo(NodeProperties nodeProperties) {
	this(nodeProperties.getDriver(), nodeProperties.getURL(), nodeProperties.getUser(), nodeProperties.getPassword(), nodeProperties.getDatabase());
    }

    ConnectionInfo(String driver, String url, String user, String password, String database) {
        this.driver = driver;
        this.url = url;
        this.user = user;
        this.password = password;
	this.database = database;
    }

    public boolean equals(Object obj) {
        ConnectionInfo conInfo = (ConnectionInfo) obj;
        return isSameString(this.driver, conInfo.driver)
            && isSameString(this.url, conInfo.url)
            && isSameString(this.user, conInfo.user)
            && isSameString(this.password, conInfo.password)
            && isSameString(this.database, conInfo.database);
    }

    DataTableConnection getConnection() {
        return connection;
    }

    /**
     * Two nulls count as equal. A null and a non-null string are not equal.
     */
    boolean isSameString(String s1, String s2) {
        return s1 == null && s2 == null || (s1 != null && s2 != null && s1.equals(s2));
    }

    void setConnection(DataTableConnection connection) {
        this.connection = connection;
    }
}
