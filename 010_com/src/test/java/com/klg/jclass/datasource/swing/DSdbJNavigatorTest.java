/*
 * One JDBCBinding over EMP is shared by the navigator, a text field, a combo box and a list. The
 * test moves with the navigator buttons and edits through the text field, then checks that the
 * other controls follow the binding's current row after an edit and after a delete. The exception
 * handler is replaced so that any reported error fails the test instead of opening a dialog.
 */
package com.klg.jclass.datasource.swing;

import static org.junit.Assert.*;

import java.awt.Component;
import java.beans.Beans;
import java.sql.Connection;
import java.sql.DriverManager;

import com.klg.jclass.datasource.MetaDataModel;
import com.klg.jclass.datasource.jdbc.DataTableConnection;
import com.klg.jclass.datasource.jdbc.JDBCBinding;
import com.klg.jclass.datasource.util.ExceptionManager;

import org.junit.Test;

/** A form over one table: navigator, text field, combo box and list bound to the same rows. */
public class DSdbJNavigatorTest {

    @Test
    public void editAndDeleteKeepTheFormOnTheCurrentRow() throws Exception {
        ExceptionManager.setHandler(new ExceptionManager() {
            public void showException(Component client, String summary, String details) {
                fail(details);    // instead of a modal error dialog
            }
        });
        String url = "jdbc:h2:mem:navigator;DB_CLOSE_DELAY=-1";
        // DB_CLOSE_DELAY=-1 keeps the in-memory table alive for the binding's own connection.
        Connection c = DriverManager.getConnection(url, "sa", "");
        c.createStatement().execute("CREATE TABLE EMP(ID INT PRIMARY KEY, NAME VARCHAR(20))");
        c.createStatement().execute("INSERT INTO EMP VALUES (1, 'a'), (2, 'b'), (3, 'c')");
        JDBCBinding binding = new JDBCBinding(new DataTableConnection("org.h2.Driver", url, "sa", "", null),
                "SELECT ID, NAME FROM EMP");
        // With manual commits the edit stays pending, which the row label marks.
        binding.getMetaDataModel().setCommitPolicy(MetaDataModel.COMMIT_MANUALLY);
        DSdbJNavigator nav = new DSdbJNavigator();
        nav.setDataBinding(binding, true);
        DSdbJTextField name = new DSdbJTextField(binding, "NAME");
        DSdbJComboBox names = new DSdbJComboBox(binding, "NAME");
        DSdbJList list = new DSdbJList(binding, "NAME");

        // Moves from row 0 to row 1, whose name is "b".
        nav.next.doClick(0);
        name.setText("bb");
        // focusLost pushes the typed text into the binding, as leaving the field would.
        name.focusLost(null);
        assertEquals(1, binding.getCurrentRowIndex());
        assertEquals("bb", names.getSelectedItem());
        assertEquals(1, list.getSelectedIndex());
        nav.previous.doClick(0);
        nav.next.doClick(0);
        // After moving away and back, the label still shows row 2 of 3 with the pending-change
        // mark.
        assertTrue(nav.rowLabel, nav.rowLabel.endsWith("2* of 3"));

        nav.delete.doClick(0);
        // Two of the three rows remain, and the combo and list selections match the binding's new
        // current row.
        assertEquals(2, names.getItemCount());
        assertEquals(binding.getCurrentRowIndex(), names.getSelectedIndex());
        assertEquals(2, list.getModel().getSize());
        assertEquals(binding.getCurrentRowIndex(), list.getSelectedIndex());
    }

    @Test
    public void aBindingSetAtDesignTimeWithoutDataIsSavedAsItWasSet() {
        // The design-time flag is global to the JVM, so it is reset in finally.
        Beans.setDesignTime(true);
        try {
            DSdbJTextField name = new DSdbJTextField();
            name.setDataBinding("Offline:Emp|NAME");
            // Setting back the value the getter returns must not change it, even with no data
            // source to resolve.
            name.setDataBinding(name.getDataBinding());
            assertEquals("Offline:Emp|NAME", name.getDataBinding());
        } finally {
            Beans.setDesignTime(false);
        }
    }
}
