/*
 * Swing action bound to one text component that inserts the clipboard contents, replacing any
 * selection; ValueSource's context menu keeps it enabled whether or not text is selected.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;

public final class PasteAction extends AbstractAction {
	//~ Instance fields ----------------------------------------------------------------------------

	final public JTextComponent c;

	//~ Constructors -------------------------------------------------------------------------------

	public PasteAction(JTextComponent c) {
		super();
		this.c = c;
	}

	//~ Methods ------------------------------------------------------------------------------------

	public void actionPerformed(ActionEvent e) {
		c.paste();
	}
}
