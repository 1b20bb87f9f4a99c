/*
 * Swing action bound to one text component that selects all of its text; ValueSource's context
 * menu keeps it enabled at all times.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;

public final class SelectAllAction extends AbstractAction {
	//~ Instance fields ----------------------------------------------------------------------------

	final public JTextComponent c;

	//~ Constructors -------------------------------------------------------------------------------

	public SelectAllAction(JTextComponent c) {
		super();
		this.c = c;
	}

	//~ Methods ------------------------------------------------------------------------------------

	public void actionPerformed(ActionEvent e) {
		c.selectAll();
	}
}
