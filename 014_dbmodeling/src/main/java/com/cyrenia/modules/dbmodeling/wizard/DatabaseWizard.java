/*
 * Adds database handling to the wizard: cancelling also closes the current server's connection, if
 * a server is set, and the wizard will not start without an open project.
 */
package com.cyrenia.modules.dbmodeling.wizard;

import com.cyrenia.modules.dbmodeling.database.RdbServer;
import com.cyrenia.modules.dbmodeling.database.RdbServerManager;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.ide.project.IdeProjectManagerAccess;

public abstract class DatabaseWizard extends AbstractWizard {

    protected DatabaseWizard(String wizardName) {
        super(wizardName);
    }

    protected void cancel() {
        RdbServer server = RdbServerManager.getManager().getCurrentServer();
        if (server != null) {
            server.closeConnection();
        }
        close();
    }

    protected boolean run() {
        // Without an active project, a message is printed and false is returned, as if the wizard
        // had not been finished.
        if (IdeProjectManagerAccess.getProjectManager().getActiveProject() == null) {
            IdeMessageManagerAccess.printMessage(259, "No open project.");
            return false;
        }
        return super.run();
    }
}
