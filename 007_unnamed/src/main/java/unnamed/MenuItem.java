/*
 * Backs a single action with one menu peer, chosen in the constructor from the action type and its
 * parent's type. The peer is a radio item inside a checkboxGroup, a check box for other checkbox
 * actions, a separator, or a plain JMenuItem. createComponent builds the peer once; insertInto
 * calls it only for a visible node. refreshLabel and propertyChange then keep the peer in step
 * with the action. Selection flows both ways: the item listener writes the checked state to the
 * action, and a "checked" property change writes it back to the peer.
 */
package unnamed;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.actionSystem.ActionItem;
import com.cyrenia.component.actionSystem.ActionShortcut;

import java.awt.Container;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;

/**
 * Wraps the menu item user objects in the action models.
 * <p>
 * Depending on the item type, one of <code>JMenuItem</code>,
 * <code>JCheckBoxMenuItem</code>, <code>JRadioButtonMenuItem</code> and
 * <code>JPopupMenu.Separator</code> components is used as menu item peer.
 * </p>
 */

public class MenuItem
        extends ActionGroupNodeBase {

    /**
     * Ordinary or checkbox menu item peer.
     */
    public JMenuItem menuItem;
    /**
     * Separator peer.
     */
    public JSeparator separator;
    /**
     * A container in which this menu item is inserted.
     *
     * @see #insertInto(Container, boolean, int)
     */
    public MenuContainer parentContainer;
    /**
     * <code>true</code>, if this menu item represents a checkbox
     */
    public boolean checkable;
    /**
     * <code>true</code>, if this menu item represents a radio
     */
    public boolean radio = false;
    /**
     * <code>true</code> if this menu item represents a separator
     */
    public boolean separatorAction;
    /**
     * <code>true</code> if a menu peer is created
     */
    public boolean created;

    /**
     * Created once by getItemListener, so dispose can remove the same instance that
     * createComponent added to check boxes and radio items.
     */
    public ItemListener itemListener;

    public MenuItem(ActionItem action, ActionGroupNodeBase parentNode, ActionViewController controller) {
        super(action, controller);
        String type = action.getType();
        String parentType = parentNode.getAction().getType();
        // Example: a checkboxAction whose parent group has type checkboxGroup gets checkable and
        // radio both true; under any other parent it is a plain check box.
        if (type.equals("checkboxAction")) {
            checkable = true;
            if (parentType.equals("checkboxGroup")) {
                radio = true;
            }
        } else {
            checkable = false;
        }
        if (type.equals("separatorAction")) {
            separatorAction = true;
        } else {
            separatorAction = false;
        }
    }

    public void addActionListener(ActionListener listener) {
        if (!separatorAction) {
            menuItem.addActionListener(listener);
        }
    }

    public void insertInto(Container container, boolean visible) {
        insertInto(container, visible, -1);
    }

    public void createComponent() {
        // The created flag keeps one peer per node, since both insertInto and getMenuItem may call
        // this.
        if (created) {
            return;
        }
        created = true;
        if (checkable) {
            if (radio) {
                menuItem = new JRadioButtonMenuItem();
            } else {
                menuItem = new JCheckBoxMenuItem();
            }
            // Only check boxes and radio items need the item listener. A separator gets neither
            // that listener nor the ancestor listener.
            menuItem.addItemListener(getItemListener());
            menuItem.addAncestorListener(getAncestorListener());
        } else if (separatorAction) {
            separator = new JPopupMenu.Separator();
        } else {
            menuItem = new JMenuItem();
            menuItem.addAncestorListener(getAncestorListener());
        }
        // refreshLabel runs only once the peer exists, because it returns early while created is
        // false. addActionListener skips separators, which have no menuItem.
        refreshLabel();
        addActionListener(getActionListener());
    }

    public void forgetContainer() {
        parentContainer = null;
    }

    public synchronized ItemListener getItemListener() {
        if (itemListener == null) {
            itemListener = new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    ActionItem action = (ActionItem) getAction();
                    // ItemEvent.SELECTED sets the action checked; a deselection clears it.
                    if (e.getStateChange() == ItemEvent.SELECTED) {
                        action.setChecked(true);
                    } else {
                        action.setChecked(false);
                    }
                }
            };
        }
        return itemListener;
    }

    public JMenuItem getMenuItem() {
        // Only radio items hand out their peer, building it on demand; all other items return
        // null.
        if (radio) {
            createComponent();
            return menuItem;
        }
        return null;
    }

    public void insertInto(Container container, boolean visible, int i) {
        if (container instanceof MenuContainer) {
            parentContainer = (MenuContainer) container;
            if (!visible) {
                return;
            }
            // A negative index appends at the current component count.
            if (i < 0) {
                i = parentContainer.getComponentCount();
            }
            createComponent();
            // Separators go in through insertSeparator, everything else through insertItem.
            if (separatorAction) {
                parentContainer.insertSeparator(separator, i);
            } else {
                parentContainer.insertItem(menuItem, i);
            }
        } else {
            throw new IllegalArgumentException("Can't insert menu item in " + container.getClass().getName());
        }
    }

    /**
     * @return <code>false</code> for menu items
     */
    public boolean isGroup() {
        return false;
    }

    public void propertyChange(PropertyChangeEvent e) {
        super.propertyChange(e);
        String propertyName = e.getPropertyName();
        if (propertyName == null) {
            return;
        }

        // Visibility and separator changes are layout matters for the parent, so the parent is
        // marked dirty instead of this peer being updated.
        if (parentContainer != null &&
                ("visible" .equals(propertyName) || "hidden" .equals(propertyName)
                        || "separatorBefore" .equals(propertyName)
                        || "separatorAfter" .equals(propertyName)
                )) {
            parentContainer.setDirty(true);
            return;
        }

        // Without a peer there is nothing to change; refreshLabel picks up the current state when
        // createComponent runs.
        if (!created) {
            return;
        }

        // A separator has no text, mnemonic or accelerator to update.
        if (separatorAction) {
            return;
        }
        if ("name" .equals(propertyName)) {
            menuItem.setText(getAction().getName());
        } else if (checkable
                && "checked" .equals(propertyName)) {
            // The new value must be a non-null Boolean. A false value clears only check boxes; a
            // radio item is never deselected here.
            boolean selected = ((Boolean) e.getNewValue()).booleanValue();
            if (selected) {
                menuItem.setSelected(true);
            } else if (!radio) {
                menuItem.setSelected(false);
            }
        } else if ("mnemonic" .equals(propertyName)) {
            Character mnemonic = getAction().getMnemonic();
            if (mnemonic != null) {
                menuItem.setMnemonic(mnemonic.charValue());
            }
        } else if (menuItem != null
                && "shortcut" .equals(propertyName)) {
            // A null shortcut clears the accelerator; otherwise its key code and modifiers become
            // a Swing KeyStroke.
            ActionShortcut shortcut = (ActionShortcut) e.getNewValue();
            if (shortcut == null) {
                menuItem.setAccelerator(null);
            } else {
                int keyCode = shortcut.getKeyCode();
                int modifiers = shortcut.getModifiers();
                KeyStroke keyStroke = KeyStroke.getKeyStroke(keyCode, modifiers);
                menuItem.setAccelerator(keyStroke);
            }
        } else {
            onButtonPropertyChanged(menuItem, e);
        }
    }

    public void dispose() {
        super.dispose();
        // Listeners are removed only if createComponent ran. resetKeyboardActions clears the
        // item's input and action maps.
        if (created) {
            removeActionListener(getActionListener());
            if (menuItem != null) {
                menuItem.resetKeyboardActions();
                if (checkable) {
                    menuItem.removeItemListener(getItemListener());
                }
                menuItem.removeAncestorListener(getAncestorListener());
            }
        }
        menuItem = null;
        separator = null;
        parentContainer = null;
        itemListener = null;
    }

    public void removeActionListener(ActionListener listener) {
        if (!separatorAction) {
            menuItem.removeActionListener(listener);
        }
    }

    /**
     * The peer menu item is removed from its parent container. The node
     * and its children are not disposed.
     */
    public void removeFromContainer() {
        // A node that was never created has nothing in the container to remove.
        if (parentContainer != null && created) {
            if (separatorAction) {
                parentContainer.remove(separator);
            } else {
                parentContainer.remove(menuItem);
            }
        }
    }

    /**
     * Sets the label, mnemonic, accelerator and checkbox state of the peer
     * menu item.
     */
    public void refreshLabel() {
        super.refreshLabel();
        // Separators and peers not yet created have nothing to refresh.
        if (!created || separatorAction) {
            return;
        }
        syncButton(menuItem);
        ActionBase action = getAction();
        menuItem.setText(action.getName());
        // As with the checked property change, a radio item is only ever selected here, never
        // deselected.
        if (checkable) {
            if (((ActionItem) action).isChecked()) {
                menuItem.setSelected(true);
            } else if (!radio) {
                menuItem.setSelected(false);
            }
        }
        Character mnemonic = action.getMnemonic();
        if (mnemonic != null) {
            menuItem.setMnemonic(mnemonic.charValue());
        }
        // Uses the same shortcut-to-KeyStroke mapping as propertyChange, so a full refresh and a
        // later shortcut change give the same accelerator.
        if (menuItem != null) {
            ActionShortcut shortcut = action.getShortcut();
            if (shortcut == null) {
                menuItem.setAccelerator(null);
            } else {
                int keyCode = shortcut.getKeyCode();
                int modifiers = shortcut.getModifiers();
                KeyStroke keyStroke = KeyStroke.getKeyStroke(keyCode, modifiers);
                menuItem.setAccelerator(keyStroke);
            }
        }
    }
}
