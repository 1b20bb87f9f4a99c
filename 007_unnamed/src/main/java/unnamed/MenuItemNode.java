/*
 * Binds one action item to a Swing menu entry inside a popup menu container. addChild reads the
 * action's type and its parent's type to build a plain item, a check box item, or a radio item
 * under a "checkboxGroup" parent, and builds no item for separators. addComponent then records the
 * PopupMenuContainer, and removeComponentAt inserts the entry or a separator into it. Property
 * changes and refreshFromAction copy the name, checked state, mnemonic and shortcut from the
 * action onto the item, and the item listener copies user toggles back to the action.
 * removeSeparators takes the entry out of the menu, and dispose detaches the listeners and drops
 * every reference.
 */
package unnamed;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.actionSystem.ActionItem;
import com.cyrenia.component.actionSystem.ActionShortcut;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.event.AncestorListener;

public class MenuItemNode extends MenuItemNodeBase {

	/**
	 * Set only by addComponent and cleared by dispose; removeComponentAt inserts into it, so
	 * addComponent must come first.
	 */
	public PopupMenuContainer parentMenu;
	/**
	 * Built in addChild; stays unset for separator actions.
	 */
	public JMenuItem menuItem;
	/**
	 * Filled only for separator actions, with the separator the container's insertSeparator
	 * returns, so removeSeparators can remove that same instance.
	 */
	public JSeparator separatorItem;

	public boolean checkboxAction;
	public boolean separatorAction;
	/**
	 * True only for checkbox actions whose parent has type "checkboxGroup"; when true, an
	 * unchecked action never deselects the item.
	 */
	public boolean inRadioGroup;

	public ItemListener checkListener;

	public MenuItemNode(ActionItem actionItem, ActionNode parent) {
		super(actionItem, parent);
	}

	/**
	 * Separators have no menuItem, so listener calls are skipped for them; for other kinds this
	 * must run after addChild.
	 */
	public void addActionListener(ActionListener l) {
		if (!separatorAction) {
			menuItem.addActionListener(l);
		}
	}

	public void addAncestorListener(AncestorListener l) {
		if (menuItem != null) {
			menuItem.addAncestorListener(l);
		}
	}

	/**
	 * Separators report themselves as not visible for any flag name.
	 */
	public boolean isVisibleFor(String flagName) {
		return !separatorAction;
	}

	public void addChild(ActionNode parent) {
		// All three flags are recomputed on every call, so a flag set by an earlier call is not
		// carried over.
		inRadioGroup = false;
		if ("checkboxAction".equals(getActionBase().getType())) {
			checkboxAction = true;
			if ("checkboxGroup".equals(parent.getActionBase().getType())) {
				inRadioGroup = true;
			}
		} else {
			checkboxAction = false;
		}

		if ("separatorAction".equals(getActionBase().getType())) {
			separatorAction = true;
		} else {
			separatorAction = false;
		}

		// Example: type "checkboxAction" under a "checkboxGroup" parent gives a
		// JRadioButtonMenuItem, and under any other parent a JCheckBoxMenuItem; "separatorAction"
		// creates nothing here.
		if (checkboxAction) {
			if (inRadioGroup) {
				menuItem = new JRadioButtonMenuItem();
			} else {
				menuItem = new JCheckBoxMenuItem();
			}
			menuItem.addItemListener(getItemListener());
		} else if (!separatorAction) {
			menuItem =  new JMenuItem();
		}
		// addActionListener skips separators, so only real items receive the node's action
		// listener.
		addActionListener(getActionListener());
	}

	public Component getComponent() {
		return separatorAction ? separatorItem : (Component) menuItem;
	}

	public Container getContainer() {
		return parentMenu;
	}

	public int getStartIndex() {
		return separatorAction ? indexOfComponent(separatorItem) : indexOfComponent(menuItem);
	}

