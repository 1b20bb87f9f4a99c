package unnamed;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

/**
 * Lets menu item nodes fill the popup menu of a toolbar category as they fill a menu: the
 * container's items are the popup menu's.
 */
public class PopupMenuContainer extends Container {
	public final JPopupMenu popupMenu;

	public PopupMenuContainer(JPopupMenu popupMenu) {
		this.popupMenu = popupMenu;
	}

	public int getComponentCount() {
		return popupMenu.getComponentCount();
	}

	public Component getComponent(int index) {
		return popupMenu.getComponent(index);
	}

	public void insertItem(JMenuItem item, int index) {
		popupMenu.insert(item, index);
	}

	/** Puts a new separator at index and hands it back. */
	public JSeparator insertSeparator(int index) {
		JPopupMenu.Separator separator = new JPopupMenu.Separator();
		popupMenu.insert(separator, index);
		return separator;
	}

	public void remove(JMenuItem item) {
		popupMenu.remove(item);
	}

	public void remove(JSeparator separator) {
		popupMenu.remove(separator);
	}

	public void validate() {
		popupMenu.validate();
	}
}
