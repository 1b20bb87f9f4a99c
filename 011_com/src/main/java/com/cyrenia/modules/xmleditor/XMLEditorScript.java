/*
 * Registers an "XML Editor..." command in the IDE at startup and opens a new XML editor dialog
 * each time that command is run.
 */
package com.cyrenia.modules.xmleditor;

import com.cyrenia.modules.xmleditor.utils.DebugTools;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeScript;
import com.cyrenia.openapi.ide.IdeStartup;
import com.cyrenia.openapi.ide.command.IdeCommandConstraints;
import com.cyrenia.openapi.ide.command.IdeCommandEvent;
import com.cyrenia.openapi.ide.command.IdeCommandItem;
import com.cyrenia.openapi.ide.command.IdeCommandItemBase;
import com.cyrenia.openapi.ide.command.IdeCommandListener;
import com.cyrenia.openapi.ide.command.IdeCommandManagerAccess;

public class XMLEditorScript implements IdeScript, IdeStartup {
  public void autorun() {
    IdeCommandConstraints constraints = new IdeCommandConstraints( "parent = _ejbGroup, placeAfter = _ejbDeploy");
    IdeCommandItem item =  IdeCommandManagerAccess.getCommandManager().createItem( "_xmlEditor", constraints, new IdeCommandListener()
    {
      public void actionPerformed( IdeCommandEvent event)
      {
        // Forwards the element context to run, which does not use it.
        XMLEditorScript.this.run( event.getElementContext());
      }

      public void checkStatus( IdeCommandEvent event)
      {
      }
    });
    ((IdeCommandItemBase) item).setText( "XML Editor...");
  }

  /**
   * Each call builds a separate dialog; any Throwable from construction or show is shown in the
   * debug view and its message printed to standard output.
   */
  public void run( IdeContext ideContext) {
    try {
      XMLEditorDialog editorDialog = new XMLEditorDialog();
      editorDialog.show();
    }
    catch (Throwable e) {
      DebugTools.showException( null, e);
      System.out.println( e.getMessage());
    }
  }
}
