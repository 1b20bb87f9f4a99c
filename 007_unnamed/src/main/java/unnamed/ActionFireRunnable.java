/*
 * Runnable that hands its owner an ActionEvent with command COMMAND_F and the owner as source.
 */
package unnamed;

import java.awt.event.ActionEvent;

public final class ActionFireRunnable implements Runnable {
	public final ActionEventHandler owner;
	
	public ActionFireRunnable(ActionEventHandler owner) {
		this.owner = owner;
	}
	
	public void run() {
		owner.handle(new ActionEvent(owner, 0, ActionCommands.COMMAND_F));
	}
}
