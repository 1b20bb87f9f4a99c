/*
 * Plain BasicTableUI that TreeTableView.updateUI installs; its keyboard setup only defers to the
 * superclass.
 */
package unnamed;

import javax.swing.plaf.basic.BasicTableUI;

/**
 * Table UI installed by <code>TreeTableView</code>.
 */
public final class TreeTableUI extends javax.swing.plaf.basic.BasicTableUI
{
	public void installKeyboardActions() {
		super.installKeyboardActions();
	}
}
