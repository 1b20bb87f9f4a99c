/*
 * An inspector node whose container is a BorderLayout panel with the node UI's value at its centre
 * when that value is a Component. It loads no children.
 */
package unnamed;

import com.cyrenia.util.ui.OISwingUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;

import javax.swing.JPanel;

public class PanelInspectorNode extends BasicInspectorNodeUI {
	public JPanel panel;


	public PanelInspectorNode(UINode chl,NodeUIFactory factory) {
		super(chl,factory);
	}

	public Container createContainer() {
		if (panel==null) {
			panel = new JPanel();
			panel.setLayout(new BorderLayout());
			Object item = getModel().getUI().getValue();
			if (item instanceof Component)
			panel.add((Component)item,BorderLayout.CENTER);
		}

		return panel;
	}

	public boolean shouldLoadChildren() {
		return false;
	}

	public void dispose() {
		// Clear the old panel on the event thread.
		final JPanel oldPanel = panel;
		OISwingUtilities.invokeLater(new ClearPanelTask(oldPanel));
		panel = null;
		super.dispose();
	}
}
