/*
 * A popup menu that hides itself and any open submenus when its invoker's window loses activation
 * and focus does not come back within half a second. It also shifts itself back onto the screen
 * after being shown. setVisible(true) attaches one shared SmartListener to the invoker's window
 * and, as a focus listener, to every nested JMenu; setVisible(false) detaches it and drops any
 * pending timer. Window deactivation, or a submenu losing focus while the window is inactive,
 * starts a one-shot Swing timer. Window activation or a submenu gaining focus stops that timer; if
 * it fires, the menu and its submenus are hidden.
 */
package com.cyrenia.modules.qa;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class APopupMenu extends JPopupMenu
{
  /**
   * Delay in milliseconds between a cancel request and the menu being hidden.
   */
  private static final int timeout = 500;
  /**
   * A single listener reused across every show and hide, so the same instance that was added can
   * be removed again.
   */
  private SmartListener smartListener;

  public APopupMenu()
  {
    super();
    smartListener = new SmartListener(this);
  }

  /**
   * Recurses into each submenu's popup so that focus on a JMenu at any depth can cancel a pending
   * hide.
   */
  private void addListeners(JPopupMenu menu)
  {
    MenuElement[] items = menu.getSubElements();

    for (int i = 0; i < items.length; i++)
    {
      if (items[i] instanceof JMenu)
      {
        JMenu sub = (JMenu)items[i];

        sub.addFocusListener(smartListener);
        addListeners(sub.getPopupMenu());
      }
    }
  }


  /**
   * Moves the menu left by its own width if its right edge passes the screen width. It moves the
   * menu up so its bottom stays above the lowest 4% of the screen: with a screen height of 1000
   * and a menu at y 900 of height 200, 1100 > 960, so y drops by 1100 - 1000 + 40 = 140.
   */
  private void correctPosition()
  {
    Container cont = this;
    Point pt = cont.getLocation();

    // Climbs parents while the location reads (0,0), so the container that actually carries the
    // position is the one moved.
    while (pt.x == 0 && pt.y == 0 && cont.getParent() != null)
    {
      cont = cont.getParent();
      pt = cont.getLocation();
    }

    Dimension sz = getSize();
    // getLocationOnScreen needs the component to be showing, which is why this runs only after
    // super.show.
    Point scr_loc = getLocationOnScreen();
    Dimension scr_size = Toolkit.getDefaultToolkit().getScreenSize();
    boolean relocate = false;

    if (scr_loc.x + sz.width > scr_size.width)
    {
      relocate = true;
      pt.x -= sz.width;
    }
    if (scr_loc.y + sz.height > scr_size.height - scr_size.height*4/100)
    {
      relocate = true;
      pt.y -= (scr_loc.y + sz.height) - scr_size.height + scr_size.height*4/100;
    }

    if (relocate)
      cont.setLocation(pt);
  }

  /**
   * Static so the timer callback can call it through its owner; clears the global menu selection,
   * then closes visible submenu popups depth first.
   */
  private static void hideSubMenus(JPopupMenu menu)
  {
    MenuSelectionManager.defaultManager().clearSelectedPath();

    MenuElement[] items = menu.getSubElements();

    for (int i = 0; i < items.length; i++)
    {
      if (items[i] instanceof JMenu)
      {
        JMenu sub = (JMenu)items[i];

        if (sub.isVisible())
        {
          sub.setPopupMenuVisible(false);
          hideSubMenus(sub.getPopupMenu());
        }
      }
    }
  }

  private void removeListeners(JPopupMenu menu)
  {
    MenuElement[] items = menu.getSubElements();

    for (int i = 0; i < items.length; i++)
    {
      if (items[i] instanceof JMenu)
      {
        JMenu sub = (JMenu)items[i];

        sub.removeFocusListener(smartListener);
        removeListeners(sub.getPopupMenu());
      }
    }
  }

  /**
   * The popup is shown before the listeners are attached and hidden only after they are detached.
   */
  public void setVisible(boolean visible)
  {
    if (visible)
      super.setVisible(visible);

    Window w = SwingUtilities.windowForComponent(getInvoker());

    if (w != null)
    {
      if (visible)
      {
        smartListener.init();
        w.addWindowListener(smartListener);
        addListeners(this);
      }
      else
      {
        // Stopping and discarding the timer here means a tick that is still pending cannot hide
        // the menu after it has closed.
        smartListener.clearCancelRequest();
        smartListener.release();
        w.removeWindowListener(smartListener);
        removeListeners(this);
      }
    }

    if (!visible)
      super.setVisible(visible);
  }

  public void show(Component c, int x, int y)
  {
    super.show(c, x, y);
    // Runs after super.show because the correction reads the on-screen location.
    correctPosition();
  }

  /**
   * One object serves as window listener, focus listener and timer action for its owner menu.
   */
  private static class SmartListener extends WindowAdapter
                                     implements FocusListener, ActionListener
  {
    private final APopupMenu owner;
    private Timer timer;
    /**
     * While true, submenu focus losses are ignored; only window deactivation clears it.
     */
    private boolean isInvokerActive;

    SmartListener(APopupMenu owner)
    {
      this.owner = owner;
      timer = null;
      isInvokerActive = true;
    }

    /**
     * Timer fired: hiding the owner also releases this timer and detaches the listeners through
     * setVisible, then open submenus are closed.
     */
    public void actionPerformed(ActionEvent e)
    {
      owner.setVisible(false);
      hideSubMenus(owner);
    }

    synchronized void clearCancelRequest()
    {
      if (timer != null)
        timer.stop();
    }

    public void focusGained(FocusEvent e)
    {
      clearCancelRequest();
    }

    public void focusLost(FocusEvent e)
    {
      // Focus moving between submenus while the window is active is normal, so the countdown
      // starts only when the window is inactive.
      if (!isInvokerActive)
        setCancelRequest();
    }

    void init()
    {
      // Reset on each show because an earlier deactivation may have left the flag false.
      isInvokerActive = true;
    }

    void release()
    {
      if (timer != null)
      {
        timer.removeActionListener(this);
        timer.stop();
        timer = null;
      }
    }

    /**
     * Reuses one non-repeating timer; stopping and restarting it makes the delay count from the
     * latest request.
     */
    synchronized void setCancelRequest()
    {
      if (timer == null)
      {
        timer = new Timer(timeout, this);
        timer.setRepeats(false);
      }
      else
        timer.stop();

      timer.start();
    }

    public void windowActivated(WindowEvent e)
    {
      isInvokerActive = true;
      clearCancelRequest();
    }

    public void windowDeactivated(WindowEvent e)
    {
      isInvokerActive = false;
      setCancelRequest();
    }
  }
}
