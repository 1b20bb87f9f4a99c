/*
 * Provides the database page of the import wizard. It reuses the connection fields of
 * WizardDatabasePanel and adds checks on the selected server before Next is allowed.
 */
package com.cyrenia.modules.dbmodeling.wizard;

import com.cyrenia.modules.dbmodeling.database.RdbServer;
import com.cyrenia.modules.dbmodeling.database.RdbServerManager;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.sql.Driver;

public class ImportWizardDatabasePanel extends WizardDatabasePanel {

    ImportWizardDatabasePanel(AbstractWizard wizard) {
        super(wizard);
        addComponents();
        addListeners();
    }

    /**
     * Resets the shared constraints to the first cell with 25-pixel top and left margins, lets the
     * inherited fields lay themselves out, then pads the rest.
     */
    protected void addComponents() {
        myConstraints.anchor = GridBagConstraints.WEST;
        myConstraints.fill = GridBagConstraints.HORIZONTAL;
        myConstraints.weighty = 0;
        myConstraints.weightx = 0;
        myConstraints.gridx = 0;
        myConstraints.gridy = 0;
        myConstraints.gridheight = 1;
        myConstraints.gridwidth = 1;
        myConstraints.insets = new Insets(25, 25, 4, 15);
        super.addComponents();
        addPadding();
    }

    /**
     * Checks, in order, that a server is selected, that any port is a number from 0 to 65535, and
     * that the server's driver accepts its URL; a null port skips the port check. The port is
     * trimmed and parsed as a long, so " 8080 " passes, "70000" and "99999999999" fail the range
     * test, and "abc" fails as non-numeric.
     */
    boolean allowNext() {
        RdbServer server = RdbServerManager.getManager().getCurrentServer();
        if (server == null) {
            setErrorMessage("No selected server");
            return false;
        } else {
            if (server.getPort() != null) {
                try {
                    long port = Long.parseLong(server.getPort().trim());
                    if ((port < 0) || (port > 65535)) {
                        setErrorMessage("Port value should be between 0 and 65535");
                        return false;
                    }
                } catch (NumberFormatException e) {
                    setErrorMessage("Value of field \"Port\" should be numeric");
                    return false;
                }
            }
            if(server.checkJVM()) {
                try {
                    Driver driver = server.getDriver();
                    if(driver.acceptsURL(server.getURL())) {
                        return true;
                    } else {
                        setErrorMessage("URL is not accepted by driver");
                        return false;
                    }
                } catch (Exception e) {
                    setErrorMessage("Driver class not found");
                    return false;
                }
            } else {
                // When checkJVM fails, the message is set but true is returned, so Next stays
                // allowed.
                setErrorMessage("Incompatible JVM version. Please, use 1.2 instead.");
                return true;
            }
        }
    }

}
