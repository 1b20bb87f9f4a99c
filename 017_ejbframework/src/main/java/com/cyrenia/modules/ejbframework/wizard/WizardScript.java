/*
 * Adds an "EJB Deployment Expert..." command to the IDE at startup and runs the wizard when that
 * command is used. autorun creates the item only when the license feature is on, and places it in
 * the EJB group. Its listener sends each use of the item to run and turns the item on only while a
 * project is active. run checks the license and the active project again, then shows WizardDialog.
 * If the dialog leaves a plugin selected, run calls that plugin's doExport.
 */
package com.cyrenia.modules.ejbframework.wizard;

import com.cyrenia.modules.ejbframework.wizard.util.DebugTools;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeScript;
import com.cyrenia.openapi.ide.IdeStartup;
import com.cyrenia.openapi.ide.command.IdeCommandConstraints;
import com.cyrenia.openapi.ide.command.IdeCommandEvent;
import com.cyrenia.openapi.ide.command.IdeCommandItem;
import com.cyrenia.openapi.ide.command.IdeCommandItemBase;
import com.cyrenia.openapi.ide.command.IdeCommandListener;
import com.cyrenia.openapi.ide.command.IdeCommandManagerAccess;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.ide.project.IdeProjectManagerAccess;
import com.cyrenia.together.component.ide.license.IdeLicenseAccess;

/** A script class called by Together/J menu item */
public class WizardScript implements IdeScript, IdeStartup
{
    /** Performs autorun. Adds the EJB Deployment Expert menu item
        to Together/J command menu
    */
    public void autorun()
    {
		// Without the license feature no item is created, so the command never appears in the
		// menu.
		if(!IdeLicenseAccess.getBooleanFeature("license.ejb.deployment.framework")) {
				return;
		}
        // The constraint string puts the item under the _ejbGroup parent, directly after
        // _ejbExport.
        IdeCommandConstraints constraints = new IdeCommandConstraints(
                                   "parent = _ejbGroup, placeAfter = _ejbExport");
        IdeCommandItem item = IdeCommandManagerAccess.getCommandManager().
                                 createItem("_ejbDeploy", constraints,
                                  new IdeCommandListener() {
                                    public void actionPerformed(IdeCommandEvent e)
                                    {
                                        run(e.getElementContext());
                                    }
                                    // The command manager calls this to refresh the item's state;
                                    // the item stays disabled whenever getActiveProject returns
                                    // null.
                                    public void checkStatus(IdeCommandEvent e)
                                    {    
        							if(IdeAccess.getProjectManager().getActiveProject() == null) {
            							((IdeCommandItemBase) e.getCommandItem()).setEnabled(false);
        							} 
        							else {
            							((IdeCommandItemBase) e.getCommandItem()).setEnabled(true);
        							}                                
                                    }
        });
        ((IdeCommandItemBase)item).setText("EJB Deployment Expert...");
    }

    /** Called by Together/J after command is executed */
    public void run( IdeContext ideContext )
    {
			// run is a public IdeScript entry point, so the license is checked again here.
			// Unlicensed callers get the limited-feature message instead of the wizard.
			if(!IdeLicenseAccess.getBooleanFeature("license.ejb.deployment.framework")) {
			    IdeLicenseAccess.showLimitedMessage();
			    return;
			}
        if(IdeProjectManagerAccess.getProjectManager().getActiveProject() == null) { 
            IdeMessageManagerAccess.printMessage(
            259,
                      "No open project.");
        }
        else {
            // Catching Throwable keeps any error from the dialog or the export inside run. The
            // error is traced to the IDE diagnostics and its message is printed to standard
            // output.
            try {
                //Show the EJB Export Wizard dialog
                WizardDialog dlg = new WizardDialog();
                dlg.show();

                //Run the selected export wizard
                if(dlg.getSelectedPlugin() != null) {
                    // The export runs only when the dialog reports a selected plugin; with none,
                    // run ends without output.
                    System.out.println("Performing PluginExport");
                    dlg.getSelectedPlugin().doExport();
                }
            } catch (Throwable e) {
                DebugTools.showException(null, e);
                System.out.println(e.getMessage());
            }
        }
    }

}
