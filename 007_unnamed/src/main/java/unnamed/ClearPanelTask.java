package unnamed;

import javax.swing.JComponent;

/**
 * This is a task which removes the components from the
 * given panel.
 */
public final class ClearPanelTask implements Runnable {
	/** The component one wishes to clear */
	public final JComponent component;

	public ClearPanelTask(JComponent c) {
		component = c;
	}
	public void run() {
		if(component != null) {
			component.removeAll();
		}
	}
}
