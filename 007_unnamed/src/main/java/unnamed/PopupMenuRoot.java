/*
 * Backs the root action group of a context popup with a JPopupMenu that show() builds on demand.
 * show() marks the group tree expanded, rebuilds the items into a MenuContainer, skips showing
 * when no visible item remains, and keeps the popup inside the screen. The popup listener tracks
 * visibility and clears the expanded mark on hiding. While the popup is open, a listener on the
 * invoking window and the flag set by setMouseOver drive a one-shot 200 ms timer. The timer closes
 * the popup once the window is inactive and the mouse is not over it. Container insertion is
 * refused; the root is only ever shown.
 */
package unnamed;

import com.cyrenia.component.actionSystem.ActionGroup;
import com.cyrenia.patches.Environment;
import com.cyrenia.patches.Workarounds;
import com.cyrenia.util.ui.EmptyIcon;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * @see MenuContainer
 */

public class PopupMenuRoot
        extends ActionGroupNodeBase
        implements PopupSource {

    /**
     * The popup menu peer for this category menu group. The menu is build
     * dynamically when the category menu group is activated.
     *
     * @see #rebuildItems()
     * @see #show(Component, int, int)
     */
    public JPopupMenu popupMenu;
    /**
     * A container composed of this category menu group. There is one-to-one
     * mapping between the menu container instance and the instance of this
     * class.
     */
    public MenuContainer menuContainer;
    /**
     * Created once, so dispose removes the same instance that ensurePopup added.
     */
    public PopupMenuListener popupListener;
    /**
     * True from popupMenuWillBecomeVisible until popupMenuWillBecomeInvisible, as set through
     * setPopupVisible.
     */
    public boolean visible;
    /**
     * Window holding the invoking component; show sets it and setPopupVisible(false) releases it.
     */
    public Window window;
    /**
     * One-shot close timer. restartCloseTimer starts it; window reactivation or the mouse coming
     * over the popup stops it.
     */
    public Timer closeTimer;
    public boolean mouseOver;
    public boolean windowInactive;
    /**
     * Time of the first repeated show() call while the popup was already open; 0 means there has
     * been none yet.
     */
    public long openedAt = 0L;
    /**
     * Cache for createPlaceholderIcon, recreated when the height changes.
     */
    public Icon emptyIcon;

    public WindowListener windowListener
            = new WindowAdapter() {
        // Attached only while the popup is visible, this listener drives the close timer through
        // setWindowInactive.
        public void windowActivated(WindowEvent e) {
            if (ActionViewLog.isTraceEnabled()) {
                ActionViewLog.trace("popup menu window event: windowActivated");
            }
            setWindowInactive(false);
        }

        public void windowDeactivated(WindowEvent e) {
            if (ActionViewLog.isTraceEnabled()) {
                ActionViewLog.trace("popup menu window event: windowDeactivated");
            }
            setWindowInactive(true);
        }
    };
    public ActionListener timerListener
            = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            // Both conditions are checked again when the timer fires, so a change of either flag
            // during the delay keeps the popup open.
            if (isWindowInactive(PopupMenuRoot.this)
                    && !isMouseOver(PopupMenuRoot.this)) {
                closePopupIfVisible();
            }
        }
    };

    /**
     * Registered on the items only when neither Workarounds.noPopupClosing() nor Environment.isMac
     * holds.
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

    public PopupMenuRoot(ActionGroup action, PopupMenuController controller) {
        super(action, controller);
    }

    public static boolean isWindowInactive(PopupMenuRoot pmr) {
        return pmr.windowInactive;
    }

    public static boolean isMouseOver(PopupMenuRoot pmr) {
        return pmr.mouseOver;
    }

    /**
     * The insertion operation is not supported on the popup roots.
     */
    public void insertInto(Container container, boolean visible) {
        throw new RuntimeException("Can't add popup menu in " + container.getClass().getName());
    }

    /**
     * Creates a {@link MenuContainer} instance composed of a peer of
     * popup menu. {@link MenuContainer} and popup menu are composed
     * together only once in the life-time of this object.
     */
    public void ensurePopup() {
        if (popupMenu == null) {
            popupMenu = new JPopupMenu();
            popupMenu.addPopupMenuListener(getPopupListener());
            menuContainer = new MenuContainer(popupMenu);

            // Makes the first rebuildItems repopulate the still empty container.
            setSelected(true);
            // With an initial delay of 200 and no repeats, each start fires timerListener once,
            // 200 ms later.
            closeTimer = new Timer(0, timerListener);
            closeTimer.setInitialDelay(200);
            closeTimer.setRepeats(false);
        }
    }

    /**
     * The operation is not supported for this node type.
     */
    public void forgetContainer() {
        throw new RuntimeException("forgetContainer() shouldn't be invoked for the MenuBarRoot.");
    }

    private Icon createPlaceholderIcon(int height) {
        if ((emptyIcon == null) || (emptyIcon.getIconHeight() != height)) {
            emptyIcon = EmptyIcon.getCustomInstance(1, height);
        }
        return emptyIcon;
    }

    public String getLabel() {
        return getId();
    }

    public synchronized PopupMenuListener getPopupListener() {
        if (popupListener == null) {
            popupListener = new PopupMenuListener() {
                public void popupMenuCanceled(PopupMenuEvent e) {
                }

                public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                    ActionViewLog.trace("popupMenuWillBecomeInvisible(PopupMenuEvent p0)");
                    onPopupHidden();
                    setPopupVisible(false);
                }

                public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                    ActionViewLog.trace("popupMenuWillBecomeVisible(PopupMenuEvent p0)");
                    setPopupVisible(true);
                }
            };
        }
        return popupListener;
    }

    private Window findWindow(Component comp) {
        // Walks up the parent chain to the first Window. A null component, or one with no Window
        // ancestor, gives null.
        if ((comp != null) && !(comp instanceof Window)) {
            return findWindow(comp.getParent());
        }
        return (Window) comp;
    }

    public void closePopupIfVisible() {
        if (!isPopupVisible()) {
            return;
        }
        hideMenu(popupMenu);
    }

    /**
     * Clears the selected path and, if the popup is visible, hides the
     * given menu together with its visible submenus.
     */
    public void hideMenu(JPopupMenu m) {
        // The selection path is cleared even when the popup is already hidden.
        MenuSelectionManager.defaultManager().clearSelectedPath();

        if (isPopupVisible()) {
            int n = m.getComponentCount();
            // Visible submenus are hidden depth first, before their parent menu.
            for (int i = 0; i < n; i++) {
                Component child = m.getComponent(i);
                if (child instanceof JMenu) {
                    JPopupMenu child2 = ((JMenu) child).getPopupMenu();
                    if ((child2 != null) && child2.isVisible()) {
                        hideMenu(child2);
                    }
                }
            }
            m.setVisible(false);
            if (ActionViewLog.isTraceEnabled()) {
                ActionViewLog.trace(" hide popup: remove manually!");
            }
        } else {
            if (ActionViewLog.isTraceEnabled()) {
                ActionViewLog.trace(" hide popup: clear selected path!");
            }
        }
    }

    public void insertChild(ActionGroupNodeBase node, int i) {
        super.insert(node, i);
    }

    /**
     * The operation is not supported for this node type.
     */
    public void insertInto(Container container, boolean visible, int i) {
        throw new RuntimeException("Can't insert popup menu in " + container.getClass().getName());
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

    public boolean isPopupVisible() {
        return visible;
    }

    /** Whether the menu has an item to show (one that is not hidden). */
    public boolean hasVisibleItem() {
        // Only JMenuItem children count, JMenu included, so a popup holding only separators counts
        // as empty.
        for (int i = 0; i < popupMenu.getComponentCount(); i++)
            if (popupMenu.getComponent(i) instanceof JMenuItem && popupMenu.getComponent(i).isVisible())
                return true;
        return false;
    }

    public void onPopupHidden() {
        // Undoes the expansion made in show exactly once, whether the popup closed or was never
        // shown.
        if (expanded) {
            expanded = false;
            MenuGroup.expand((ActionGroup) getAction(), Boolean.FALSE);
        }
        super.onPopupInvisible();
    }

    /** Whether the root group is expanded for the popup now shown (its items' states updated). */
    public boolean expanded = false;

    public void rebuildItems() {
        super.rebuild();
        ActionGroup group = (ActionGroup) getAction();
        // Repopulates only on the first show after ensurePopup or when a child has marked the
        // container dirty.
        if (isSelected() || menuContainer.isDirty()) {
            // The same condition guards adding and removing the mouse listener, here and in
            // dispose, so the registrations stay paired.
            if (!(Workarounds.noPopupClosing() || Environment.isMac)) {
                menuContainer.removeMouseListenerFromAll(mouseListener);
            }
            removeAllChildren();
            menuContainer.removeAll();

            attachTo(menuContainer);
            setSelected(false);
            menuContainer.setDirty(false);
            popupMenu.putClientProperty("maxTextWidth", null);
            popupMenu.putClientProperty("maxAccWidth", null);
            alignIcons();
            if (!(Workarounds.noPopupClosing() || Environment.isMac)) {
                menuContainer.addMouseListenerToAll(mouseListener);
            }
        }
    }

    public void dispose() {
        super.dispose();
        // Tears down the window listener, then the timer, the popup listener and the container
        // contents; references are cleared last.
        if (window != null) {
            window.removeWindowListener(windowListener);
            window = null;
        }
        if (closeTimer != null) {
            closeTimer.stop();
            closeTimer.removeActionListener(timerListener);
            closeTimer = null;
        }
        if (popupMenu != null) {
            popupMenu.removePopupMenuListener(getPopupListener());
        }
        if (menuContainer != null) {
            if (!(Workarounds.noPopupClosing() || Environment.isMac)) {
                menuContainer.removeMouseListenerFromAll(mouseListener);
            }
            menuContainer.removeAll();
        }
        popupMenu = null;
        menuContainer = null;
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
     * The operation is not supported for this node type.
     */
    public void removeFromContainer() {
        throw new RuntimeException("removeFromContainer() shouldn't be invoked for the MenuBarRoot.");
    }

    public void restartCloseTimer() {
        // The timer runs only while the window is inactive and the mouse is away; either flag
        // turning back stops it in its setter.
        if (windowInactive && !mouseOver) {
            closeTimer.start();
        }
    }

    public void setMouseOver(boolean value) {
        mouseOver = value;
        if (!value) {
            restartCloseTimer();
        } else {
            closeTimer.stop();
        }
    }

    /**
     * The window listener is attached only while the popup is visible, and not at all under the
     * noPopupClosing workaround. On hiding, window is dropped, so the next show looks it up again.
     */
    public void setPopupVisible(boolean value) {
        visible = value;
        if (value) {
            if (window != null) {
                if (!Workarounds.noPopupClosing()) {
                    window.addWindowListener(windowListener);
                }
            }
        } else {
            if (window != null) {
                if (!Workarounds.noPopupClosing()) {
                    window.removeWindowListener(windowListener);
                }
                window = null;
            }
        }
    }

    public void setWindowInactive(boolean value) {
        windowInactive = value;
        if (value) {
            restartCloseTimer();
        } else {
            closeTimer.stop();
        }
    }

    public void show(Component component, int x, int y) {
        // A show request while the popup is open acts as a toggle with a grace period. The first
        // repeat records the time, and a later repeat more than 500 ms after it closes the popup.
        // Example: repeats at 1000 and 1300 ms keep it open; one at 1600 ms (600 ms later) closes
        // it.
        if (isPopupVisible()) {
            if (openedAt == 0L) {
                openedAt = System.currentTimeMillis();
            } else {
                long t = System.currentTimeMillis() - openedAt;
                if (t > 500L) {
                    closePopupIfVisible();
                }
            }
            return;
        }
        // Starts a fresh opening. The window must be found before popupMenu.show, because its
        // visibility event attaches the window listener.
        openedAt = 0L;
        mouseOver = false;
        windowInactive = false;
        window = findWindow(component);

        ensurePopup();
        // as a menu of the menu bar does when it opens: the groups' items take their names and
        // states for what the popup is for
        if (!expanded) {
            // The flag prevents a second expansion; onPopupHidden resets it.
            expanded = true;
            MenuGroup.expand((ActionGroup) getAction(), Boolean.TRUE);
        }
        try {
            // A failing rebuild is printed, and showing continues with whatever items exist.
            rebuildItems();
        } catch (Throwable thr) {
            thr.printStackTrace();
        }

        // Both early exits go through onPopupHidden, so the expansion made above is undone even
        // though the popup never opened.
        if (!hasVisibleItem()) {
            onPopupHidden();
            return;
        }
        if (component != null && !component.isShowing()) {
            onPopupHidden();
            return;
        }


        try {
            Point location = computePopupLocation(component, x, y);
            popupMenu.show(component, location.x, location.y);
        } catch (Throwable thr) {
            thr.printStackTrace();
        }
    }

    public Point computePopupLocation(Component component, int x, int y) {
        // The point is clamped in screen coordinates and then converted back, since popupMenu.show
        // takes coordinates relative to the component. With a null component no conversion happens
        // at all.
        Point location = new Point(x, y);
        if (component != null) {
            SwingUtilities.convertPointToScreen(location, component);
        }
        Insets scrInsets = (Insets) getController().getProperty("screenInsets");
        Dimension scrDim = Toolkit.getDefaultToolkit().getScreenSize();
        if (scrInsets != null) {
            scrDim.width -= scrInsets.right;
            scrDim.height -= scrInsets.bottom;
        }
        Dimension d = popupMenu.getPreferredSize();

        // Example: with a usable width of 1920, x 1800 and a popup 300 wide, dx is 180, so x
        // becomes 1620. A popup wider than the screen is pinned at 0.
        int dx = location.x + d.width - scrDim.width;
        if (dx > 0) {
            location.x -= dx;
            if (location.x < 0) {
                location.x = 0;
            }
        }

        // Vertical overflow is handled the same way against the usable height.
        int dy = location.y + d.height - scrDim.height;
        if (dy > 0) {
            location.y -= dy;
            if (location.y < 0) {
                location.y = 0;
            }
        }
        if (component != null) {
            SwingUtilities.convertPointFromScreen(location, component);
        }
        return location;
    }

    public void alignIcons() {
        Icon alignIcon = (Icon) getController().getProperty("placeholderIcon");
        if (alignIcon == null) {
            return;
        }

        Icon emptyIcon = null;

        Boolean alignHeight = (Boolean) getController().getProperty("alignMenuItemsHeight");
        // Without height alignment emptyIcon stays null, so the second loop removes placeholders
        // instead of swapping them.
        if ((alignHeight != null) && alignHeight.booleanValue()) {
            emptyIcon = createPlaceholderIcon(alignIcon.getIconHeight());
        }

        synchronized (popupMenu) {
            boolean buttonHasIcon = false;
            int menuCount = popupMenu.getComponentCount();
            // First pass looks for any item with an icon of its own rather than a placeholder.
            for (int i = 0; i < menuCount; i++) {
                Component comp = popupMenu.getComponent(i);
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
                Component comp = popupMenu.getComponent(i);
                if (comp instanceof AbstractButton) {
                    AbstractButton button = (AbstractButton) comp;
                    Icon icon = button.getIcon();
                    // If any item has a real icon, icon-less items get alignIcon so the texts line
                    // up; otherwise placeholders are replaced by emptyIcon.
                    if (((icon == null) || (icon == emptyIcon)) && buttonHasIcon) {
                        button.setIcon(alignIcon);
                    } else if (((icon == alignIcon) || (icon == null)) && !buttonHasIcon) {
                        button.setIcon(emptyIcon);
                    }
                }
            }
        }
    }

} //end PopupMenuRoot
