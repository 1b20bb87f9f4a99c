/*
 * The first test works against an in-memory H2 database. It gives the page a node whose statement
 * joins two tables with an equality and a comparison, then checks that the Modify button writes
 * the statement back with its WHERE conditions whole. The second test serializes a connection that
 * holds a password and searches the bytes for it.
 */
package com.klg.jclass.datasource.customizer;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.sql.Connection;
import java.sql.DriverManager;

import com.klg.jclass.datasource.beans.NodeProperties;
import com.klg.jclass.datasource.jdbc.DataTableConnection;

import org.junit.Test;

/**
 * The JDBC page of the data source customizer: a node's statement shown and set again; a
 * connection saved without its password.
 */
public class JDBCPageTest {

    @Test
    public void setKeepsTheStatementsConditions() throws Exception {
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive after connections close, so the
        // tables made here are visible to the page's own connection.
        String url = "jdbc:h2:mem:jdbcpage;DB_CLOSE_DELAY=-1";
        Connection c = DriverManager.getConnection(url, "sa", "");
        c.createStatement().execute("CREATE TABLE DEPT(ID INT PRIMARY KEY, BUDGET INT)");
        c.createStatement().execute("CREATE TABLE EMP(ID INT PRIMARY KEY, DEPT INT, SAL INT)");
        NodeProperties node = new NodeProperties(1, null, "Emp", "EmpModel");
        node.setDriver("org.h2.Driver");
        node.setURL(url);
        node.setUser("sa");
        node.setPassword("");
        node.setStatement("SELECT E.ID FROM EMP E, DEPT D WHERE E.DEPT = D.ID AND E.SAL <= D.BUDGET");
        JDBCPage page = new JDBCPage();
        page.init(node);
        // doClick(0) presses the button without the visual hold time.
        page.btnModify.doClick(0);
        // Only the end is compared, so the part before WHERE may be rebuilt; the <= comparison
        // must survive.
        assertTrue(node.getStatement(), node.getStatement().endsWith("WHERE E.DEPT = D.ID AND E.SAL <= D.BUDGET"));
    }

    @Test
    public void aSavedConnectionHoldsNoPassword() throws Exception {
        DataTableConnection c = new DataTableConnection("org.h2.Driver", "jdbc:h2:mem:saved", "sa", "s3cret", null);
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(saved);
        out.writeObject(c);
        out.close();
        c.disconnect();
        // ISO-8859-1 turns each byte into one char, so a plain text search of the serialized bytes
        // would find the ASCII password if it were written.
        assertTrue(new String(saved.toByteArray(), "ISO-8859-1").indexOf("s3cret") < 0);
    }
}
