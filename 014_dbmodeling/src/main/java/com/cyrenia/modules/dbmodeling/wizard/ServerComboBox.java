/*
 * Combo box of the servers known to RdbServerManager, each shown by its display name but keyed by
 * its internal name through Pair. init reloads the items and selects the manager's current server.
 * getSelectedServer maps the selected entry back to a server by its internal name.
 */
package com.cyrenia.modules.dbmodeling.wizard;

import com.cyrenia.modules.dbmodeling.database.RdbServer;
import com.cyrenia.modules.dbmodeling.database.RdbServerManager;

import java.util.Enumeration;

import javax.swing.JComboBox;

public class ServerComboBox extends JComboBox {
    /**
     * Needs a selected Pair; an empty box gives null from getSelectedItem.
     */
    RdbServer getSelectedServer() {
        String                  serverName = ((Pair) getSelectedItem()).getInternalName();
        RdbServerManager manager = RdbServerManager.getManager();

        return manager.getServerByName(serverName);
    }

    void init() {
        removeAllItems();

        RdbServerManager manager         = RdbServerManager.getManager();
        Enumeration             serverNames     = manager.serverNames();

        while (serverNames.hasMoreElements()) {
            String    internalName = (String) serverNames.nextElement();
            RdbServer server       = manager.getServerByName(internalName);
            String    name         = server.getServerName();

            addItem(new Pair(internalName, name));
        }

        select(manager.getCurrentServer());
    }

    void select(RdbServer server) {
        if (null == server) {
            return;
        }

        String  serverInternalName = server.getServerInternalName();
        int     count              = getItemCount();

        // Matches by internal name; with no match, the selection is left as it was.
        for (int i = 0; i < count; ++i) {
            if (serverInternalName.equals(((Pair) getItemAt(i)).getInternalName())) {
                setSelectedIndex(i);
                break;
            }
        }

        return;
    }
}
