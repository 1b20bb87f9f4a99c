/*
 * Swing action bound to one text component that copies its selected text to the clipboard;
 * ValueSource's context menu enables it only while text is selected.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;

public final class CopyAction extends AbstractAction {
	//~ Instance fields ----------------------------------------------------------------------------

	final public JTextComponent c;

	//~ Constructors -------------------------------------------------------------------------------

	public CopyAction(JTextComponent c) {
		super();
		this.c = c;
	}

	//~ Methods ------------------------------------------------------------------------------------

	public void actionPerformed(ActionEvent e) {
		c.copy();
	}
}
