/*
 * Represents an action group as one submenu entry in a parent menu container, with the group's
 * children placed inside that submenu rather than inline. The parent container sees only the
 * JMenu, so start and end index coincide, while child components and separators go into
 * childContainer, which wraps the submenu. A popup listener drives the open and close cycle:
 * opening marks this group and its nested non-flat subgroups expanded and pinned, runs deferred
 * separator work, aligns icons and moves the popup onto the screen; closing clears those flags.
 * addChild must have run before the other members, since it creates menu and childContainer.
 */
package unnamed;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.actionSystem.ActionGroup;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.event.AncestorListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class CategoryPopupGroupNode extends MenuItemNodeBase implements ActionGroupNode {

    /**
     * Parent menu container, set by addComponent; null before that and after dispose.
     */
    public MenuContainer         container;
    public JMenu                 menu;
    public MenuContainer         childContainer;
    public PopupMenuListener     popupListener;

    /**
     * Set when a separator refresh arrives while the group is unpinned; setPinned(true) performs
     * the refresh and clears it.
     */
    public boolean               deferredShow = false;

    public CategoryPopupGroupNode(ActionGroup group) {
        super(group);
    }

    public void addActionListener(ActionListener listener) {
    }

    public void addAncestorListener(AncestorListener listener) {
        menu.addAncestorListener(listener);
    }

    /**
     * Builds the submenu, hooks the cached popup listener to its popup and wraps it in the
     * container that children are inserted into; each call replaces any earlier menu and child
     * container.
     */
    public void addChild(ActionNode child) {
        menu = new JMenu();
        menu.getPopupMenu().addPopupMenuListener(getPopupListener());
        childContainer = new MenuContainer(menu);
    }

    public Component getComponent() {
        return menu;
    }

    public Container getContainer() {
        return container;
    }

    /**
     * Position of the submenu in the parent container, or -1 when it is not there.
     */
    public int getStartIndex() {
        return indexOfComponent(menu);
    }

    /**
     * The group occupies a single slot in the parent, so it ends where it starts.
     */
    public int getEndIndex() {
        return getStartIndex();
    }

    /**
     * The listener is created once and cached, so dispose removes the same instance that addChild
     * registered.
     */
    synchronized public PopupMenuListener getPopupListener() {
        if(popupListener == null) {
            popupListener = new PopupMenuListener() {
                public void popupMenuCanceled(PopupMenuEvent e) {
                }

                public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                    ((ActionGroup)getActionBase()).setProperty("x_expanded", Boolean.FALSE);
                    updateExpanded(CategoryPopupGroupNode.this, false);
                    setPinned(false);
                }

                // Walks the children recursively, descending only into non-flat groups, since flat
                // groups such as this one hold their children in their own submenu.
                public void updateIcons(ActionNode parentNode, boolean usePlaceholderIcon) {
                    int count = parentNode.getChildCount();
                    for(int i = 0; i < count; i++) {
                        ActionNode child = (ActionNode)parentNode.getChildAt(i);
                        child.setUseDefaultIcon(usePlaceholderIcon);

                            if(child.isGroup2() && !((ActionGroupNode)child).isFlat())
                                updateIcons(child, usePlaceholderIcon);
                    }
                }

                // If any button in the submenu carries a real icon, every child is told to use the
                // default icon so labels line up; otherwise none are. For example, three items
                // with one real icon give true for all three; with no placeholder icon nothing
                // changes.
                public void updateIconState() {
                    Icon placeholderIcon = getPlaceholderIcon();
                    if(placeholderIcon == null)
                        return;

                    boolean showBlankIcon = false;
                    int childCount = menu.getMenuComponentCount();
                    for(int i = 0; i < childCount; i++) {
                        Component child = menu.getMenuComponent(i);
                        if(child instanceof AbstractButton) {
                            Icon icon = ((AbstractButton)child).getIcon();
                            if(icon != null && icon != placeholderIcon) {
                                showBlankIcon = true;
                                break;
                            }
                        }
                    }
                    updateIcons(CategoryPopupGroupNode.this, showBlankIcon);
                }

                // Recurses depth-first, so a nested group's descendants are updated before the
                // group itself is pinned; flat groups are skipped.
                public void updateExpanded(ActionGroupNode node, boolean newState) {
                    for(int j = 0; j < node.getChildCount(); j++) {
                        ActionNode child = (ActionNode)node.getChildAt(j);
                        if(child.isGroup2() && !((ActionGroupNode)child).isFlat()) {
                            child.getActionBase().setProperty("x_expanded", newState ? Boolean.TRUE : Boolean.FALSE);
                            updateExpanded((ActionGroupNode)child, newState);
                            child.setPinned(newState);
                        }
                    }
                }

                // Pinning comes first so setPinned can run any deferred separator refresh,
                // validation then lays out the children, and positioning runs last so it measures
                // the popup's final preferred size.
                public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                    ((ActionGroup)getActionBase()).setProperty("x_expanded", Boolean.TRUE);
                    updateExpanded(CategoryPopupGroupNode.this, true);
                    setPinned(true);
                    childContainer.validate();
                    updateIconState();
                    CategoryPopupGroupNode.this.positionPopup();
                }
            };
        }

        return popupListener;
    }

    /**
     * computeSiblingIndex turns the logical position into an index inside the submenu; the child's
     * component is placed before the node joins the tree.
     */
    public void insertChild(ActionNode child, int position) {
        int childIndex = computeSiblingIndex(position);
        child.addComponent(childContainer, childIndex);
        super.insertChild(child, position);
    }

    /**
     * Only a MenuContainer can hold the group; a negative position appends after the current
     * components, and a top-level container turns off the default icon.
     */
    public void addComponent(Container container, int componentPosition) {
        if(container instanceof MenuContainer) {
            this.container = (MenuContainer)container;
            if(this.container.isTopLevel())
                setUseDefaultIcon(false);
            if(componentPosition < 0)
                componentPosition = this.container.getComponentCount();
            removeComponentAt(componentPosition);
        }
        else
            throw new IllegalArgumentException("Can't insert category menu group in " + container.getClass().getName());
    }

    /**
     * Inserts the submenu into the parent when the group is visible and not yet displayed; the
     * displayed flag is set first so repeated calls add it only once.
     */
    public void removeComponentAt(int componentIndex) {
        if(isVisible() && !isDisplayed()) {
            setDisplayed(true);
            container.insertComponent(menu, componentIndex);
        }
    }

    public JSeparator createSeparator(int position)
    {
        return childContainer.insertSeparator(position);
    }

    public boolean isFlat() {
        return true;
    }

    /**
     * After the superclass handles the event, name and mnemonic changes are copied onto the
     * submenu; a null mnemonic keeps the old one, and a null property name stops here.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);
        String propertyName = evt.getPropertyName();
        if(propertyName == null) {
            return;
        }
        if("name".equals(propertyName)) {
            menu.setText(getActionBase().getName());
        } else if("mnemonic".equals(propertyName)) {
            Character mnemonic = getActionBase().getMnemonic();
            if(mnemonic != null) {
                menu.setMnemonic(mnemonic.charValue());
            }
        } else {
            updateButton(menu, evt);
        }
    }

    /**
     * The listener is detached before menu is nulled; after this, members that touch menu or
     * childContainer must not be called.
     */
    public void dispose() {
        super.dispose();
        menu.getPopupMenu().removePopupMenuListener(getPopupListener());
        childContainer.removeAll();
        menu = null;
        childContainer = null;
        container = null;
    }

    /**
     * The child's separators are removed while it still sits at index i, before the tree drops it.
     */
    public void remove(int i) {
        ((ActionNode)getChildAt(i)).removeSeparators();
        super.remove(i);
    }

    public void removeActionListener(ActionListener listener) {
    }

    public void removeAncestorListener(AncestorListener listener) {
        menu.removeAncestorListener(listener);
    }

    /**
     * Does nothing unless displayed; otherwise clears the flag and takes the submenu out of the
     * parent, skipping that step when no parent container is set.
     */
    public void removeSeparators() {
        if(!isDisplayed())
            return;
        setDisplayed(false);
        super.removeSeparators();
        if(container != null)
            container.remove(menu);
    }

    public void removeSeparatorComponent(JSeparator separator) {
        childContainer.remove(separator);
    }

    public void setPinned(boolean isPinned) {
       super.setPinned(isPinned);

       if(isPinned && deferredShow) {
            super.refreshGroupSeparators();
            // reset the flag
            deferredShow = false;
        }
    }

    /**
     * While unpinned the refresh is only recorded; it runs when the popup opens and pins the
     * group.
     */
    public void refreshGroupSeparators() {

        if (!isPinned()) {
            // defer showing the separators
            // until the popup menu becomes visible
            deferredShow = true;
        }
        else {
            super.refreshGroupSeparators();
        }
    }

    public void refreshFromAction() {
        super.refreshFromAction();
        syncButton(menu);
        ActionBase action = getActionBase();
        menu.setText(action.getName());
        Character mnemonic = action.getMnemonic();
        if(mnemonic != null)
            menu.setMnemonic(mnemonic.charValue());
    }

    /**
     * Only a nested submenu, whose parent is a popup menu, is repositioned. The popup goes right
     * of the menu item, flips left if it would cross the right screen edge, then shifts left or up
     * by any remaining overflow, not below zero. Example: screen 1280x1024, item at (1100, 900)
     * with width 150, popup 200x300: the right edge 1450 overflows, so x becomes 900; y overflows
     * by 176 and becomes 724.
     */
    public void positionPopup() {
        if(!(menu.getParent() instanceof JPopupMenu)) {
            return;
        }

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Point menuOrigin = menu.getLocationOnScreen();

        Dimension size = menu.getSize();
        Point popupOrigin = new Point(menuOrigin.x + size.width, menuOrigin.y);

        JPopupMenu popup = menu.getPopupMenu();
        Dimension popupSize = popup.getPreferredSize();

        if(popupOrigin.x + popupSize.width > screenSize.width) {
            // flip to left
            popupOrigin.x = menuOrigin.x - popupSize.width;
        }

        int xAdjust = popupOrigin.x + popupSize.width - screenSize.width;
        if(xAdjust > 0) {
            popupOrigin.x -= xAdjust;
            if(popupOrigin.x < 0)
                popupOrigin.x = 0;
        }

        int yAdjust = popupOrigin.y + popupSize.height - screenSize.height;
        if(yAdjust > 0) {
            popupOrigin.y -= yAdjust;
            if(popupOrigin.y < 0)
                popupOrigin.y = 0;
        }

        popup.setLocation(popupOrigin);
    }
}
