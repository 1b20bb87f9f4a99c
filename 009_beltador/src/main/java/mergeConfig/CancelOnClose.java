/*
 * Window listener that runs the supplied cancel action, with a null event, whenever the window
 * reports it is closing.
 */
package mergeConfig;

import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class CancelOnClose extends WindowAdapter{
	private final Main owner;
	private final ActionListener cancelAction;
	
	public void windowClosing(WindowEvent e) {
		cancelAction.actionPerformed(null);
	}
	
	public CancelOnClose(Main main, ActionListener cancelAction){
		this.cancelAction = cancelAction;
		owner = main;
		init(main);
	}

	public void init(Main main) {
	}
}
