package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.Timer;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Popup menu for the tabbed debug panel.
 */
public class TabPopupMenu extends JPopupMenu implements ActionProvider {
   /**
    * Zero-size placeholder that keeps one item in the menu between showings; every rebuild removes
    * it and every hide re-adds it.
    */
   public final JMenuItem hiddenItem;
   public boolean suppressed;
   public Object owner = null;
   public CommandActionGroup action = null;
   public Window ownerWindow = null;
   public Timer hideTimer;
   public WindowListener windowListener;


   /**
    * Creates a new instance.
    * 
    * @param owner
    *  the owner for the context menu
    * @param action
    *  the root actions
    */
   public TabPopupMenu(Object owner, CommandActionGroup action) {
      // Hidden placeholder item, the only item kept while the menu is not
      // showing; it takes no space
      this.hiddenItem = new JMenuItem("x", 120) {
         {
            // Starts invisible; together with getPreferredSize below it takes no space in the
            // menu.
            setVisible(false);
         }


         // Reports 0x0 while invisible, so the placeholder never adds to the menu's size.
         public Dimension getPreferredSize() {
            return isVisible() ? super.getPreferredSize() : new Dimension(0, 0);
         }
      };

      this.owner = owner;
      this.action = action;

      add(hiddenItem);

      // Visible rebuilds from the actions and attaches the window listener; invisible detaches it
      // and restores the placeholder.
      addPopupMenuListener(new PopupMenuListener() {
         public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
            // Rebuild the menu items from the actions batch each time the
            // menu is shown

            setSuppressed(true);

            // The window is found by walking up from the invoker; with no window ancestor no
            // listener is attached.
            ownerWindow = findWindow(getInvoker());
            if (ownerWindow != null)
               ownerWindow.addWindowListener(windowListener);

            // Also removes hiddenItem; fillMenu must supply every item shown.
            removeAll();

            MenuBuilder.fillMenu(TabPopupMenu.this.getOwner(), TabPopupMenu.this, 
                  TabPopupMenu.this.getActionOf());
            MenuBuilder.arrangeItems(TabPopupMenu.this);
            MenuBuilder.finishMenu(TabPopupMenu.this);
         }


         public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            setSuppressed(false);

            // Remove all the items from the context menu (except hiddenItem)
            removeAll();
            // Re-added so the menu again holds only the placeholder until the next showing.
            add(getHiddenItem());

            // Remove the window listener added when the menu became visible
            if (getOwnerWindow() != null) {
               // Pairs with the addWindowListener in popupMenuWillBecomeVisible; clearing
               // ownerWindow keeps a later hide from removing it twice.
               getOwnerWindow().removeWindowListener(getWindowListener());
               setOwnerWindow(null);
            }

         }


         public void popupMenuCanceled(PopupMenuEvent e) {
            // Remove all the items from the context menu (except hiddenItem)
            removeAll();
            // Restores the placeholder the same way popupMenuWillBecomeInvisible does.
            add(getHiddenItem());
         }
      });

      // Window listener the popup listens to, for deactivation
      windowListener = new WindowAdapter() {
         public void windowActivated(WindowEvent e) {
         }


         // A deactivated owner window hides the popup only while the
         // contextual menu is showing
         public void windowDeactivated(WindowEvent e) {
            // suppressed is true only between will-become-visible and will-become-invisible, so
            // deactivations while the menu is closed start nothing.
            if (getOwnerWindow() != null && isSuppressed()) {
               // "hideTimer" takes care of hiding after a short delay
               getHideTimer().start();
            }
         }
      };

      // Hide timer which hides the menu after a short delay when needed
      setHideTimer(new Timer(0, new ActionListener() {
         public void actionPerformed(ActionEvent ev) {
            // Checked again because the menu may have closed during the delay.
            if (isSuppressed())
               setVisible(false);
         }
      }));
      // One hide 200 ms after each deactivation; the timer does not repeat.
      getHideTimer().setInitialDelay(200);
      getHideTimer().setRepeats(false);
   }


   /**
    * Gets hideTimer
    * 
    * @return Value of hideTimer.
    */
   private Timer getHideTimer() {
      return hideTimer;
   }


   /**
    * Sets hideTimer
    * 
    * @param newValue
    *  New value of hideTimer.
    */
   private void setHideTimer(Timer newValue) {
      hideTimer = newValue;
   }


   public Object getContext() {
      return owner;
   }


   /**
    * Gets the first window in a component's ancestor chain.
    * 
    * @return the first window in the component hierarchy or null if the
    * component is not in the hierarchy.
    */
   private Window findWindow(Component c) {
      if (c == null)
         return null;
      // Recursion ends at the first Window or returns null at the top of the parent chain.
      return (c instanceof Window) ? (Window) c : findWindow(c.getParent());
   }


   /**
    * Returns the owner for the context menu.
    * 
    * @return the owner for the context menu
    */
   private Object getOwner() {
      return owner;
   }


   /**
    * Returns the current actions
    * 
    * @return the current actions
    */
   private CommandActionGroup getActionOf() {
      return action;
   }


   /**
    * Returns the root batch itself as the Action.
    */
   public Action getAction() {
      return getActionModel();
   }


   public CommandActionGroup getActionModel() {
      return action;
   }


   /**
    * Prevents the popup menu from falling outside the current screen bounds by
    * trying to reposition itself if that is the case.
    */
   private void keepOnScreen() {
      // Try to modify drop position if required to stay on the visible screen
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      // getLocationOnScreen needs a showing component, so this runs only after super.show.
      Point location = getLocationOnScreen();
      Dimension size = getSize();
      Component comp = this;
      // Moving this component, or the first ancestor with a non-zero location, moves the whole
      // popup.
      Point translation = comp.getLocation();

      // Walk up to the first ancestor with a non-zero location
      while (translation.x == 0 && translation.y == 0 &&
            comp.getParent() != null) {
         comp = comp.getParent();
         translation = comp.getLocation();
      }

      boolean relocate = false;

      // Example: x 900, width 200, screen 1024 overflows, so the menu shifts left by its full
      // width of 200.
      if (location.x + size.width > screenSize.width) {
         relocate = true;
         translation.x -= size.width;
      }
      if (location.y + size.height > screenSize.height) {
         relocate = true;
         // Example: y 700, height 150, screen 768 overflows by 82, so the menu moves up 82.
         translation.y -= location.y + size.height - screenSize.height;
      }
      if (relocate) {
         comp.setLocation(translation);
      }
   }


   /**
    * Rebuilds on every size query so the size matches the current actions; hiddenItem is removed
    * too.
    */
   public Dimension getPreferredSize() {
      removeAll();

      MenuBuilder.fillMenu(TabPopupMenu.this.getOwner(), this, this.getActionOf());
      MenuBuilder.arrangeItems(this);
      MenuBuilder.finishMenu(this);

      return super.getPreferredSize();
   }


   /**
    * The menu is not shown again while it is already showing.
    * 
    * @see javax.swing.JPopupMenu#show(Component, int,int)
    */
   public void show(Component invoker, int x, int y) {
      // Ignores a second show while the menu is already up.
      if (isSuppressed())
         return;

      super.show(invoker, x, y);

      keepOnScreen();
   }


   /**
    * Gets the flag which suppresses menu popups while the menu is showing.
    * 
    * @return Value of suppressed.
    */
   private boolean isSuppressed() {
      return suppressed;
   }


   /**
    * Sets the flag which suppresses menu popups while the menu is showing.
    * 
    * @param newValue
    *  New value of suppressed.
    */
   private void setSuppressed(boolean newValue) {
      suppressed = newValue;
   }


   /**
    * Gets the contextual menu hidden item.
    * 
    * @return Hidden item from contextual menu.
    */
   private JMenuItem getHiddenItem() {
      return hiddenItem;
   }


   /**
    * Gets the window owning the popup menu.
    * 
    * @return Value of ownerWindow.
    */
   private Window getOwnerWindow() {
      return ownerWindow;
   }


   /**
    * Sets window owning the popup menu.
    * 
    * @param newValue
    *  New value of ownerWindow.
    */
   private void setOwnerWindow(Window newValue) {
      ownerWindow = newValue;
   }


   /**
    * Gets the window listener added to the owner window.
    * 
    * @return Value of windowListener.
    */
   private WindowListener getWindowListener() {
      return windowListener;
   }

}
