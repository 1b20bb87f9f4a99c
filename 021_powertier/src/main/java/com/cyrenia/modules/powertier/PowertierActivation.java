/*
 * Registers a "PowerTier Integration" command under the tools category when activated and hides it
 * on shutdown. autorun runs ActivateScript, creates the command item once and sets the activated
 * flag. The shared listener reads that flag in checkStatus to set visibility and enables the item
 * only while a project is open. A click starts a new Powertier run on the event's element context.
 */
package com.cyrenia.modules.powertier;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeActivatable;
import com.cyrenia.openapi.ide.command.IdeCommandAdapter;
import com.cyrenia.openapi.ide.command.IdeCommandConstraints;
import com.cyrenia.openapi.ide.command.IdeCommandEvent;
import com.cyrenia.openapi.ide.command.IdeCommandItem;
import com.cyrenia.openapi.ide.command.IdeCommandItemBase;
import com.cyrenia.openapi.ide.command.IdeCommandListener;
import com.cyrenia.openapi.ide.project.IdeProject;
import com.cyrenia.openapi.ide.project.IdeProjectManager;

public class PowertierActivation implements IdeActivatable{

	private IdeCommandListener item; // Top Menu Item
	private IdeCommandItem addedItem;
	boolean activated = false;

	private IdeCommandConstraints constraints = new IdeCommandConstraints("parent = _toolsCategory");

	//anchor to trigger the activation
	public void autorun() {
		new ActivateScript().run(null);

		// The item is created only on the first autorun; later calls reuse and re-show the same
		// item.
		if(addedItem == null) {
			addedItem = IdeAccess.getCommandManager().createItem("_powertier", constraints, getMenuItem());
			((IdeCommandItemBase)addedItem).setText("PowerTier Integration");
		} // end if

		((IdeCommandItemBase)addedItem).setVisible(true);

		activated = true;
	}// end autorun()

  // creates and takes care of menu item
	private IdeCommandListener getMenuItem() {
		if(item == null) {
			item = new IdeCommandAdapter() {
				public void actionPerformed(IdeCommandEvent event) {
					new Powertier().run(event.getElementContext());
				}

				public void checkStatus(IdeCommandEvent event) {
									// Events without a command item are ignored before any cast.
									if(event.getCommandItem()== null){
										return;
									}
									((IdeCommandItemBase)event.getCommandItem()).setVisible(activated);

							IdeProjectManager ideProjManager = IdeAccess.getProjectManager();
							IdeProject ideActiveProject = ideProjManager.getActiveProject();
							if(ideActiveProject == null )
							{
									((IdeCommandItemBase)event.getCommandItem()).setEnabled(false);
							} // end if
							else
							{
									((IdeCommandItemBase)event.getCommandItem()).setEnabled(true);
							}// end if
				}

			};
		} // end if
		return item;
	}// end getMenuItem()

   // hides the top menu item and deactivates the script
	public void shutdown() {
		// Assumes autorun has run earlier, since addedItem is set only there.
		new DeactivateScript().run(null);
		((IdeCommandItemBase)addedItem).setVisible(false);
		activated = false;
	}
}
