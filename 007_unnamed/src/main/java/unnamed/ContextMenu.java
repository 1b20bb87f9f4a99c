/*
 * Builds a popup menu whose items are rebuilt from a CommandActionGroup for a fixed target each
 * time it opens or is measured, by calling MenuBuilder's fillMenu, arrangeItems and finishMenu in
 * that order. While it is open, it listens to the window holding its invoker, and when that window
 * is deactivated it hides itself through a one-shot timer. When it closes or is cancelled, it
 * falls back to a single hidden placeholder item and drops the window listener. show does nothing
 * while the menu is already showing.
 */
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

public class ContextMenu extends JPopupMenu implements TargetProvider {
	
	public ContextMenu(Object target, CommandActionGroup actionGroup) {
		super();
		this.target = target;
		this.actionGroup = actionGroup;
		// Between showings the menu holds only this placeholder, which is invisible and reports a
		// zero preferred size.
		add(placeholderItem);
		addPopupMenuListener(
			new PopupMenuListener() {
				public void popupMenuCanceled(PopupMenuEvent e) {
					removeAll();
					add(placeholderItem);
				}
				public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
					showing = false;
					removeAll();
					add(placeholderItem);
					if (ownerWindow != null) {
						ownerWindow.removeWindowListener(windowListener);
						ownerWindow = null;
					}
				}
				public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
					showing = true;
					// The window is found by walking up the invoker's parents, and it is
					// remembered so that the listener can be removed on close.
					ownerWindow = windowOf(getInvoker());
					if (ownerWindow != null)
						ownerWindow.addWindowListener(windowListener);
					removeAll();
					// The items are rebuilt for the current target each time, so actions can
					// change between showings.
					MenuBuilder.fillMenu(target, ContextMenu.this, actionGroup);
					MenuBuilder.arrangeItems(ContextMenu.this);
					MenuBuilder.finishMenu(ContextMenu.this);
				}
			});
		// hide the menu shortly after its owner window is deactivated
		windowListener = new WindowAdapter() {
			public void windowActivated(WindowEvent e) {
			}
			// The timer starts only while the menu is open and attached to a window.
			public void windowDeactivated(WindowEvent e) {
				if ((ownerWindow != null) && showing)
					hideTimer.start();
			}
		};
		hideTimer =
			new Timer(
				0,
				new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				if (showing)
					setVisible(false);
			}
		});
		// The timer fires once, 200 ms after it starts, and its listener checks showing again, so
		// a menu that was already closed is left alone.
		hideTimer.setInitialDelay(200);
		hideTimer.setRepeats(false);
	}
	public CommandActionGroup actionGroup = null;
	
	public Timer hideTimer;
	public JMenuItem placeholderItem = new JMenuItem("x", 120) {
		{
			setVisible(false);
		}
		public Dimension getPreferredSize() {
			return !isVisible()
				? new Dimension(0, 0)
				: super.getPreferredSize();
		}
	};
	public boolean showing;
	public Object target = null;
	
	public Window ownerWindow = null;
	public WindowListener windowListener;
	
	/**
	 * If the menu's on-screen bounds pass the screen size, moves the menu's first ancestor with a
	 * non-zero location, or the topmost one. A right-edge overflow shifts it left by the full menu
	 * width. A bottom overflow shifts it up by the overflow only; for example, screen height 768,
	 * top 700 and menu height 100 move it up by 32.
	 */
	private void positionOnScreen() {
		Dimension screen =
			Toolkit.getDefaultToolkit().getScreenSize();
		Point ploc = getLocationOnScreen();
		Dimension d = getSize();
		// go up to parent component until we reach one with a location on the
		// screen.
		Component comp = this;
		Point loc = comp.getLocation();
		while ((loc.x == 0) && (loc.y == 0) && comp.getParent() != null) {
			comp = comp.getParent();
			loc = comp.getLocation();
		}
		boolean change = false;
		if ((ploc.x + d.width) > screen.width) {
			change = true;
			loc.x -= d.width;
		}
		if ((ploc.y + d.height) > screen.height) {
			change = true;
			loc.y -= ((ploc.y + d.height) - screen.height);
		}
		if (change){
			comp.setLocation(loc);
		}
	}
	
	public Action getAction() {
		return getActionGroup();
	}
	
	public CommandActionGroup getActionGroup() {
		return actionGroup;
	}
	
	/**
	 * Returns comp if it is a Window, or else recurses on its parent.
	 */
	private Window windowOf(Component comp) {
		if (comp instanceof Window)
			return (Window) comp;
		else
			return windowOf(comp.getParent());
	}
	
	/**
	 * Rebuilds the items before measuring, so the size reflects the actions currently offered for
	 * the target.
	 */
	public Dimension getPreferredSize() {
		removeAll();
		MenuBuilder.fillMenu(target, this, actionGroup);
		MenuBuilder.arrangeItems(this);
		MenuBuilder.finishMenu(this);
		return super.getPreferredSize();
	}
	
	public Object getTarget() {
		return target;
	}
	
	public void show(Component invoker, int x, int y) {
		if (showing)
			return;
		super.show(invoker, x, y);
		positionOnScreen();
	}
	
}
