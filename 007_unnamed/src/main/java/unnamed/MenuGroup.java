/*
 * Backs an action group with a Swing JMenu whose popup is filled lazily. When the popup opens, the
 * group tree is marked expanded and the children are rebuilt into a MenuContainer that wraps the
 * menu. The rebuild then aligns the item icons and moves a nested popup so it stays on screen, and
 * closing the popup clears the expanded mark. A property change on the action either updates the
 * menu's text and mnemonic directly or marks the enclosing container dirty, so that container's
 * owner repopulates on its next rebuild. insertInto always records the parent container but
 * creates the menu peer only for a visible node.
 */
package unnamed;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.actionSystem.ActionGroup;
import com.cyrenia.util.ui.EmptyIcon;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * @see MenuContainer
 */

public class MenuGroup
        extends ActionGroupNodeBase
        implements PopupSource {

    /**
     * A container composed of this category menu group. There is one-to-one
     * mapping between the menu container instance and the instance of this
     * class.
     */
    public MenuContainer menuContainer;
    /**
     * A container in which this category menu group is inserted.
     *
     * @see #insertInto(Container, boolean, int)
     */
    public MenuContainer parentContainer;
    /**
     * The popup menu peer for this category menu group. The menu is build
     * dynamically when the category menu group is activated.
     *
     * @see #rebuild()
     */
    public JMenu menu;
    /**
     * Created once by getPopupListener, so dispose removes the same instance that createMenu
     * added.
     */
    public PopupMenuListener popupListener;
    /**
     * Added to the container's components after each rebuild and taken off before they are
     * cleared; it forwards enter and exit events to the controller.
     */
    public MouseListener mouseListener
            = new MouseAdapter() {
        @Override
        public void mouseEntered(MouseEvent e) {
            getController().handleMouseEvent(e);
        }

        @Override
        public void mouseExited(MouseEvent e) {
            getController().handleMouseEvent(e);
        }
    };

    /**
     * Cache for createPlaceholderIcon; it is replaced only when a different height is requested.
     */
    public Icon placeholderIcon;

    public MenuGroup(ActionGroup action, ActionViewController controller) {
        super(action, controller);
    }

    public void insertInto(Container container, boolean visible) {
        insertInto(container, visible, -1);
    }

    /**
     * Adds a menu peer component to the category menu group.
     */
    public void createMenu() {
        // Builds the peer once; later calls keep the existing menu until dispose sets it back to
        // null.
        if (menu == null) {
            menu = new JMenu();
            menu.enableInputMethods(false);

            // This listener is what ties the opening of the menu to expand and rebuild.
            menu.getPopupMenu().addPopupMenuListener(getPopupListener());
            menuContainer = new MenuContainer(menu);
            menu.addAncestorListener(getAncestorListener());

            refreshLabel();
            // Pairs with the isSelected() check in rebuild, so the first opening repopulates the
            // still empty container.
            setSelected(true);
        }
    }

    public void forgetContainer() {
        parentContainer = null;
    }

    private Icon createPlaceholderIcon(int height) {
        // Example: a 16-pixel align icon yields a 1 by 16 empty icon, which is reused until a
        // request with another height arrives.
        if ((placeholderIcon == null) || (placeholderIcon.getIconHeight() != height)) {
            placeholderIcon = EmptyIcon.getCustomInstance(1, height);
        }
        return placeholderIcon;
    }

    public synchronized PopupMenuListener getPopupListener() {
        if (popupListener == null) {
            popupListener = new PopupMenuListener() {
                public void popupMenuCanceled(PopupMenuEvent e) {
                }

                public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                    // The expanded mark is cleared before onPopupInvisible, the reverse of the
                    // opening order below.
                    expand((ActionGroup) getAction(), Boolean.FALSE);
                    onPopupInvisible();
                }

                public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                    // The group tree is marked expanded before rebuild, so the children are
                    // attached while x_expanded is true.
                    expand((ActionGroup) getAction(), Boolean.TRUE);
                    rebuild();
                }
            };
        }
        return popupListener;
    }

    /**
     * Sets x_expanded on the group and its nested groups that are not categories, as
     * CategoryPopupGroupNode does, so that command status checks run while the menu is open.
     */
    static void expand(ActionGroup group, Boolean expanded) {
        group.setProperty("x_expanded", expanded);
        for (int i = 0; i < group.getActionCount(); i++) {
            ActionBase child = group.actionAt(i);
            // A categoryGroup child is skipped together with its whole subtree. Every other nested
            // group gets the same value recursively.
            if (child instanceof ActionGroup && !"categoryGroup".equals(child.getType()))
                expand((ActionGroup) child, expanded);
        }
    }

    public void rebuild() {
        super.rebuild();
        ActionGroup group = (ActionGroup) getAction();
        // Repopulates only when createMenu left the node selected or when a child marked this
        // container dirty; otherwise the existing items stay.
        if (isSelected() || menuContainer.isDirty()) {
            // The listener comes off the old components before they are removed; it is added again
            // to the newly attached set at the end.
            menuContainer.removeMouseListenerFromAll(mouseListener);
            removeAllChildren();
            menuContainer.removeAll();

            attachTo(menuContainer);
            setSelected(false);
            menuContainer.setDirty(false);
            JComponent submenu = menu.getPopupMenu();
            // Clearing these client properties drops the width values stored on the popup, so they
            // do not carry over from the old items.
            submenu.putClientProperty("maxTextWidth", null);
            submenu.putClientProperty("maxAccWidth", null);
            // Icons are aligned and the popup is placed only after the items exist, because both
            // read the rebuilt components and the popup's preferred size.
            alignIcons();
            positionMenu();
            menuContainer.addMouseListenerToAll(mouseListener);
        }
    }

    public void insertChild(ActionGroupNodeBase node, int i) {
        super.insert(node, i);
    }

    /**
     * A hidden node still records its parent, so later visibility changes can mark that parent
     * dirty. A negative index means append: with four components already present, i becomes 4.
     */
    public void insertInto(Container container, boolean visible, int i) {
        if (container instanceof MenuContainer) {
            parentContainer = (MenuContainer) container;
            if (!visible) {
                return;
            }
            if (i < 0) {
                i = parentContainer.getComponentCount();
            }
            createMenu();
            parentContainer.insertItem(menu, i);
        } else {
            // Only a MenuContainer can hold the peer; any other container is rejected before
            // anything is created.
            throw new IllegalArgumentException("Can't insert category menu group in " + container.getClass().getName());
        }
    }

    /**
     * @return <code>true</code> for category menu groups
     */
    public boolean isExpandable() {
        return true;
    }

    /**
     * @return <code>true</code> for category menu groups
     */
    public boolean isGroup() {
        return true;
    }

    /**
     * If action state changes, e.g.name, shortcut, mnemonic, children etc.
     * the corresponding new state is set for the menu item.
     */
    public void propertyChange(PropertyChangeEvent e) {
        super.propertyChange(e);
        String propertyName = e.getPropertyName();
        // A null property name stands for an unspecified set of changes, so there is nothing
        // specific to update.
        if (propertyName == null) {
            return;
        }

        // Visibility and separator changes alter the parent's layout rather than this peer. The
        // parent container is marked dirty and its owner repopulates on its next rebuild.
        if (parentContainer != null &&
                ("visible" .equals(propertyName) || "hidden" .equals(propertyName)
                        || "separatorBefore" .equals(propertyName)
                        || "separatorAfter" .equals(propertyName)
                )) {
            parentContainer.setDirty(true);
            return;
        }

        // Before createMenu has run there is no peer to update.
        if (menu == null) {
            return;
        }

        if ("name" .equals(propertyName)) {
            menu.setText(getAction().getName());
        } else if ("mnemonic" .equals(propertyName)) {
            Character mnemonic = getAction().getMnemonic();
            if (mnemonic != null) {
                menu.setMnemonic(mnemonic.charValue());
            }
        } else {
            // All remaining properties go to onButtonPropertyChanged.
            onButtonPropertyChanged(menu, e);
        }
    }

    /**
     * The peer menu is released and disposed, and the object is set to
     * the initial state.
     */
    public void dispose() {
        super.dispose();
        // The guard covers nodes whose peer was never created. Listeners are removed through the
        // same lazily built instances that were added.
        if (menu != null) {
            menu.removeAncestorListener(getAncestorListener());
            menu.getPopupMenu().removePopupMenuListener(getPopupListener());
            menuContainer.removeMouseListenerFromAll(mouseListener);
            menuContainer.removeAll();
        }
        menu = null;
        menuContainer = null;
        parentContainer = null;
        mouseListener = null;
    }

    /**
     * Makes the node on position <code>i</code> forget its container and
     * removes it from category menu group.
     */
    public void remove(int i) {
        // The child forgets its container before removal, while index i still refers to it.
        getChildNode(i).forgetContainer();
        super.remove(i);
    }

    /**
     * The peer menu is removed from its parent menu container. The node
     * and its children are not disposed.
     */
    public void removeFromContainer() {
        if (parentContainer != null && menu != null) {
            parentContainer.remove(menu);
        }
    }

    /**
     * Sets the label and mnemonic of the peer menu.
     */
    public void refreshLabel() {
        super.refreshLabel();
        // super.refreshLabel runs even without a peer; the menu-specific part needs createMenu to
        // have run.
        if (menu == null) {
            return;
        }
        syncButton(menu);
        ActionBase action = getAction();
        menu.setText(action.getName());
        Character mnemonic = action.getMnemonic();
        if (mnemonic != null) {
            menu.setMnemonic(mnemonic.charValue());
        }
    }

    public void positionMenu() {
        // Only a menu whose parent is a JPopupMenu (a submenu) is repositioned; any other menu
        // keeps its default placement.
        if (!(menu.getParent() instanceof JPopupMenu)) {
            return;
        }
        // Only the right and bottom insets shrink the usable screen area.
        Insets scrInsets = (Insets) getController().getProperty("screenInsets");
        Dimension scrDim = Toolkit.getDefaultToolkit().getScreenSize();
        if (scrInsets != null) {
            scrDim.width -= scrInsets.right;
            scrDim.height -= scrInsets.bottom;
        }
        Point p = menu.getLocationOnScreen();
        Dimension d = menu.getSize();
        // The submenu starts at the menu's right edge, level with its top.
        Point location = new Point(p.x + d.width, p.y);
        JPopupMenu popupMenu = menu.getPopupMenu();
        Dimension c = popupMenu.getPreferredSize();

        // for submenus try to display them at the left
        if (location.x + c.width > scrDim.width) {
            // Example: on a screen 1920 wide, a menu at x 1700 that is 200 wide gives 1900. A
            // 300-wide popup would end at 2200, so it flips to 1700 - 300 = 1400.
            location.x = p.x - c.width;
        }

        // If even the flipped position overflows, the popup is pushed left by the excess and
        // clamped at 0.
        int dx = location.x + c.width - scrDim.width;
        if (dx > 0) {
            location.x -= dx;
            if (location.x < 0) {
                location.x = 0;
            }
        }

        // Same clamp vertically: a 400-high popup at y 900 on a 1080-high area moves up by 220 to
        // 680.
        int dy = location.y + c.height - scrDim.height;
        if (dy > 0) {
            location.y -= dy;
            if (location.y < 0) {
                location.y = 0;
            }
        }
        popupMenu.setLocation(location);
    }

    public void alignIcons() {
        // Without a placeholderIcon property on the controller, the icons are left untouched.
        Icon alignIcon = (Icon) getController().getProperty("placeholderIcon");
        if (alignIcon == null) {
            return;
        }

        Icon emptyIcon = null;

        Boolean alignHeight = (Boolean) getController().getProperty("alignMenuItemsHeight");
        // emptyIcon stays null unless height alignment is on. In that case the second loop clears
        // placeholders instead of swapping in an empty icon.
        if ((alignHeight != null) && alignHeight.booleanValue()) {
            emptyIcon = createPlaceholderIcon(alignIcon.getIconHeight());
        }

        synchronized (menu) {
            boolean buttonHasIcon = false;
            int menuCount = menu.getMenuComponentCount();
            // First pass: find out whether any item carries an icon of its own rather than a
            // placeholder.
            for (int i = 0; i < menuCount; i++) {
                Component comp = menu.getMenuComponent(i);
                if (comp instanceof AbstractButton) {
                    AbstractButton button = (AbstractButton) comp;
                    Icon icon = button.getIcon();
                    if ((icon != null) && (icon != alignIcon) && (icon != emptyIcon)) {
                        buttonHasIcon = true;
                        break;
                    }
                }
            }
            for (int i = 0; i < menuCount; i++) {
                Component comp = menu.getMenuComponent(i);
                if (comp instanceof AbstractButton) {
                    AbstractButton button = (AbstractButton) comp;
                    Icon icon = button.getIcon();
                    // Second pass: if some item has its own icon, icon-less items get alignIcon so
                    // all texts line up; if none does, placeholders become emptyIcon. Example: if
                    // item A has an icon and B and C have none, B and C show alignIcon.
                    if (((icon == null) || (icon == emptyIcon)) && buttonHasIcon) {
                        button.setIcon(alignIcon);
                    } else if (((icon == alignIcon) || (icon == null)) && !buttonHasIcon) {
                        button.setIcon(emptyIcon);
                    }
                }
            }
        }
    }
}
