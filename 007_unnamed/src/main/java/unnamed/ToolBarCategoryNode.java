/*
 * Shows an action group as a tool bar toggle button that opens a popup menu holding the group's
 * children. addChild builds the popup, its PopupMenuContainer and the button; insertChild places
 * each child in that container; addComponent and removeComponentAt put the button on the JToolBar.
 * Selecting the button shows the popup. While the popup is open, its listener marks the group and
 * its nested non-flat groups "x_expanded" and pinned, and it undoes both on close, deselecting the
 * button unless the mouse is over it. Separator refreshes requested while the group is unpinned
 * are deferred through pendingExpand until setPinned(true).
 */
package unnamed;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.actionSystem.ActionGroup;
import com.cyrenia.util.ui.ToolBarToggleButton;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.event.AncestorListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class ToolBarCategoryNode extends ComponentNode implements ActionGroupNode {


	/**
	 * Set when a separator refresh is requested while unpinned, and cleared once setPinned(true)
	 * performs it.
	 */
	public boolean pendingExpand = false;

	/**
	 * Kept by the mouse listener; while it is true, closing the popup leaves the button selected.
	 */
	public boolean hovered;

	public AbstractButton button;
	public JPopupMenu popupMenu;
	public PopupMenuContainer menu;
	public JToolBar toolBar;
	public ItemListener itemListener;
	public PopupMenuListener popupListener;
	public MouseListener mouseListener;

	public ToolBarCategoryNode(ActionGroup actionGroup) {
		super(actionGroup);
	}

	/**
	 * The button works through its item listener, so action listeners are not attached.
	 */
	public void addActionListener(ActionListener l) {}

	public void addChild(ActionNode parent) {
		popupMenu = new JPopupMenu();
		popupMenu.addPopupMenuListener(getPopupListener());

		menu = new PopupMenuContainer(popupMenu);

		button = new ToolBarToggleButton((Icon) getActionBase().getImageIcon());
		button.setFocusPainted(false);
		button.setRequestFocusEnabled(false);

		button.addItemListener(getItemListener());
		button.addMouseListener(getMouseListener());
	}

	public void addAncestorListener(AncestorListener l) {
		button.addAncestorListener(l);
	}

	public void removeAncestorListener(AncestorListener l) {
		button.removeAncestorListener(l);
	}

	public Component getComponent() {
		return button;
	}

	public Container getContainer() {
		return toolBar;
	}

	public int getStartIndex() {
		return toolBar.getComponentIndex(button);
	}

	public synchronized ItemListener getItemListener() {
		if (itemListener == null) {
			itemListener = new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					// Only selection opens the popup; deselection triggers nothing here.
					if (e.getStateChange() == ItemEvent.SELECTED) {
						showPopup();
					}
				}
			};
		}
		return itemListener;
	}

	public int getEndIndex() {
		return getStartIndex();
	}

	public synchronized MouseListener getMouseListener() {
		if (mouseListener == null) {
			mouseListener = new MouseListener() {
				public void mouseClicked(MouseEvent e) {}
				public void mouseEntered(MouseEvent e) {
					hovered = true;
				}
				public void mouseExited(MouseEvent e) {
					hovered = false;
				}
				public void mousePressed(MouseEvent e) {}
				public void mouseReleased(MouseEvent e) {}
			};
		}
		return mouseListener;
	}

	public synchronized PopupMenuListener getPopupListener() {
		if (popupListener == null) {
			popupListener = new PopupMenuListener() {

				// Recurses into nested groups but skips non-groups and flat groups, so a flat
				// group's children are never visited. Each group's property is set before its
				// children are handled, and it is pinned after them.
				public void expandChildren(ActionGroupNode parent, boolean selected) {
					for (int i = 0; i < parent.getChildCount(); ++i) {
						ActionNode child = (ActionNode) parent.getChildAt(i);
						if (!child.isGroup2() || ((ActionGroupNode) child).isFlat()) {
							continue;
						}
						child.getActionBase().setProperty("x_expanded", selected ? Boolean.TRUE : Boolean.FALSE);
						expandChildren((ActionGroupNode) child, selected);
						child.setPinned(selected);
					}
				}

				public void popupMenuCanceled(PopupMenuEvent e) {}

				public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
					((ActionGroup) getActionBase()).setProperty("x_expanded", Boolean.FALSE);
					expandChildren(ToolBarCategoryNode.this, false);
					ToolBarCategoryNode.this.setPinned(false);
					if (!hovered) {
						button.setSelected(false);
					}
				}

				public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
					((ActionGroup) getActionBase()).setProperty("x_expanded", Boolean.TRUE);
					expandChildren(ToolBarCategoryNode.this, true);
					// setPinned(true) runs any deferred separator refresh, so the menu is
					// validated after its contents may have changed.
					ToolBarCategoryNode.this.setPinned(true);
					menu.validate();
					refreshIcons();
				}

				public void setChildrenIcons(ActionNode parentNode, boolean hasIcons) {
					int count = parentNode.getChildCount();
					for (int i = 0; i < count; i++) {
						ActionNode child = (ActionNode) parentNode.getChildAt(i);
						child.setUseDefaultIcon(hasIcons);
						if (child.isGroup2() && !((ActionGroupNode) child).isFlat()) {
							setChildrenIcons(child, hasIcons);
						}
					}
				}

				// Does nothing without a placeholder icon. hasIcons becomes true as soon as any
				// button in the popup has an icon other than the placeholder. Example: of three
				// items, one with its own icon makes hasIcons true for all nodes. setChildrenIcons
				// applies the flag to flat groups too, but does not descend into them.
				public void refreshIcons() {
					Icon defaultIcon = getPlaceholderIcon();
					if (defaultIcon == null) {
						return;
					}
					boolean hasIcons = false;
					for (int i = 0, n = popupMenu.getComponentCount(); i < n; ++i) {
						Component component = popupMenu.getComponent(i);
						if (component instanceof AbstractButton) {
							Icon icon = ((AbstractButton) component).getIcon();
							if (icon != null && icon != defaultIcon) {
								hasIcons = true;
								break;
							}
						}
					}
					setChildrenIcons(ToolBarCategoryNode.this, hasIcons);
				}
			};
		}
		return popupListener;
	}

	public void insertChild(ActionNode child, int index) {
		// The child's component is placed in the popup container at the position
		// computeSiblingIndex gives, before super.insertChild records the child.
		int siblingIndex = computeSiblingIndex(index);
		child.addComponent(menu, siblingIndex);
		super.insertChild(child, index);
	}

	/**
	 * Only a JToolBar is accepted, and any other container throws. A negative index appends the
	 * button.
	 */
	public void addComponent(Container container, int index) {
		if (container instanceof JToolBar) {
			toolBar = (JToolBar) container;
			if (index < 0) {
				index = toolBar.getComponentCount();
			}
			removeComponentAt(index);
		} else {
			throw new IllegalArgumentException("Can't insert tool category group in " + container.getClass().getName());
		}
	}

	public void removeComponentAt(int index) {
		// Returns early when the node is hidden or already displayed, so the button is never added
		// twice.
		if (!isVisible() || isDisplayed()) {
			return;
		}
		setDisplayed(true);
		toolBar.add(button, index);
	}

	public JSeparator createSeparator(int index) {
		// The group's separators go into the popup, not into the tool bar.
		return menu.insertSeparator(index);
	}

	public boolean isFlat() {
		return false;
	}

	public void propertyChange(PropertyChangeEvent e) {
		super.propertyChange(e);
		String propertyName = e.getPropertyName();
		if (propertyName == null) {
			return;
		}
		if ("shortDescription".equals(propertyName)) {
			button.setToolTipText(getActionBase().getToolTip());
		} else {
			updateButton(button, e);
		}
	}

	public void dispose() {
		// Listeners are removed through the cached getters, so they match the instances added in
		// addChild. menu.removeAll empties the popup before the references are dropped.
		super.dispose();
		button.removeMouseListener(getMouseListener());
		button.removeItemListener(getItemListener());
		button = null;

		popupMenu.removePopupMenuListener(getPopupListener());
		menu.removeAll();
		popupMenu = null;
		menu = null;

		toolBar = null;
	}

	public void remove(int index) {
		((ActionNode)getChildAt(index)).removeSeparators();
		super.remove(index);
	}

	public void removeActionListener(ActionListener l) {
	}

	public void removeSeparators() {
		// Only a displayed button is removed; a null toolBar means it was never added.
		if (!isDisplayed()) {
			return;
		}
		setDisplayed(false);
		super.removeSeparators();
		if (toolBar == null) {
			return;
		}
		toolBar.remove(button);
	}

	public void removeSeparatorComponent(JSeparator separator) {
		menu.remove(separator);
	}

	public void setPinned(boolean expanded) {
		super.setPinned(expanded);
		// separators refresh that was postponed while the popup was closed
		if (expanded && pendingExpand) {
			super.refreshGroupSeparators();
			pendingExpand = false;
		}
	}

	public void showPopup() {
		// Opens the popup just below the button, at a y offset equal to the button's height.
		popupMenu.show(button, 0, button.getHeight());
	}

	public void refreshGroupSeparators() {
		// While the popup is closed, the refresh is only recorded and is run later by
		// setPinned(true).
		if (!isPinned()) {
			pendingExpand = true;
			return;
		}
		super.refreshGroupSeparators();
	}

	public void refreshFromAction() {
		super.refreshFromAction();
		syncButton(button);
		final ActionBase actionBase = getActionBase();
		button.setToolTipText(actionBase.getToolTip());
	}
}
