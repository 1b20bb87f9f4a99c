/*
 * Mouse, motion and key listener that, once attached to components, shows a PopupWindow with
 * handler-built content for the item under the mouse after 750 ms of hovering. canShow gates the
 * mouse handlers and the timer, and getHoverItem names the item. createPopupComponent and
 * hidePopupComponent build and destroy the content, and handleKey takes other keys. Moving onto
 * another item restarts the timer, or reopens the popup at once after one has been requested;
 * leaving the component, pressing a button or Escape hides it. hoverComponent, hoverItem and
 * lastMouseEvent are shared between the event methods and showPopup.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * A mouse listener that shows a popup for the item under the mouse
 * after a short hover delay.
 */
public class HoverPopup extends MouseAdapter implements MouseMotionListener,
		FocusListener, KeyListener
{
	/**
	 * Set when Escape comes from inside the popup. While it is set, mouseEntered does nothing and
	 * the next mouseMoved is swallowed and clears it; attach, showPopup and mouseExited also clear
	 * it.
	 */
	public boolean suppressHover = false;
	public boolean popupShown = false;
	public long popupShownTime = 0;
	public boolean hovering = false;

	public Timer timer;
	/**
	 * Set by mouseMoved when the mouse is over an item. showPopup places the popup from its
	 * coordinates, and the timer is only restarted after this is set.
	 */
	public MouseEvent lastMouseEvent;
	public JComponent hoverComponent;
	public Object hoverItem;

	public PopupWindow popupWindow;
	/**
	 * Set when the timer shows a popup and cleared by a mouse press or Escape. While it is set,
	 * moving onto a new item opens its popup at once, even after the previous one was hidden for
	 * lack of an item.
	 */
	public boolean popupRequested;

	public PopupHandler handler;
	public JComponent popupContent;

	//{{{ HoverPopup constructor
	private HoverPopup()
	{
		// Fires once, 750 ms after the last start or restart, and shows the popup only if the
		// handler allows it and the hover component is still showing.
		timer = new Timer(750,
			new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if ( ! getHandler(HoverPopup.this).canShow(HoverPopup.this))
					return;

				JComponent current = getHoverComponent(HoverPopup.this);

				if(current != null && current.isShowing())
				{
					setPopupRequested(HoverPopup.this, true);
					showPopup();
				}
			}
		});
		timer.setRepeats(false);


	}
	//}}}

	public static PopupHandler getHandler(HoverPopup popup)
	{
		return popup.handler;
	}

	public static JComponent getHoverComponent(HoverPopup popup)
	{
		return popup.hoverComponent;
	}

	public static boolean isPopupRequested(HoverPopup popup)
	{
		return popup.popupRequested;
	}

	public static void setPopupRequested(HoverPopup popup, boolean requested)
	{
		popup.popupRequested = requested;
	}

	//{{{ mouseEntered() method
	public void mouseEntered(MouseEvent evt)
	{
		// Entries rejected by canShow, entries into the popup window itself, and entries while
		// suppressed or while a popup is shown change nothing.
		if ( ! handler.canShow( this )) return;
		if ((evt.getSource() == popupWindow) || suppressHover || popupShown )
		{
			// Popup window was entered
			return;
		}

		// Hovering over some part of the view
		JComponent jc = (JComponent)evt.getSource();
		// The item is looked up before the bounds check, so even a point outside the component
		// replaces hoverItem.
		hoverItem = handler.getHoverItem(this,jc,evt);

		Point pt = evt.getPoint();
		// Inside the component the timer is only stopped; mouseMoved restarts it once an item is
		// found.
		if (pt.x < 0 || pt.x >= jc.getWidth()
			 || pt.y < 0 || pt.y >= jc.getHeight())
		{
			return;
		}
		else
		{
			timer.stop();
			hoverComponent = jc;
			hovering = true;
		}

	} //}}}

	//{{{ mouseExited() method
	public void mouseExited(MouseEvent evt)
	{
		if ( ! handler.canShow( this )) return;
		suppressHover = false;

		boolean hide = true;

		Object src = evt.getSource();
		if(src == popupWindow)
		{
			// Leaving the popup keeps it open when the point, mapped back, lies in the hover
			// component, so the mouse can return to the text.
			hide = !isInsidePopup(evt.getPoint());
		}
		else if(src == hoverComponent && popupWindow != null)
		{
			// convertPoint with a null destination gives root coordinates; adding the top-level
			// window's origin makes them comparable with the popup's screen bounds, so moving into
			// the popup keeps it open.
			Point screenLoc = SwingUtilities.convertPoint(hoverComponent,evt.getPoint(),null);
			Rectangle bounds = hoverComponent.getTopLevelAncestor().getBounds();
			screenLoc.x += bounds.x;
			screenLoc.y += bounds.y;
			Rectangle popupBounds = popupWindow.getPopupBounds();
			if (screenLoc.x < popupBounds.x || screenLoc.x >= popupBounds.x + popupBounds.width
					|| screenLoc.y < popupBounds.y || screenLoc.y >= popupBounds.y + popupBounds.height)
				hide = true;
			else
				hide = false;
		}

		if(hide)
		{
			timer.stop();
			hidePopup();
			hoverItem = null;
			hoverComponent = null;
			lastMouseEvent = null;
			hovering = false;
		}
	} //}}}

	//{{{ mouseMoved() method
	public void mouseMoved(MouseEvent evt)
	{
		if ( ! handler.canShow( this )) return;

		// Motion is ignored while a popup is open; it closes through mouseExited, mousePressed or
		// Escape.
		if(popupWindow != null)
			return;

		if(suppressHover)
		{
			suppressHover = false;
			return;
		}

		if(!hovering)
			mouseEntered(evt);

		if(!hovering)
			return;

		JComponent jc = (JComponent)evt.getSource();
		Object item = handler.getHoverItem(this,jc,evt);
		if(item != null)
		{
			lastMouseEvent = evt;

			if ( item.equals( hoverItem )) {
				if( popupWindow == null ) timer.restart();
			}
			else {
				hoverItem = item;

				// After a popup has been requested, a new item opens at once instead of waiting
				// for the timer.
				if( popupRequested ) {
					hidePopup();
					showPopup();
				}
				else
					timer.restart();
			}
		}
		else
		{
			// remove stale item
			hoverItem = null;
			lastMouseEvent = null;

			hidePopup();
			timer.stop();
		}
	} //}}}

	//{{{ mousePressed() method
	public void mousePressed(MouseEvent evt)
	{
		if ( ! handler.canShow( this )) return;
		// A press outside the popup closes it and clears popupRequested, so the next popup waits
		// for the timer again.
		if(evt.getSource() != popupWindow)
		{
			hidePopup();
			timer.stop();

			popupRequested = false;
		}
	} //}}}

	//{{{ create() method
	public static HoverPopup create(PopupHandler handler)
	{
		HoverPopup hi = new HoverPopup();
		hi.handler = handler;
		return hi;
	} //}}}

	//{{{ attach() method
	public void attach(JComponent comp)
	{
		comp.removeMouseListener(this);
		comp.addMouseListener(this);

		comp.addMouseMotionListener(this);
		suppressHover = false;
	} //}}}

	//{{{ detach() method
	public void detach(JComponent comp)
	{
		comp.removeMouseListener(this);
		comp.removeMouseMotionListener(this);
	} //}}}

	//{{{ mouseDragged() method
	public void mouseDragged(MouseEvent evt)
	{
	} //}}}

	//{{{ keyPressed() method
	public void keyPressed(KeyEvent evt)
	{
		switch(evt.getKeyCode())
		{
		case KeyEvent.VK_ESCAPE:
			evt.consume();

			Object source = evt.getSource();
			// Escape from inside the popup, such as in the handler's list, also sets suppressHover
			// so the next motion starts no new hover.
			if(source instanceof Component
					&& popupWindow.isAncestorOf((Component)source))
				suppressHover = true;

			hidePopup();
			timer.stop();
			popupRequested = false;

			break;
		default:
			// Other keys go to the handler and are consumed whether or not it ran an action.
			handler.handleKey(evt);
			evt.consume();
			break;
		}
	} //}}}

	//{{{ keyReleased() method
	public void keyReleased(KeyEvent evt)
	{
	} //}}}

	//{{{ keyTyped() method
	public void keyTyped(KeyEvent evt)
	{
	} //}}}

	//{{{ focusGained() method
	public void focusGained(FocusEvent evt)
	{
	} //}}}

	//{{{ focusLost() method
	public void focusLost(FocusEvent evt)
	{
		evt.isTemporary();
	} //}}}

	//{{{ hidePopup() method
	/**
	 * Hide the popup.
	 */
	public void hidePopup()
	{
		// The handler releases its content before the window closes. This needs hoverComponent
		// still set, so mouseExited calls this before clearing it.
		if(popupWindow != null)
		{
			hoverComponent.removeKeyListener(this);
			handler.hidePopupComponent(this,hoverComponent);
			popupWindow.removeMouseListener(this);

			popupWindow.hide();
			popupWindow = null;
			popupShown = false;
			popupShownTime = 0;
			popupContent = null;
		}
	} //}}}

	//{{{ showPopup() method
	/**
	 * Show the popup.
	 */
	public void showPopup()
	{
		if (hoverComponent == null || ! hoverComponent.isShowing()) {
			return;
		}

		suppressHover = false;
		Point screenLoc = hoverComponent.getLocationOnScreen();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Point location = new Point();
		// leftOfScreen holds the component's left-to-right flag; when it is false, the popup opens
		// to the left of the mouse if that fits.
		boolean leftOfScreen = hoverComponent
		 .getComponentOrientation().isLeftToRight();

		hidePopup();

		popupContent = handler.createPopupComponent(this,hoverComponent,hoverItem);
		JComponent focusComp = handler.getComponent();
		if (focusComp != null) {
			SwingUtilities.invokeLater(new FocusRequest( focusComp ));
		}

		Dimension prefSize = popupContent.getPreferredSize();

		// Worked example: with the component at screen (100,200), the mouse at (30,40) and 400x100
		// content, the location is (130,245). On a 1280 px wide screen, a mouse at x 930 gives x
		// 1030, and since 1430 > 1280 the popup moves left to 630.
		location.x = screenLoc.x + lastMouseEvent.getX();
		location.y = screenLoc.y + lastMouseEvent.getY() + 5;

		if(!leftOfScreen) {
			if(location.x - prefSize.width >= 0)
				location.x -= prefSize.width;
		}
		if(location.x + prefSize.width > screenSize.width)
			location.x -= prefSize.width;
		// Past the screen bottom the popup goes above the mouse: y 950 with height 100 on a 1024
		// px screen becomes 950 - 105 = 845.
		if(location.y + prefSize.height > screenSize.height)
			location.y -= prefSize.height + 5;

		int verticalShift = 0;
		int horizontalShift = 0;

		Rectangle r1 = new Rectangle();
		r1.setBounds(location.x,location.y,prefSize.width, prefSize.height);
		// Any part still sticking past the enclosing frame's bottom or right edge is pulled back
		// with a 5 px margin; zero or negative shifts are ignored.
		verticalShift = verticalOverlap(r1,hoverComponent);
		horizontalShift = horizontalOverlap(r1,hoverComponent);

		if(verticalShift > 0) {
			location.y -= verticalShift;
		}
		if(horizontalShift > 0) {
			location.x -= horizontalShift;
		}

		popupWindow = createPopup(popupContent,hoverComponent,location.x,location.y);

		popupWindow.addMouseListener(this);
		popupWindow.showAt(hoverComponent);

		// Lets keys reach keyPressed while focus stays in the hover component; hidePopup removes
		// it again.
		hoverComponent.addKeyListener(this);

		popupShownTime = System.currentTimeMillis();
		popupShown = true;
	} //}}}

	//{{{ createPopup() method
	/**
	 * Create a popup object in the requested location.
	 *
	 * @param content the content displayed in the popup
	 * @param parent the parent component
	 * @param x the requested x position of the popup
	 * @param y the requested y position of the popup
	 */
	public static PopupWindow createPopup(Component content,
		Component parent, int x, int y)
	{
		// Without a window ancestor, a new Frame that is not shown here owns the popup.
		Window window = (parent != null
			? getWindowOf(parent)
			: null);
		if(window == null)
		{
			window = new Frame();
		}

		PopupWindow popup = new PopupWindow(window);
		popup.moveTo(x,y);
		popup.addContent(content,BorderLayout.CENTER);
		popup.pack();

		return popup;
	} //}}}

	//{{{ isInsidePopup() method
	private boolean isInsidePopup(Point pt)
	{
		// Shifts the point, given in popup coordinates, by the popup's origin and back by the
		// top-level window's origin, then converts it into hover component coordinates; pt itself
		// is modified.
		Component topLevel = hoverComponent.getTopLevelAncestor();
		Point screenLoc = pt;
		Rectangle bounds = popupWindow.getBounds();
		screenLoc.x += bounds.x;
		screenLoc.y += bounds.y;
		Rectangle rr = topLevel.getBounds();
		screenLoc.x -= rr.x;
		screenLoc.y -= rr.y;
		Point p2 = SwingUtilities.convertPoint(null, screenLoc, hoverComponent);

		return p2.x >= 0 && p2.x < hoverComponent.getWidth()
				&& p2.y >= 0 && p2.y < hoverComponent.getHeight();
	} //}}}

	//{{{ getWindowOf() method
	/**
	 * Return the nearest window ancestor of the component, or null.
	 */
	public static Window getWindowOf(Component c)
	{
		for(;;) {
			// The search starts at the parent, so c itself is never returned.
			Component parent = c.getParent();
			if(parent == null)
				return null;
			else if(parent instanceof Window)
				return (Window)parent;
			c = parent;
		}
	} //}}}

	// {{{ verticalOffset() method
	private int verticalOffset(Rectangle containerBounds, Rectangle bounds) {
		if ( (bounds.y >= containerBounds.y)
				&& (bounds.y + bounds.height <= containerBounds.y + containerBounds.height)) {
			return 0;
		}

		// The overshoot past the container's bottom plus 5: a container at y 0 with height 800 and
		// a popup at y 750 with height 100 give 850 - 800 + 5 = 55. A popup starting above the
		// container can yield zero or less.
		return ((bounds.y + bounds.height)
				- (containerBounds.y + containerBounds.height) + 5);
	} //}}}

	//{{{ verticalOverlap() method
	private int verticalOverlap(Rectangle r, Component comp) {
		// Takes the nearest JFrame, JDialog or JWindow ancestor's bounds directly, but for a
		// JApplet or JInternalFrame uses its location on screen, since its bounds are relative to
		// its parent. No such ancestor gives 0; horizontalOverlap walks the same way.
		if (comp != null) {
			Component parent = comp.getParent();
			while (parent != null) {
				if ((parent instanceof JFrame)
						|| (parent instanceof JDialog)
						|| (parent instanceof JWindow)) {
					return verticalOffset(parent.getBounds(), r);
				} else if ((parent instanceof JApplet)
						|| (parent instanceof JInternalFrame)) {
					Rectangle b = new Rectangle();
					Point orig = parent.getLocationOnScreen();
					b.setBounds(orig.x, orig.y,
							parent.getBounds().width,
							parent.getBounds().height);
					return verticalOffset(b, r);
				} else {
					parent = parent.getParent();
				}
			}
		}
		return 0;
	} //}}}

	// {{{ horizontalOffset() method
	private int horizontalOffset(Rectangle containerBounds, Rectangle bounds) {
		if ( (bounds.x >= containerBounds.x)
				&& (bounds.x + bounds.width <= containerBounds.x + containerBounds.width)) {
			return 0;
		}
		return ((bounds.x + bounds.width)
				- (containerBounds.x + containerBounds.width) + 5);
	} //}}}

	// {{{ horizontalOverlap() method
	private int horizontalOverlap(Rectangle r, Component comp) {
		if (comp != null) {
			Component parent = comp.getParent();
			while (parent != null) {
				if ((parent instanceof JFrame)
						|| (parent instanceof JDialog)
						|| (parent instanceof JWindow)) {
					return horizontalOffset(parent.getBounds(), r);
				} else if ((parent instanceof JApplet)
						|| (parent instanceof JInternalFrame)) {
					Rectangle b = new Rectangle();
					Point orig = parent.getLocationOnScreen();
					b.setBounds(orig.x, orig.y,
							parent.getBounds().width,
							parent.getBounds().height);
					return horizontalOffset(b, r);
				} else {
					parent = parent.getParent();
				}
			}
		}
		return 0;
	} //}}}

	// {{{ PopupWindow class
	static class PopupWindow extends JWindow
	{
		/**
		 * Remember the moveTo position so showAt can apply it again before showing.
		 */
		public int x;
		public int y;

		public boolean firstShow = true;

		PopupWindow(Window owner)
		{
			super(owner);
		}

		public void addContent(Component comp, Object constraint)
		{
			getContentPane().add(comp,constraint);
		}

		public Rectangle getPopupBounds() {
			return getBounds();
		}

		public Component self() {
			return this;
		}

		public int getHeight() {
			return getBounds().height;
		}

		public int getWidth() {
			return getBounds().width;
		}

		public void removeContent(Component comp)
		{
			getContentPane().remove(comp);
		}

		public void moveTo(int x, int y)
		{
			setLocation(x,y);
			this.x = x;
			this.y = y;
		}

		public void showAt(Component c)
		{
			setLocation(x,y);
			setVisible(true);
			if(firstShow) {
				hide();
				setVisible(true);
				firstShow = false;
			}
			toFront();
		}

		public void update(Graphics g)
		{
			paint(g);
		}

		public boolean isFocusTraversable()
		{
			return false;
		}

		public void hide()
		{
			// Also releases the native peer. hidePopup drops its reference afterwards, and
			// showPopup builds a fresh PopupWindow each time.
			super.hide();
			removeNotify();
		}
	} //}}}
}
