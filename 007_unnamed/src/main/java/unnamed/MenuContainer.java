package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JSeparator;

/**
 * Lets the action nodes of a menu (a menu group's JMenu, the popup menu of a popup root or the
 * menu bar of a frame's root pane) insert and remove their peers by index: the container's
 * components are the items of the menu's popup, or the menus of the menu bar. The dirty flag tells the owning node that its children changed and the menu has
 * to be filled again before it is shown.
 */
public class MenuContainer extends Container {
    /** The menu whose items this container holds, or null for a plain popup menu. */
    public final JMenu menu;
    /** The popup that holds the items (the menu's own popup for a JMenu). */
    public final JPopupMenu popupMenu;
    /** The menu bar that holds the items, or null for a menu or popup menu. */
    public final JMenuBar menuBar;
    public boolean dirty;

    public MenuContainer(JMenu menu) {
        this.menu = menu;
        this.popupMenu = menu.getPopupMenu();
        this.menuBar = null;
    }

    public MenuContainer(JPopupMenu popupMenu) {
        this.menu = null;
        this.popupMenu = popupMenu;
        this.menuBar = null;
    }

    /** The menu bar of the root pane, which gets one if it has none. */
    public MenuContainer(JRootPane rootPane) {
        if (rootPane.getJMenuBar() == null)
            rootPane.setJMenuBar(new JMenuBar());
        this.menu = null;
        this.popupMenu = null;
        this.menuBar = rootPane.getJMenuBar();
    }

    /** The component whose children are the items. */
    public JComponent items() {
        return menuBar != null ? (JComponent) menuBar : (JComponent) popupMenu;
    }

    /**
     * True when the items are shown directly by a popup root or by a menu of the menu bar (such
     * items do not use the default icon).
     */
    public boolean isTopLevel() {
        return menu == null || menu.isTopLevelMenu();
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public int getComponentCount() {
        return items().getComponentCount();
    }

    public Component getComponent(int index) {
        return items().getComponent(index);
    }

    public Component[] getComponents() {
        return items().getComponents();
    }

    /** Puts the item (a menu item or a submenu) at index. */
    public void insertItem(JMenuItem item, int index) {
        items().add(item, index);
    }

    /** Same as insertItem; used by groups that place a placeholder or a submenu. */
    public void insertComponent(JMenuItem item, int index) {
        insertItem(item, index);
    }

    /** Puts a new separator at index and hands it back. */
    public JSeparator insertSeparator(int index) {
        JPopupMenu.Separator separator = new JPopupMenu.Separator();
        insertSeparator(separator, index);
        return separator;
    }

    public void insertSeparator(JSeparator separator, int index) {
        items().add(separator, index);
    }

    public void remove(JMenuItem item) {
        items().remove(item);
    }

    public void remove(JSeparator separator) {
        items().remove(separator);
    }

    public void removeAll() {
        items().removeAll();
    }

    public void addMouseListenerToAll(MouseListener listener) {
        Component[] items = items().getComponents();
        for (int i = 0; i < items.length; i++) {
            items[i].addMouseListener(listener);
        }
    }

    public void removeMouseListenerFromAll(MouseListener listener) {
        Component[] items = items().getComponents();
        for (int i = 0; i < items.length; i++) {
            items[i].removeMouseListener(listener);
        }
    }

    public void validate() {
        items().validate();
    }
}
