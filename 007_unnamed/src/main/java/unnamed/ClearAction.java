/*
 * Swing action bound to one text component that deletes the current selection in it; ValueSource
 * adds it to its editor's context menu as the clear entry.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;

public final class ClearAction extends AbstractAction {
	//~ Instance fields ----------------------------------------------------------------------------

	final public JTextComponent c;

	//~ Constructors -------------------------------------------------------------------------------

	public ClearAction(JTextComponent c) {
		super();
		this.c = c;
	}

	//~ Methods ------------------------------------------------------------------------------------

	public void actionPerformed(ActionEvent e) {
		// Replacing the selection with nothing removes it.
		c.replaceSelection("");
	}
}
