/*
 * Binds one action item to a tool bar component built in addChild: a toggle button for
 * "checkboxAction" types, a ToolBarSeparator for "separatorAction", and otherwise a plain button
 * carrying the action's icon. addComponent stores the JToolBar, removeComponentAt adds the
 * component at the given index, and removeSeparators removes it again. Property changes and
 * refreshFromAction push the checked state and tooltip to the button, and the item listener writes
 * user toggles back to the action. dispose detaches the listeners and clears every reference.
 */
package unnamed;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.actionSystem.ActionItem;
import com.cyrenia.component.actionSystem.ActionShortcut;
import com.cyrenia.util.ui.ToolBarButton;
import com.cyrenia.util.ui.ToolBarSeparator;
import com.cyrenia.util.ui.ToolBarToggleButton;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.event.AncestorListener;

public class ToolBarButtonNode extends ComponentNode {

	/**
	 * Stays null for separator actions, which use separatorItem instead.
	 */
	public AbstractButton button;
	public JToolBar toolBar;
	public JSeparator separatorItem;

	public boolean checkboxAction;
	public boolean separatorAction;
	/**
	 * True only for checkbox actions under a "checkboxGroup" parent. It does not change the button
	 * kind; it only stops an unchecked action from deselecting the button.
	 */
	public boolean inRadioGroup;

	public ItemListener checkListener;

	public ToolBarButtonNode(ActionItem actionItem, ActionNode parent) {
		super(actionItem, parent);
	}

	public void addActionListener(ActionListener l) {
		if (!separatorAction) {
			button.addActionListener(l);
		}
	}

	public boolean isVisibleFor(String flagName) {
		return !separatorAction;
	}

	public void addChild(ActionNode parent) {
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

		// A checkbox action gets a toggle button whether or not it is in a radio group.
		if (checkboxAction) {
			button = new ToolBarToggleButton((Icon) getActionBase().getImageIcon());
			button.addItemListener(getItemListener());
		} else if (separatorAction) {
			separatorItem = new ToolBarSeparator();
		} else {
			Icon ic = (Icon) getActionBase().getImageIcon();
			button = new ToolBarButton(ic);
		}

		// Focus painting and focus requests are turned off only when a button exists.
		if (button != null) {
			button.setFocusPainted(false);
			button.setRequestFocusEnabled(false);
		}

		addActionListener(getActionListener());
	}

	/**
	 * getComponent is either the button or the separator, and both are JComponents, so the cast
	 * holds for each kind.
	 */
	public void addAncestorListener(AncestorListener l) {
		((JComponent) getComponent()).addAncestorListener(l);
	}

	public void removeAncestorListener(AncestorListener l) {
		((JComponent) getComponent()).removeAncestorListener(l);
	}

	public Component getComponent() {
		return separatorAction ? separatorItem : button;
	}

	public Container getContainer() {
		return toolBar;
	}

	/**
	 * Requires addComponent to have set toolBar.
	 */
	public int getStartIndex() {
		return separatorAction ? toolBar.getComponentIndex(separatorItem) : toolBar.getComponentIndex(button);
	}

	/**
	 * A single reused instance, so dispose removes the same listener that addChild added.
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
	 * Only a JToolBar is accepted, and any other container throws. A negative index appends: with
	 * 4 components, -1 becomes 4.
	 */
	public void addComponent(Container container, int index) {
		if (container instanceof JToolBar) {
			toolBar = (JToolBar) container;
			if (index < 0) {
				index = toolBar.getComponentCount();
			}
			removeComponentAt(index);
		} else {
			throw new IllegalArgumentException("Can't insert toolbar button in " + container.getClass().getName());
		}
	}