	/**
	 * Built once and reused so that dispose can remove the very same instance that addChild
	 * added.
	 */
	public synchronized ItemListener getItemListener() {
		if (checkListener == null) {
			checkListener = new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					final ActionItem item = (ActionItem) getActionBase();
					if (e.getStateChange() == ItemEvent.SELECTED) {
						item.setChecked(true);
					} else {
						item.setChecked(false);
					}
				}
			};
		}
		return checkListener;
	}

	public int getEndIndex() {
		return getStartIndex();
	}

	/**
	 * Only a PopupMenuContainer is accepted, and any other container throws. A negative index
	 * means append: with 5 components, -1 becomes 5.
	 */
	public void addComponent(Container container, int index) {
		if (container instanceof PopupMenuContainer) {
			parentMenu = (PopupMenuContainer) container;
			if (index < 0) {
				index = parentMenu.getComponentCount();
			}
			removeComponentAt(index);
		} else {
			throw new IllegalArgumentException("Can't insert menu item in " + container.getClass().getName());
		}
	}

	public void removeComponentAt(int index) {
		// Returns early when the node is hidden or already displayed, so repeated calls never
		// insert the entry twice.
		if (!isVisible() || isDisplayed()) {
			return;
		}
		setDisplayed(true);
		if (separatorAction) {
			separatorItem = parentMenu.insertSeparator(index);
		} else {
			parentMenu.insertItem(menuItem, index);
		}
	}

	public JSeparator createSeparator(int index) {
		return null;
	}

	public boolean isChecked() {
		if (checkboxAction) {
			return ((ActionItem) getActionBase()).isChecked();
		}
		return false;
	}

	public boolean isSeparator() {
		return separatorAction;
	}

	public void propertyChange(PropertyChangeEvent e) {
		super.propertyChange(e);

		// Separators have no menuItem, so only super handles their events.
		if (separatorAction) {
			return;
		}

		String propertyName = e.getPropertyName();
		if (propertyName == null) {
			return;
		}
		if ("name".equals(propertyName)) {
			menuItem.setText(getActionBase().getName());
		} else if (checkboxAction && "checked".equals(propertyName)) {
			if (((Boolean) e.getNewValue()).booleanValue()) {
				menuItem.setSelected(true);
			} else {
				// A false checked value is ignored for radio items.
				if (!inRadioGroup) {
					menuItem.setSelected(false);
				}
			}
		} else if ("mnemonic".equals(propertyName)) {
			Character mnemonic = getActionBase().getMnemonic();
			if (mnemonic != null) {
				menuItem.setMnemonic(mnemonic.charValue());
			}
		} else {
			updateButton(menuItem, e);
		}
	}

	public void dispose() {
		super.dispose();
		// removeActionListener dereferences menuItem for non-separators, so it must run before
		// menuItem is nulled below.
		removeActionListener(getActionListener());
		if (menuItem != null) {
			menuItem.resetKeyboardActions();
			if (checkboxAction) {
				// getItemListener returns the cached instance here; checkListener is cleared only
				// afterwards.
				menuItem.removeItemListener(getItemListener());
			}
		}
		menuItem = null;
		separatorItem = null;
		parentMenu = null;
		checkListener = null;
	}

	public void removeActionListener(ActionListener l) {
		if (!separatorAction) {
			menuItem.removeActionListener(l);
		}
	}

	public void removeAncestorListener(AncestorListener l) {
		if (menuItem != null) {
			menuItem.removeAncestorListener(l);
		}
	}

	public void removeSeparators() {
		// Only a displayed entry is removed. When parentMenu is null, only the displayed flag and
		// super's work change.
		if (!isDisplayed()) {
			return;
		}
		setDisplayed(false);
		super.removeSeparators();
		if (parentMenu == null) {
			return;
		}
		if (separatorAction) {
			parentMenu.remove(separatorItem);
		} else {
			parentMenu.remove(menuItem);
		}
	}

	public void removeSeparatorComponent(JSeparator separator) {}

	public void setChecked(boolean checked) {
		// Updates both the Swing item and the action; non-checkbox nodes ignore the call.
		if (checkboxAction) {
			menuItem.setSelected(checked);
			((ActionItem) getActionBase()).setChecked(checked);
		}
	}

	public void onShortcutChanged(String propertyName, ActionShortcut oldShortcut, ActionShortcut newShortcut) {
		super.onShortcutChanged(propertyName, oldShortcut, newShortcut);
		// Returns when the shortcut is the same instance or an equal one. Only the "shortcut"
		// property name changes the accelerator; other names only reach super.
		if (oldShortcut == newShortcut) {
			return;
		}
		if (oldShortcut != null && oldShortcut.equals(newShortcut)) {
			return;
		}
		if ("shortcut".equals(propertyName)) {
			if (menuItem != null) {
				if (newShortcut == null) {
					// A cleared shortcut resets keyboard actions and clears the accelerator.
					menuItem.resetKeyboardActions();
					menuItem.setAccelerator(null);
				} else {
					// The shortcut's key code and modifiers become the item's accelerator
					// KeyStroke.
					KeyStroke ks = KeyStroke.getKeyStroke(newShortcut.getKeyCode(), newShortcut.getModifiers());
					menuItem.setAccelerator(ks);
				}
			}
		}
	}

	public void refreshFromAction() {
		super.refreshFromAction();
		// Separators have no item, so nothing past super applies to them.
		if (separatorAction) {
			return;
		}
		syncButton(menuItem);
		final ActionBase actionBase = getActionBase();
		menuItem.setText(actionBase.getName());
		if (checkboxAction) {
			if (((ActionItem) actionBase).isChecked()) {
				menuItem.setSelected(true);
			} else {
				if (!inRadioGroup) {
					menuItem.setSelected(false);
				}
			}
		}
		Character mnemonic = actionBase.getMnemonic();
		if (mnemonic != null) {
			menuItem.setMnemonic(mnemonic.charValue());
		}
		refreshShortcuts();
	}
}
