/*
 * An ActionListener whose handler does nothing, for a place that needs a listener but no action.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class NoopActionListener implements ActionListener {

	public void actionPerformed(ActionEvent e) {
	}

}
