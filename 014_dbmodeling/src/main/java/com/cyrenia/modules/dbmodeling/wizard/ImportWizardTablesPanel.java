/*
 * Wizard page that picks which tables of the current RdbServer to import, with an optional schema
 * choice first. update fills the schema box and the table lists from the server. Choosing a schema
 * sets it on the server and reloads the tables, which clears any picks. Tables are moved in a
 * TwoLists whose right-hand column is the import set. Next hands that set to the server, Previous
 * closes the server's connection, and Finish is never allowed here.
 */
package com.cyrenia.modules.dbmodeling.wizard;

import com.cyrenia.modules.dbmodeling.database.RdbServer;
import com.cyrenia.modules.dbmodeling.database.RdbServerManager;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;

public class ImportWizardTablesPanel extends WizardPanel {
    /**
     * myTwoLists is a field initializer, so it exists before this body runs. init then starts both
     * lists empty until update loads tables.
     */
    ImportWizardTablesPanel(AbstractWizard wizard) {
        super(wizard);
        addComponents();
        addListeners();
        myTwoLists.setColumnNames("Tables", "Import");
        init();
    }

    private TwoLists myTwoLists = new TwoLists(this);
    private JLabel mySchemaNameLabel = new JLabel("Schema name:");
    private JComboBox mySchemaNameComboBox = new JComboBox();

    /**
     * Row 0 holds the schema label and a box spanning three columns, row 1 holds the TwoLists
     * panel across all four columns, and row 2 holds the padding.
     */
    private void addComponents() {
        myConstraints.anchor = GridBagConstraints.WEST;
        myConstraints.fill = GridBagConstraints.HORIZONTAL;
        myConstraints.weighty = 0.0;
        myConstraints.weightx = 0.0;
        myConstraints.gridx = 0;
        myConstraints.gridy = 0;
        myConstraints.gridheight = 1;
        myConstraints.gridwidth = 1;
        myConstraints.insets = new Insets(25, 25, 4, 15);
        add(mySchemaNameLabel, myConstraints);
        myConstraints.gridx = 1;
        myConstraints.gridwidth = 3;
        myConstraints.weightx = 1.0;
        myConstraints.insets.left = 0;
        myConstraints.insets.right = 25;
        add(mySchemaNameComboBox, myConstraints);
        myConstraints.gridy = 1;
        myConstraints.gridx = 0;
        myConstraints.gridwidth = 4;
        myConstraints.weightx = 1.0;
        myConstraints.insets.left = 25;
        add(myTwoLists.getPanel(), myConstraints);
        myConstraints.gridy = 2;
        addPadding();
    }

    private void addListeners() {
        mySchemaNameComboBox.addItemListener(new ItemListener() {
            // Runs on every item event, deselection included. With a current server, it stores the
            // selected schema (null when the box is empty) and reloads the table lists, which
            // drops any tables already moved to Import.
            public void itemStateChanged(ItemEvent e) {
                String schema = (String)mySchemaNameComboBox.getSelectedItem();
                RdbServer server = RdbServerManager.getManager().getCurrentServer();

                if (server != null) {
                    server.setSchemaName(schema);
                    updateTableLists();
                }
            }
        });
    }

    boolean allowFinish() {
        return false;
    }

    boolean allowNext() {
        // selectedTables returns a new enumeration on each call, so testing it here consumes
        // nothing that next later needs.
        if (!selectedTables().hasMoreElements()) {
            setErrorMessage("At least 1 table shoud be selected for import");
            return false;
        }

        return true;
    }

    boolean finish() {
        return true;
    }

    void init() {
        myTwoLists.setSelectedVector(new Vector());
        myTwoLists.setNonSelectedVector(new Vector());
    }

    /**
     * Needs a current server, as there is no null check here. The enumeration handed over is
     * backed by the selected vector inside TwoLists.
     */
    boolean next() {
        RdbServerManager manager = RdbServerManager.getManager();
        RdbServer server = manager.getCurrentServer();

        server.setAllowedTableNames(selectedTables());
        return true;
    }

    /**
     * Going back from this page closes the current server's connection; this also needs a current
     * server.
     */
    void previous() {
        RdbServerManager manager = RdbServerManager.getManager();
        RdbServer server = manager.getCurrentServer();

        server.closeConnection();
    }

    Enumeration selectedTables() {
        return myTwoLists.selected();
    }

    /**
     * Schemas are loaded first so the schema selection is in place before the tables are read.
     */
    void update() {
        updateSchemaList();
        updateTableLists();
    }

    private void updateSchemaList() {
        RdbServer server = RdbServerManager.getManager().getCurrentServer();

        if (server != null) {
            Enumeration schemas = server.schemaNames();

            if (schemas.hasMoreElements()) {
                // Read before refilling, since refilling fires the listener and resets the schema.
                String schema = server.getSchemaName();
                mySchemaNameComboBox.removeAllItems();
                while (schemas.hasMoreElements()) {
                    mySchemaNameComboBox.addItem(schemas.nextElement());
                }
                if (schema != null) {
                    mySchemaNameComboBox.setSelectedItem(schema);
                }
                mySchemaNameLabel.setVisible(true);
                mySchemaNameComboBox.setVisible(true);
            }
            else {
                // With no schemas, both controls are hidden rather than left showing an empty box.
                mySchemaNameLabel.setVisible(false);
                mySchemaNameComboBox.setVisible(false);
            }
        }
    }

    private void updateTableLists() {
        // With no current server, both lists end up empty. The left list is set before the right
        // is cleared, and each setter refreshes the JLists and re-runs the page check.
        Vector v = new Vector();
        RdbServer server = RdbServerManager.getManager().getCurrentServer();

        if (server != null) {
            Enumeration tables = server.tableNames();

            while (tables.hasMoreElements()) {
                v.addElement(tables.nextElement());
            }
        }
        myTwoLists.setNonSelectedVector(v);
        myTwoLists.setSelectedVector(new Vector());
    }
}
