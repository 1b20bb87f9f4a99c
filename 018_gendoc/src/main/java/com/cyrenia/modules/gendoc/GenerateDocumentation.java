/*
 * At IDE startup, registers a "Generate using Template..." command in the documentation group that
 * runs GenDoc with the event's context. The same generation can also be launched as a script
 * through run. Both paths create a new GenDoc with the given context and call start.
 */
package com.cyrenia.modules.gendoc;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeScript;
import com.cyrenia.openapi.ide.IdeStartup;
import com.cyrenia.openapi.ide.command.IdeCommandConstraints;
import com.cyrenia.openapi.ide.command.IdeCommandEvent;
import com.cyrenia.openapi.ide.command.IdeCommandItem;
import com.cyrenia.openapi.ide.command.IdeCommandListener;

import java.net.URL;

import javax.swing.ImageIcon;

public class GenerateDocumentation implements IdeScript, IdeStartup {
	/**
	 * Runs at startup and creates the "_genDoc1" command, placed after "_printDoc" under
	 * "_documentationGroup".
	 */
	public void autorun() {
        // create listener
        IdeCommandListener listener = new IdeCommandListener() {
            public void actionPerformed(IdeCommandEvent event) {
                IdeContext context = event.getElementContext();
				new GenDoc(context).start();
            }

            // Keeps the command enabled only while a project is open.
            public void checkStatus(IdeCommandEvent event) {
                if (IdeAccess.getProjectManager().getActiveProject() == null) {
                    event.getCommandItem().setEnabled(false);
                }
                else {
                    event.getCommandItem().setEnabled(true);
                }
            }
        };

        // create a new menu item
        IdeCommandItem menuItem = IdeAccess.getCommandManager().createItem(
            "_genDoc1",
            new IdeCommandConstraints("parent = _documentationGroup, placeAfter = _printDoc"),
            listener);                

        // set menu item text
        menuItem.setText("Generate using Template...");

        // The icon is looked up through the command manager's class resources; if it is not found,
        // the item simply has no icon.
        URL iconURL = IdeAccess.getCommandManager().getClass().getResource("/MainToolbar/tb-main-docgen.gif");
        ImageIcon icon = null;

        if (iconURL != null) {
            icon = new ImageIcon(iconURL);
            menuItem.setIcon("defaultIcon", icon);
        }

        // make it enabled
        menuItem.setEnabled(true);
	}

    /**
     * Script entry point, doing the same as the menu action.
     */
    public void run(IdeContext context) {
		new GenDoc(context).start();
    }
}