	public void removeComponentAt(int index) {
		// Returns early when the node is hidden or already displayed, so the component is never
		// added twice.
		if (!isVisible() || isDisplayed()) {
			return;
		}
		setDisplayed(true);
		JComponent component = separatorAction ? separatorItem : (JComponent)button;
		toolBar.add(component, index);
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

	public void propertyChange(PropertyChangeEvent e) {
		super.propertyChange(e);

		if (separatorAction) {
			return;
		}

		String propertyName = e.getPropertyName();
		if (propertyName == null) {
			return;
		}

		// Both tooltip properties rebuild the full tooltip text, which also includes the shortcut
		// text.
		if ("shortDescription".equals(propertyName)) {
			updateTooltip();

		} else if ("shortDescriptionChecked".equals(propertyName)) {
			updateTooltip();

		} else if (checkboxAction && "checked".equals(propertyName)) {
			if (((Boolean) e.getNewValue()).booleanValue()) {
				button.setSelected(true);
			} else {
				if (!inRadioGroup) {
					button.setSelected(false);
				}
			}
			// The tooltip is rebuilt after a checked change because it prefers the checked text
			// while the item is checked.
			updateTooltip();

		} else {
			updateButton(button, e);
		}
	}

	public void dispose() {
		super.dispose();
		// removeActionListener dereferences button for non-separators, so it must run before
		// button is nulled.
		removeActionListener(getActionListener());
		if (button != null) {
			button.resetKeyboardActions();
			if (checkboxAction) {
				button.removeItemListener(getItemListener());
			}
		}
		button = null;

		separatorItem = null;
		toolBar = null;
		checkListener = null;
	}

	public void removeActionListener(ActionListener l) {
		if (!separatorAction) {
			button.removeActionListener(l);
		}
	}

	public void removeSeparators() {
		// Only a displayed component is removed; a null toolBar means it was never added.
		if (!isDisplayed()) {
			return;
		}
		setDisplayed(false);
		super.removeSeparators();
		if (toolBar == null) {
			return;
		}
		if (separatorAction) {
			toolBar.remove(separatorItem);
		} else {
			toolBar.remove(button);
		}
	}

	public void removeSeparatorComponent(JSeparator separator) {}

	public void setChecked(boolean checked) {
		// Updates both the button and the action; non-checkbox nodes ignore the call.
		if (checkboxAction) {
			button.setSelected(checked);
			((ActionItem) getActionBase()).setChecked(checked);
		}
	}

	public void refreshFromAction() {
		super.refreshFromAction();
		// Separators have no button, so the button sync and tooltip below apply only to other
		// kinds.
		if (separatorAction) {
			return;
		}
		syncButton(button);
		final ActionBase actionBase = getActionBase();

		if (checkboxAction) {
			if (((ActionItem) actionBase).isChecked()) {
				button.setSelected(true);
			} else {
				if (!inRadioGroup) {
					button.setSelected(false);
				}
			}
		}
		refreshShortcuts();
		updateTooltip();
	}

	/**
	 * Builds the tooltip from the description and the shortcut texts. Example: a checked item with
	 * no checked text, the text "Bold" and the shortcuts "Ctrl+B" and "Ctrl+Shift+B" gives "Bold
	 * Ctrl+B, Ctrl+Shift+B". With no description text the result is the shortcut text alone, and
	 * with neither it is null, which clears the tooltip.
	 */
	public void updateTooltip() {
		final ActionItem item = (ActionItem) getActionBase();
		String tooltip = null;
		// The checked text is used while the item is checked, falling back to the plain text when
		// it is null.
		if (item.isChecked()) {
			tooltip = item.getToolTipChecked();
		}
		if (tooltip == null) {
			tooltip = item.getToolTip();
		}
		String shortcut = null;
		ActionShortcut shortcut1 = item.getShortcut();
		if (shortcut1 != null) {
			shortcut = shortcut1.getText();
		}
		ActionShortcut shortcut2 = item.getSecondShortcut();
		if (shortcut2 != null) {
			if (shortcut == null) {
				shortcut = shortcut2.getText();
			} else {
				shortcut += ", " + shortcut2.getText();
			}
		}

		if (tooltip == null) {
			tooltip = shortcut;
		} else {
			if (shortcut != null) {
				tooltip += " " + shortcut;
			}
		}
		button.setToolTipText(tooltip);
	}
}
