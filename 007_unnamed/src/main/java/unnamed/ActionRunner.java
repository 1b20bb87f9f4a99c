/*
 * Runnable that passes the stored event to the action's menu listener, then fires
 * actionStartedEvent on the action with old value true and new value false.
 */
package unnamed;

import java.awt.event.ActionEvent;

public final class ActionRunner implements Runnable {
	public final ActionEvent event;
	public final SourceFileAction panel;
	
	
	public ActionRunner( ActionEvent event, SourceFileAction cmdAction ) {
		this.event = event;
		this.panel = cmdAction;
	}
	
	public void run() {
		panel.menu.actionPerformed( event );
		panel.firePropertyChange( SourceFileAction.actionStartedEvent, new Boolean( true ), new Boolean( false ) );
	}
}
