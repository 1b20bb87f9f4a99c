/*
 * Registers two IDE menu commands, Search in Files and Replace in Files, under the search category
 * with keyboard shortcuts, and opens the matching global search dialog when either one is chosen.
 * autorun builds one listener that both items share; it reads the id of the item that fired and
 * picks the dialog type from it. run opens the plain find dialog directly.
 */
package com.cyrenia.modules.globalsearch;

import com.cyrenia.modules.globalsearch.gui.GlobalSearchUIImpl;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeScript;
import com.cyrenia.openapi.ide.IdeStartup;
import com.cyrenia.openapi.ide.command.IdeCommandConstraints;
import com.cyrenia.openapi.ide.command.IdeCommandEvent;
import com.cyrenia.openapi.ide.command.IdeCommandItem;
import com.cyrenia.openapi.ide.command.IdeCommandItemBase;
import com.cyrenia.openapi.ide.command.IdeCommandListener;

import javax.swing.KeyStroke;

public class GlobalSearch implements IdeScript, IdeStartup {

    private final static String SEARCH_TITLE = "Search in Files";
    private final static String REPLACE_TITLE = "Replace in Files";
    private final static String SEARCH_ID = "_Search_In_Files";
    private final static String REPLACE_ID = "_Replace_In_Files";
    private final static String PARENT_ID = "_searchCategory";
    private final static KeyStroke SEARCH_SHORTCUT = KeyStroke.getKeyStroke('F',
    3);
    private final static KeyStroke REPLACE_SHORTCUT = KeyStroke.getKeyStroke('H',
    3);

    private void addMenuItem(IdeCommandListener listener, String text, String commandId, KeyStroke ks)
    {
      // The item is placed under PARENT_ID through the constraint string, then cast to
      // IdeCommandItemBase to set its label, enabled state and shortcut; the label gets ".."
      // appended, e.g. "Search in Files..".
      IdeCommandItem content = IdeAccess.getCommandManager().createItem(commandId,
          new IdeCommandConstraints("parent = "+PARENT_ID), listener);
      ((IdeCommandItemBase)content).setText(text+"..");
      ((IdeCommandItemBase)content).setEnabled(true);
      ((IdeCommandItemBase)content).addShortcut(ks);
    }

    public void autorun() {
        IdeCommandListener listener = new IdeCommandListener() {
            public void actionPerformed(IdeCommandEvent event)
            {
                int dialogID = -1;
                String commandID = ((IdeCommandItemBase)event.getCommandItem()).getId();
                // Any id other than SEARCH_ID, REPLACE_ID included, opens the replace dialog.
                if( SEARCH_ID.equals(commandID) )
                   dialogID = GlobalSearchUIImpl.FIND_FILE;
                else
                   dialogID = GlobalSearchUIImpl.REPLACE_FILE;
                // A new dialog object is created for each command.
                GlobalSearchUI globalSearch = new GlobalSearchUIImpl();
                globalSearch.showDialog(dialogID);
            }

            public void checkStatus(IdeCommandEvent event) {
            }
        };
        addMenuItem(listener, SEARCH_TITLE, SEARCH_ID, SEARCH_SHORTCUT);
        addMenuItem(listener, REPLACE_TITLE, REPLACE_ID, REPLACE_SHORTCUT );
    }

    public void run(IdeContext context) {
      GlobalSearchUI globalSearch = new GlobalSearchUIImpl();
      globalSearch.showDialog(GlobalSearchUIImpl.FIND);
    }
}
