/*
 * Makes the template designer reachable in two ways: through a menu command registered at IDE
 * startup, and as a directly run script. Both paths build a new DesignDoc from the given context
 * and call start(). So every invocation repeats the license check and configuration loading.
 */
package com.cyrenia.modules.gendoc;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeScript;
import com.cyrenia.openapi.ide.IdeStartup;
import com.cyrenia.openapi.ide.command.IdeCommandConstraints;
import com.cyrenia.openapi.ide.command.IdeCommandEvent;
import com.cyrenia.openapi.ide.command.IdeCommandItem;
import com.cyrenia.openapi.ide.command.IdeCommandItemBase;
import com.cyrenia.openapi.ide.command.IdeCommandListener;

public class DesignDocumentation implements IdeScript, IdeStartup {


    public void autorun() {

        // Each menu action creates a fresh DesignDoc with the event's element context. checkStatus
        // does nothing, so the item's state is left as set below.
        IdeCommandListener listener = new IdeCommandListener() {

            public void actionPerformed(IdeCommandEvent event) {
                IdeContext context = event.getElementContext();
                DesignDoc myReporter = new DesignDoc(context);
                myReporter.start();
            }

            public void checkStatus(IdeCommandEvent event) {
            }
        };
        // The constraints place the item in _documentationGroup after _genDoc1. The cast to
        // IdeCommandItemBase is needed to set its label and enable it.
        IdeCommandItem menuItem = IdeAccess.getCommandManager().createItem("_genDocDesigner",
                                                                           new IdeCommandConstraints(
                "parent = _documentationGroup, placeAfter = _genDoc1"),
                                                                           listener);
        ((IdeCommandItemBase) menuItem).setText("Design Template...");
        ((IdeCommandItemBase) menuItem).setEnabled(true);
    }

    /**
     * Script entry point, doing the same as the menu action.
     */
    public void run(IdeContext context) {
        DesignDoc myDesign = new DesignDoc(context);
        myDesign.start();
    }
}
