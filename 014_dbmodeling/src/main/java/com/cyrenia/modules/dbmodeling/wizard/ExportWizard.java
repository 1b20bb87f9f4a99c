/*
 * Runs a three-page wizard (diagram choice, database settings, final script) that exports a model
 * diagram to a database, and registers it as an IDE command. The command listener enables the item
 * only when the DDL export license feature is on and a project is open, and it reuses one shared
 * wizard instance. After the wizard returns, run takes the selected diagram from DiagramManager
 * and the current server from RdbServerManager. It executes the final panel's script only in
 * online mode and closes the server connection on every path where a server is set.
 */
package com.cyrenia.modules.dbmodeling.wizard;

import com.cyrenia.modules.dbmodeling.database.RdbServer;
import com.cyrenia.modules.dbmodeling.database.RdbServerManager;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.command.IdeCommandConstraints;
import com.cyrenia.openapi.ide.command.IdeCommandEvent;
import com.cyrenia.openapi.ide.command.IdeCommandItem;
import com.cyrenia.openapi.ide.command.IdeCommandItemBase;
import com.cyrenia.openapi.ide.command.IdeCommandListener;
import com.cyrenia.openapi.ide.command.IdeCommandManagerAccess;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.together.component.ide.license.IdeLicenseAccess;

import java.sql.SQLException;

public class ExportWizard extends DatabaseWizard {
  private ExportWizardDiagramPanel myDiagramPanel = new ExportWizardDiagramPanel(this);
  ExportWizardDatabasePanel myDatabasePanel = new ExportWizardDatabasePanel(this);
  private ExportWizardFinalPanel myFinalPanel = new ExportWizardFinalPanel(this);

  /**
   * One shared wizard, created lazily by getInstance and never cleared here, so panel state
   * carries over from one run to the next.
   */
  private static ExportWizard ourInstance = null;

  protected ExportWizard(String title) {
    super(title);
    // Panels are added in this order, which fixes the page order: diagram, then database, then
    // final.
    addWizardPanel(myDiagramPanel);
    addWizardPanel(myDatabasePanel);
    addWizardPanel(myFinalPanel);
  }

  protected String getHelpID() {
    return "GenerateDatabase";  
  }
  
  /**
   * The title is used only on the first call; later calls return the existing wizard whatever
   * title they pass.
   */
  public static ExportWizard getInstance(String title) {
    if (ourInstance == null)
      ourInstance = new ExportWizard(title);
    return ourInstance;
  }

  public static void register(String parentID, String cmdID, final String title) {
    // Places the command under parentID through a constraint string, for example parentID "tools"
    // gives "parent = tools".
    IdeCommandConstraints consts = new IdeCommandConstraints(new StringBuffer("parent = ").append(parentID).toString());
    final String t = title;

    IdeCommandItem ci = IdeCommandManagerAccess.getCommandManager().createItem(cmdID, consts, new IdeCommandListener() {
      public void actionPerformed(IdeCommandEvent ce) {
        ExportWizard.getInstance(t).run();
      }
      // Enables the item only when both the export license feature is on and there is an active
      // project.
      public void checkStatus(IdeCommandEvent ce) {
        ((IdeCommandItemBase)ce.getCommandItem()).setEnabled(
                        IdeLicenseAccess.getBooleanFeature("license.export.ddl") &&
                        IdeAccess.getProjectManager().getActiveProject() != null);
      }
    });
    ((IdeCommandItemBase)ci).setText(new StringBuffer(String.valueOf(title)).append("...").toString());
  }

  /**
   * Returns false only when the wizard reports success but no diagram or no server is available; a
   * failed DDL run still returns true, as does a false result from super.run.
   */
  protected boolean run() {
    if (super.run()) {
      DiagramManager dm = DiagramManager.getDiagramManager();

      RwiDiagram diagram = dm.getRwiDiagram();
      RdbServer server = RdbServerManager.getManager().getCurrentServer();
      // Any open connection is closed before the early return.
      if (diagram == null || server == null) {
        if (server != null) server.closeConnection();
        return false;
      }

      // In offline mode the script is not executed here and the connection is simply closed.
      if (myDatabasePanel.isOnlineMode()) {
        try {
          server.runDDL(myFinalPanel.getDDLScript());
        }
        catch(SQLException ex) {
          // print each line of the error message separately
          StringBuffer result = new StringBuffer(ex.getMessage());
          String msg;
          int pos = 0;
          do {
            pos = result.toString().indexOf("\n");
            if (pos > -1) {
              msg = result.toString().substring(0, pos);
              result = new StringBuffer(result.toString().substring(pos + 1));
              IdeMessageManagerAccess.printMessage(3, msg);
            }
            else
              IdeMessageManagerAccess.printMessage(3, result.toString());
          }
          while (pos > -1);
        }
      }
      // Reached both after success and after a failed DDL run, because the SQLException is caught
      // above.
      server.closeConnection();
    }
    else {
      // There may be no current server if the wizard was cancelled before one was chosen.
      RdbServer server = RdbServerManager.getManager().getCurrentServer();
      if (server != null) server.closeConnection();
    }

    return true;
  }
}
