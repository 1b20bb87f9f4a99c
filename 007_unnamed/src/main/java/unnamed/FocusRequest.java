/*
 * Runnable that requests keyboard focus for its component; HoverPopup.showPopup queues one with
 * invokeLater.
 */
package unnamed;

import javax.swing.JComponent;

public final class FocusRequest implements Runnable
{
	public final JComponent component;

	public FocusRequest(JComponent component)
	{
		this.component = component;
	}

	public void run()
	{
		component.requestFocus();
	}
}
