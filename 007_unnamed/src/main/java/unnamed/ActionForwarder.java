/*
 * Relays each action to the target as a new ACTION_PERFORMED event whose source is this forwarder
 * and whose command is the fixed string given here.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class ActionForwarder implements ActionListener {
	public final HostedAction target;
	public final String command;
	
	public ActionForwarder( String command, HostedAction target ) {
		this.command = command;
		this.target = target;
	}
	
	public void actionPerformed( ActionEvent e ) {
		// Only the incoming modifiers survive; its source and command are replaced.
		ActionEvent actionEvent = new ActionEvent( this, ActionEvent.ACTION_PERFORMED, command, e.getModifiers() );
		target.actionPerformed( actionEvent );
	}
}
