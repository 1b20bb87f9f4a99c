/*
 * Creates three small tables in an in-memory H2 database and gives the panel a statement joining
 * DEPT to EMP and to ROOM. It selects the D-E join the way a click on its line would, then fires
 * the DeleteJoin action and checks the SQL the panel shows.
 */
package com.klg.jclass.datasource.customizer;

import static org.junit.Assert.*;

import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import com.klg.jclass.datasource.beans.NodeProperties;

import org.junit.Test;

/** The data customizer's SQL builder on a small database: tables, join lines and their SQL. */
public class SqlBuilderPanelTest {

    @Test
    public void deleteJoinKeepsTheOtherJoins() throws Exception {
        // Without DB_CLOSE_DELAY the database lives only while this connection is open, so it is
        // closed in finally once the panel has read it.
        Connection c = DriverManager.getConnection("jdbc:h2:mem:sqlbuilder");
        try {
            Statement s = c.createStatement();
            s.execute("CREATE TABLE DEPT (ID INT PRIMARY KEY)");
            s.execute("CREATE TABLE EMP (ID INT PRIMARY KEY, DEPT INT)");
            s.execute("CREATE TABLE ROOM (ID INT PRIMARY KEY, DEPT INT)");
            NodeProperties node = new NodeProperties();
            node.setStatement("SELECT * FROM PUBLIC.DEPT D, PUBLIC.EMP E, PUBLIC.ROOM R"
                    + " WHERE D.ID = E.DEPT AND D.ID = R.DEPT");
            SqlBuilderPanel panel = new SqlBuilderPanel(c);
            panel.init(node);
            // Each equality between two tables becomes one join line, so two conditions give two.
            assertEquals(2, panel.joinViews.size());
            // the user picks the D-E join line and chooses Delete Join
            for (int i = 0; i < panel.joinViews.size(); i++) {
                JoinView jv = (JoinView) panel.joinViews.elementAt(i);
                // Setting the field directly stands in for the mouse selection.
                if (jv.child.getAlias().equals("E"))
                    panel.selectedJoinView = jv;
            }
            panel.actionPerformed(new ActionEvent(panel, 0, "DeleteJoin"));
            String sql = panel.sqlStatement.getText();
            assertFalse(sql, sql.indexOf("D.ID = E.DEPT") > -1);
            // The D-R condition must stay after the other join is deleted.
            assertTrue(sql, sql.indexOf("D.ID = R.DEPT") > -1);
        } finally {
            c.close();
        }
    }
}
