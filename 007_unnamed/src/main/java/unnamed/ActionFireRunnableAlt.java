/*
 * Runnable that hands its owner an ActionEvent with command COMMAND_E and the owner as source.
 */
package unnamed;

import java.awt.event.ActionEvent;

public final class ActionFireRunnableAlt implements Runnable {
	public final ActionEventHandler owner;
	
	public ActionFireRunnableAlt(ActionEventHandler owner) {
		this.owner = owner;
	}
	
	public void run() {
		owner.handle(new ActionEvent(owner, 0, ActionCommands.COMMAND_E));
	}
}
