/*
 * Swing action bound to one text component that moves its selected text to the clipboard;
 * ValueSource's context menu enables it only while text is selected.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;

public final class CutAction extends AbstractAction {
	//~ Instance fields ----------------------------------------------------------------------------

	final public JTextComponent c;

	//~ Constructors -------------------------------------------------------------------------------

	public CutAction(JTextComponent c) {
		super();
		this.c = c;
	}

	//~ Methods ------------------------------------------------------------------------------------

	public void actionPerformed(ActionEvent e) {
		c.cut();
	}
}
