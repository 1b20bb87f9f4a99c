package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/** Supplies the content and behaviour of a HoverPopup.
*/
public interface PopupHandler
{
	/**
	 * Returns the item under the mouse, or null when there is nothing to show; items are compared
	 * with equals to detect a change.
	 */
	public Object getHoverItem(HoverPopup popup, JComponent comp, MouseEvent evt);

	/** Return the popup component shown by this popup handler.
	*/
	public JComponent getComponent();

	/** Return whether this PopupHandler can show popup at the moment.
	*/
	public boolean canShow(HoverPopup popup);

	/**
	 * Handles a key pressed while the popup is open; returns whether an action ran.
	 */
	public boolean handleKey(KeyEvent evt);

	public JComponent createPopupComponent(HoverPopup popup,
		JComponent comp, Object hoverItem);

	/** Destroy the passed popup component.
	*/
	public void hidePopupComponent(HoverPopup popup, JComponent comp);
}
