package com.klg.jclass.swing;

import com.klg.jclass.swing.util.LayoutButton;
import com.klg.jclass.swing.util.LayoutButtonBox;
import com.klg.jclass.swing.util.ShrinkWrapLayout;
import com.klg.jclass.swing.util.WindowMenuItem;
import com.klg.jclass.util.JCDebug;
import com.klg.jclass.util.JCLocaleManager;
import com.klg.jclass.util.swing.JCAction;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.util.Vector;

import javax.swing.DesktopManager;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JInternalFrame.JDesktopIcon;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

public class JCMDIPane extends JDesktopPane {
	/** DEFAULT - use the default component to move the internal frames of the desktop pane around. */
	static public final int     DEFAULT          = 2;
	/** WIREFRAME - use a wireframe rectangle to move the internal frames of the desktop pane around. */
	static public final int     WIREFRAME        = 1;

	/** TILE_HORIZONTAL - Use the tile horizontal layout style. */
	static public final int     TILE_HORIZONTAL  = 1;
	/** TILE_VERTICAL - Use the tile vertical layout style. */
	static public final int     TILE_VERTICAL    = 2;
	/** CASCADE - Use the cascade layout style. */
	static public final int     CASCADE          = 3;

	protected int initialLayout = 0;
	protected javax.swing.JMenuBar menubar = null;
	protected javax.swing.JToolBar toolbar = null;

	protected com.klg.jclass.swing.JCMDIPane.Listener listener = new com.klg.jclass.swing.JCMDIPane.Listener();
	protected FrameListener frameListener = new FrameListener();

	protected java.awt.event.ActionListener menuListener = new WindowsMenuListener();

	protected boolean maximized = false;
	protected LayoutButtonBox layoutButtonBox = null;
	protected String savedTitle = null;
	protected boolean titleIsSaved = false;

	protected JCAction maxMinAction = null;
	protected javax.swing.JMenuItem maxMinItem = null;
	protected JCAction cascadeAction = null;
	protected JCAction tileHorizAction = null;
	protected JCAction tileVertAction = null;
	protected JCAction arrangeIconsAction = null;

	protected int frameManipulationStyle = WIREFRAME;

	protected javax.swing.JToolBar lastToolBarSetToRoot = null;
	protected javax.swing.JMenuBar currentMenuBar = null;
	protected JInternalFrame activatingFrame = null;

	protected static JCLocaleManager li = JCLocaleManager.getDefault();

	/* frame being activated */
	protected javax.swing.JInternalFrame activeFrame = null;

	protected javax.swing.JPanel maximizedPanel = new javax.swing.JPanel(new ShrinkWrapLayout());
	protected javax.swing.JInternalFrame maximizedFrame = null;

	protected int cascadeX = 0;
	protected int cascadeY = 0;
	protected int cascadeXIncrement = 15;
	protected int cascadeYIncrement = 20;

	private java.awt.Dimension cascadeSize = new java.awt.Dimension(0, 0);
	private int fudge2 = 0;
	private int fudge1 = 0;
	static Class scrollPaneClass;
	static Class frameClass;
	static Class jFrameClass;

	/**
	 * Default Constructor of JCMDIPane
	 * 
	 */
	public JCMDIPane() {
		setMinimumSize(new java.awt.Dimension(300, 200));

		addContainerListener(listener);
	}

	/** 
	 *  Activate a frame.
	 *  Does nothing if the specified frame is the
	 *  current activeFrame.  
	 *
	 *  @param    f the internal frame to activate.
	 */
	public void activateFrame(javax.swing.JInternalFrame f) {
		JMenuBar mb;
		JToolBar tb;

		// Handle activeFrame changes here
		if (activeFrame == f)
			return;
		// While activatingFrame is set, selectNextFrame returns at once, so it cannot pick a
		// different frame mid-activation. internalFrameActivated clears it afterwards.
		activatingFrame = f;

		if (f instanceof JCMDIFrame) {
			JCDebug.println("mdipane", "\tactivating MDIFRAME");
			JCMDIFrame frame = (JCMDIFrame) f;
			mb = getMDIMenuBar(frame);
			tb = getMDIToolBar(frame);
			setMenuAndToolBarsToRootPane(frame, mb, tb);
		}

		if (maximized)
			updateIconsInMenuBar(f);

		updateWindowsMenu();

		activeFrame = f;
	}

	/**
	 * Selects a frame and arranges the menu bar, tool bar and Windows menu
	 * when the pane becomes displayable.
	 * 
	 * @see java.awt.Component#addNotify
	 */
	public void addNotify() {
		JCDebug.println("mdipane", "addNotify()");
		// selectNextFrame runs before super.addNotify. checkIfMenuOrToolBarsNeeded runs after it
		// because that method does nothing until the pane is displayable.
		selectNextFrame();
		super.addNotify();
		checkIfMenuOrToolBarsNeeded();
		updateWindowsMenu();
	}

	/**
	 * Arranges the iconified frames such that they form a row along the bottom of the pane. 
	 * This method is analogous to the "arrange icons" menu entry in the Windows UI
	 * 
	 */
	public void arrangeIcons() {
		int pos = 0;
		JInternalFrame.JDesktopIcon ii[] = getAllIconifiedFrames();

		if (ii.length == 0)
			return;

		pos = 0;
		for (int i = 0; i < ii.length; i++) {
			int w = ii[i].getWidth();
			int h = ii[i].getHeight();
			// The icons are laid left to right along the bottom edge at their current sizes. For
			// example, widths 160 and 160 give x positions 0 and 160.
			ii[i].setBounds(pos, getHeight() - h, w, h);
			pos += ii[i].getWidth();
		}
		repaint();
	}

	/**
	 * Build the "Windows" menu: the layout actions followed by one item
	 * per frame.  Defined as protected so that subclasses can override.
	 * 
	 * @param m JMenu
	 */
	protected void buildWindowsMenu(final JMenu m) {
		WindowMenuItem subItem;
		int openCount;

		JCDebug.println("mdipane", "buildWindowMenu()");

		// The menu is emptied before it is rebuilt, so repeated calls do not pile up items.
		if (m.getMenuComponentCount() != 0) {
			m.removeAll();
		}

		openCount = getOpenInternalFrameCount();

		// New actions are created on every rebuild, and the fields are replaced each time.
		cascadeAction = new CascadeAction(this);
		final javax.swing.JMenuItem ci = cascadeAction.createMenuItem();
		m.add(ci);
		if (openCount == 0)
			ci.setEnabled(false);


		maxMinAction = new MaxMinAction(this);
		final javax.swing.JMenuItem maxMinMenuItem = maxMinAction.createMenuItem();

		if (isMaximized())
			maxMinMenuItem.setText("Undo Maximize");
		else
			maxMinMenuItem.setText(li.getString("ActionMaximize"));
		maxMinItem = maxMinMenuItem;

		m.add(maxMinMenuItem);
		if (openCount == 0)
			maxMinMenuItem.setEnabled(false);

		tileHorizAction = new TileHAction(this);
		final javax.swing.JMenuItem tih = tileHorizAction.createMenuItem();

		m.add(tih);
		if (openCount == 0)
			tih.setEnabled(false);

		tileVertAction = new TileVAction(this);
		final javax.swing.JMenuItem tiv = tileVertAction.createMenuItem();
		m.add(tiv);
		if (openCount == 0)
			tiv.setEnabled(false);

		arrangeIconsAction = new ArrangeAction(this);
		final javax.swing.JMenuItem arrange = arrangeIconsAction.createMenuItem();
		m.add(arrange);
		// Arrange is enabled only when at least one desktop icon exists.
		if (getIconifiedFrameCount() == 0)
			arrange.setEnabled(false);

		m.add(new JSeparator());

		int cnt = 0;
		final Component[] kids = getComponents();
		for (int i = 0; i < kids.length; i++) {
			javax.swing.JInternalFrame wp = null;

			if (kids[i] instanceof javax.swing.JInternalFrame)
				wp = (javax.swing.JInternalFrame) kids[i];
			else if (kids[i] instanceof JDesktopIcon) {
				wp = ((JDesktopIcon) kids[i]).getInternalFrame();
				// An icon whose frame still has a parent is skipped, so a frame is never listed
				// twice.
				if (wp.getParent() != null)
					wp = null;
			}
			if (wp != null) {
				JCDebug.println("mdipane", "\tadd window item = " + wp.getTitle());
				// The label numbers only the frames listed (0, 1, ...). The mnemonic is the first
				// digit of that label number.
				final String num = Integer.toString(cnt++);
				subItem = new com.klg.jclass.swing.util.WindowMenuItem(num + " ", num.charAt(0), wp);
				subItem.addActionListener(menuListener);
				m.add(subItem);
			}
		}
	}

	protected java.awt.Dimension calcCascadeSize() {
		// The size is 80% of the pane. For example, 500x400 gives 400x320.
		this.cascadeSize.width = (int) (0.8 * getSize().width);
		this.cascadeSize.height = (int) (0.8 * getSize().height);
		return this.cascadeSize;
	}

	/**
	 * This convenience method is called when a frame has to be cascaded with the others.
	 * 
	 * @param f
	 * @see JCMDIPane#cascadeWindows
	 */
	protected void cascadeFrame(javax.swing.JInternalFrame f) {
		if (!isDisplayable())
			return;

		java.awt.Dimension size = calcCascadeSize();
		JCDebug.println("mdipane", "\tcascading unbound frame to size = " + size.width + ", " + size.height);

		f.setBounds(cascadeX, cascadeY, size.width, size.height);

		// Calculate position of next frame
		cascadeX = cascadeX + cascadeXIncrement;
		cascadeY = cascadeY + cascadeYIncrement;
	}

	/**
	 * This convenience method is called when a frame is added and has to be cascaded with the others.
	 * This frame will be cascaded using its preferred size.
	 * 
	 * @param f
	 * @see JCMDIPane#cascadeWindows
	 */
	protected void cascadeFrameByPreferredSize(final javax.swing.JInternalFrame f) {
		java.awt.Dimension d = f.getPreferredSize();
		JCDebug.println("mdipane", "\tcascading unbound frame to size = " + d.width + ", " + d.height);
		f.setBounds(cascadeX, cascadeY, d.width, d.height);

		// Calculate position of next frame
		cascadeX = cascadeX + cascadeXIncrement;
		cascadeY = cascadeY + cascadeYIncrement;
	}

	/**
	 * Arranges the visible internal frames in a cascade. If there are no frames, nothing happens.
	 * 
	 */
	public void cascadeWindows() {
		javax.swing.JInternalFrame f[] = getAllNonIconifiedFrames();
		if (f.length == 0) {
			return;
		}
		cascadeX = 0;
		cascadeY = 0;
		// Frames are cascaded from the last component to the first, so index 0 (the front of the
		// layered pane) gets the largest offset and ends up on top.
		for (int i = f.length - 1; i >= 0; i--)
			cascadeFrame(f[i]);

		sizingToScrollPane();
	}

	/**
	 *
	 * Determines what the MenuBar and toolbar should be, by looking at the
	 * selected JCMDIFrame.  If it has none, the MDI menu bar and tool bar
	 * are used.
	 * <p align="left"><em>Should be called whenever the set of frames changes. </em>
	 * 
	 */
	protected void checkIfMenuOrToolBarsNeeded() {

		JMenuBar mb = null;
		JToolBar tb = null;

		if (isDisplayable()) {
			Component[] kids = getComponents();
			for (int i = 0; i < kids.length; i++)
				if (kids[i] instanceof JCMDIFrame) {
					JCMDIFrame f = (JCMDIFrame) kids[i];
					if (f.isSelected()) {
						mb = f.getMDIMenuBar();
						tb = f.getMDIToolBar();
						break;
					}
				}
			if (mb == null && tb == null) {
				mb = null;
			}
			if (mb == null)
				mb = menubar;
			if (tb == null)
				tb = toolbar;
			setMenuAndToolBarsToRootPane(null, mb, tb);
		}
	}

	/**
	 * This turns the checked ClassNotFoundException into an error, so the lazy class lookups need
	 * no try blocks.
	 */
	static Class classForName(String s) {
		try {
			return Class.forName(s);
		} catch( ClassNotFoundException ex ) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}


	/** 
	 * Called when a frame closes.  If it was the maximized frame, another
	 * frame is selected and maximized in its place.
	 *
	 *  @param    f the internal frame being closed.
	 */
	public void closeFrame(javax.swing.JInternalFrame f) {
		int openCount = 0;
		JCDebug.println("mdipane", "Closing Frame");
		openCount = getOpenInternalFrameCount();
		if (f != maximizedFrame) {
			// A non-maximized frame only affects the bars when it was the last one open.
			if (openCount == 0) {
				checkIfMenuOrToolBarsNeeded();
			}
			return;
		}

		// When the maximized frame closes, the first other internal frame is selected and
		// maximized in its place. If none remains, the panel is removed.
		if (openCount >= 1) {
			JCDebug.println("mdipane", "\ttrying to select another frame");

			final Component[] kids = getComponents();

			for (int i = 0; i < kids.length; i++) {
				if (kids[i] != f && kids[i] instanceof javax.swing.JInternalFrame) {
					try {
						final javax.swing.JInternalFrame nf = (javax.swing.JInternalFrame) kids[i];
						nf.setSelected(true);
						updateIconsInMenuBar(nf);
						maximizeFrame(nf);
						break;
					} catch(java.beans.PropertyVetoException e) {
						JCDebug.assert_(false);
					}
				}
			}
		} else {
			JCDebug.println("mdipane", "\tnot many frames around");
			maximizeFrame(null);
		}
		repaint();
	}

	public void deactivateFrame(javax.swing.JInternalFrame f) {
		activeFrame = null;
	}

	public void doLayout() {

		JCDebug.println("mdipane", "DoLayout()");
		if (isMaximized()) {
			maximizedPanel.setBounds(0, 0, getVisibleSize().width, getVisibleSize().height);
		}

		final Component[] kids = getComponents();
		JCDebug.println("mdipane", "\twe have nkids = " + kids.length);
		for (int i = 0; i < kids.length; i++) {
			JCDebug.println("mdipane", "\tkid[" + i + "] is of class = " + kids[i].getClass().getName());
			if (kids[i] instanceof JInternalFrame) {
				JInternalFrame f = (JInternalFrame) kids[i];
			}
		}

		super.doLayout();
	}


	/** Returns the version string. */
	public String getAbout() {
		return Version.getVersionString();
	}

	/** 
	 * Returns the internal frames that have been iconified.
	 *  If none are found, the length of the array returned is zero.
	 *
	 *	@return  Returns the iconified frames.
	 */
	public javax.swing.JInternalFrame.JDesktopIcon[] getAllIconifiedFrames() {
		int i;
		Vector areFrames = new Vector(getComponentCount());
		for (i = 0; i < getComponentCount(); i++) {
			final Component kid = getComponent(i);
			if (kid instanceof JDesktopIcon && ((JDesktopIcon) kid).getInternalFrame() != null)
				areFrames.addElement(kid);
		}
		JDesktopIcon framesArray[] = new JDesktopIcon[areFrames.size()];
		areFrames.copyInto(framesArray);

		return (framesArray);
	}

	/** 
	 * Returns an array of the internal frames that have not been iconified
	 *
	 *	@return  the array of internal frames
	 */
	public JInternalFrame[] getAllNonIconifiedFrames() {
		int i;
		Vector areFrames = new Vector(getComponentCount());
		for (i = 0; i < getComponentCount(); i++) {
			if (getComponent(i) instanceof JInternalFrame) {
				areFrames.addElement(getComponent(i));
			}
		}
		JInternalFrame framesArray[] = new JInternalFrame[areFrames.size()];
		areFrames.copyInto(framesArray);

		return (framesArray);
	}

	/** 
	 * Return the integer denoting the method of manipulation used on frames.
	 *
	 *	@return  <b>JCMDIPane.WIREFRAME</b> or <b>JCMDIPane.DEFAULT</b>
	 */
	public int getFrameManipulationStyle() {
		return frameManipulationStyle;
	}

	/**
	 * Get the current number of iconified frames
	 * 
	 * @return number of iconified frames
	 */
	protected int getIconifiedFrameCount() {
		int cnt = 0;
		final Component[] kids = getComponents();
		for (int i = 0; i < kids.length; i++) {
			if (kids[i] instanceof JDesktopIcon)
				cnt++;
		}
		return cnt;
	}

	protected javax.swing.JMenuBar getJMenuBar() {
		JRootPane rPane;

		// The cached bar wins over the root pane's current bar. setMenuAndToolBarsToRootPane keeps
		// this cache up to date.
		if (currentMenuBar != null)
			return currentMenuBar;

		JMenuBar mb = null;

		JCDebug.println("mdipane", "getJMenuBar()");
		rPane = getRootPane();
		if (rPane == null) {
			JCDebug.println("mdipane", "\tNo rootPane returning null");
			return null;
		}

		mb = rPane.getJMenuBar();
		currentMenuBar = mb;
		return mb;
	}

	/**
	 * Returns the box of layout buttons shown in the menu bar while maximized,
	 * creating it if needed.
	 */
	protected LayoutButtonBox getLayoutButtonBox() {
		if (layoutButtonBox == null) {
			layoutButtonBox = new LayoutButtonBox(new LayoutListener());
		}
		return layoutButtonBox;
	}

	/**
	 * Get the MDI menu bar, which will be displayed in this JCMDIPane when
	 * there are no internal frames.
	 * <br><b>See Also</b>
	 * 	<br>{@link #setMDIMenuBar(javax.swing.JMenuBar)} -set the MDI menu bar
	 * 
	 * @return the MDI menu bar.
	 */
	public javax.swing.JMenuBar getMDIMenuBar() {
		return menubar;
	}

	/**
	 * Get the menu bar of the current frame.  This is used to display
	 * alternalate menubars, depending on the currently selected JInternalFrame.
	 * 
	 * @param f The current JInternalFrame
	 * 
	 * @see #getMDIMenuBar
	 * 
	 * @return the menu bar of the frame passed. If no menu bar is
	 * defined for the current frame, then the default MDI menu bar.
	 */
	public javax.swing.JMenuBar getMDIMenuBar(javax.swing.JInternalFrame f) {

		if (f != null && f instanceof JCMDIFrame) {
			JMenuBar mbar = ((JCMDIFrame) f).getMDIMenuBar();
			if (mbar != null)
				return mbar;
		}
		return menubar;
	}


	/**
	 * Get the MDI Toolbar, which will be displayed when when
	 * there are no internal frames.
	 * <br><b>See Also</b>
	 * 	<br>{@link #setMDIToolBar(javax.swing.JToolBar)} -sets the toobar
	 * 
	 * @return the MDI tool bar.
	 */
	public javax.swing.JToolBar getMDIToolBar() {
		return toolbar;
	}

	/**
	 * Get the toolbar of the current frame.  This is used to display
	 * alternalate toolbars, depending on the currently selected JInternalFrame.
	 * 
	 * @param f The current JInternalFrame
	 * 
	 * @see #getMDIToolBar()
	 * @return the tool bar or the frame passed. If no tool bar is
	 * defined for the current frame, then the default MDI tool bar.
	 */
	public javax.swing.JToolBar getMDIToolBar(javax.swing.JInternalFrame f) {

		if (f != null && f instanceof JCMDIFrame) {
			JToolBar tb = ((JCMDIFrame) f).getMDIToolBar();
			if (tb != null)
				return tb;
		}

		return toolbar;

	}

	/**
	 * <P>Gets the maximum size of the component.</P>
	 * 
	 * @return  The maximumSize value.
	 * @see 	Component#getMaximumSize
	 */
	public java.awt.Dimension getMaximumSize() {
		JCDebug.println("mdipane", "getMinimumSize()");
		return new java.awt.Dimension(100, 100);
	}

	/**
	 * Get the current number of open frames
	 * 
	 * @return number of open frames
	 */
	protected int getOpenInternalFrameCount() {
		int cnt = 0;
		final Component[] kids = getComponents();
		for (int i = 0; i < kids.length; i++) {
			if (kids[i] instanceof JInternalFrame && (!((JInternalFrame) kids[i]).isClosed()))
				cnt++;
		}
		return cnt;
	}


	/**
	 * <P>Gets the preferred size of the component. If this is embeded in
	 * a JScrollPane, it will use the sizes of all the internal frames.
	 * Otherwise it will return the min size.
	 * </P>
	 * 
	 * @return  The preferredSize value.
	 * @see 	Component#getPreferredSize
	 */
	public java.awt.Dimension getPreferredSize() {
		// The class object is looked up once and cached in the static field.
		JScrollPane pane = (javax.swing.JScrollPane) SwingUtilities.getAncestorOfClass(scrollPaneClass != null ? scrollPaneClass
				: (scrollPaneClass = classForName("javax.swing.JScrollPane")), this);

		if (pane != null && getComponentCount() != 0) {
			Rectangle c = new Rectangle();
			Rectangle r = new Rectangle(0, 0, 0, 0);

			for (int i = 0; i < getComponentCount(); i++) {
				// The union starts from an empty Rectangle at 0,0, so the preferred size always
				// reaches from the origin to the farthest frame edge.
				c = c.union(getComponent(i).getBounds());
			}
			JCDebug.println("mdipane", "getPreferredSize returns " + c.getSize());
			return c.getSize();
		}
		return getMinimumSize();
	}

	/**
	 * @see javax.swing.JDesktopPane#getAllFramesInLayer
	 * @return the first frame in the default layer, or null if there is none.
	 */
	public javax.swing.JInternalFrame getTopFrame() {
		javax.swing.JInternalFrame allFrames[] = getAllFramesInLayer(javax.swing.JLayeredPane.DEFAULT_LAYER);

		if (allFrames.length > 0)
			return allFrames[0];
		return null;
	}

	/** Internal method, returns the visible size, taking an enclosing JScrollPane into account */
	protected Dimension getVisibleSize() {
		// This sets fudge1 and fudge2 for the tiling methods. Inside a JScrollPane's viewport the
		// scroll pane's size is used, with fudge1 = 3 and fudge2 = 1; otherwise both are 0.
		if (getParent() != null && getParent().getParent() instanceof JScrollPane) {
			fudge1 = 3;
			fudge2 = 1;
			return getParent().getParent().getSize();
		}

		fudge1 = fudge2 = 0;
		return getSize();
	}


	protected JMenu getWindowsMenuFromMenuBar() {
		JMenuBar mb = getJMenuBar();
		if (mb == null)
			return null;
		javax.swing.MenuElement[] me = mb.getSubElements();

		for (int i = 0; i < me.length; i++) {
			if (me[i] instanceof JCMDIWindowMenu) {
				return (JMenu) me[i];
			}
		}

		// A Windows menu is added to the menu bar if it has none, so updateWindowsMenu always
		// finds one when a bar exists.
		final JCMDIWindowMenu wm = new JCMDIWindowMenu();
		mb.add(wm);
		return wm;
	}


	/**
	 * Tells whether or not this JCMDI pane is in the maximized mode.
	 * 
	 * @return boolean
	 * @see #unmaximize
	 */
	public boolean isMaximized() {
		return maximized;
	}


	/**
	 * Called through the VetoablePropertyChange return method
	 * @param f JInternalFrame
	 */
	public void maximize(javax.swing.JInternalFrame f) {
		maximized = true;
		maximizeFrame(f);
	}

	/** 
	 *  Maximize the specified frame.  Usually called by back channel
	 *  of PropertyChangeEvent signals.  In practice, this actually
	 *  reparents parts of the frame into the maximizePanel, which
	 *  is contained in the maximized area.  Passing null removes the
	 *  maximized panel.
	 *
	 *  @param    f internal frame to make maximized.
	 */
	protected void maximizeFrame(javax.swing.JInternalFrame f) {
		final Frame fm;

		if (f != null)
			JCDebug.println("mdipane", "maximizeFrame(" + f.getTitle() + ")");

		// activeFrame is set before the early return, so it follows f even when f is already
		// maximized.
		activeFrame = f;
		if (maximizedFrame == f) {
			JCDebug.println("mdipane", "returning because frame is already maxed");
			return;
		}

		if (maximizedFrame != null) {
			try {
				maximizedFrame.setMaximum(false);
			} catch(java.beans.PropertyVetoException e) {
				JCDebug.assert_(false);
			}
		}

		if (f != null) {
			try {
				f.setSelected(true);
			} catch(java.beans.PropertyVetoException e) {}
		}

		Frame top = (Frame) SwingUtilities.getAncestorOfClass(frameClass != null ? frameClass : (frameClass = classForName("java.awt.Frame")),
				this);
		fm = top;

		//    If things are maximized, lets get to work figuring out if we have
		//    to save off the title to the window, or just set this...
		if (fm != null && !titleIsSaved) {
			savedTitle = fm.getTitle();
			titleIsSaved = true;
		}

		// Restore old Maximized kid
		if (maximizedFrame != null && maximizedPanel.getComponentCount() != 0)
			moveChildren(maximizedPanel, maximizedFrame);

		// Move stuff around 
		if (f != null) {
			moveChildren(f, maximizedPanel);

			if (maximizedPanel.getParent() == null) {
				if (getParent() != null && getParent().getParent() != null
						&& getParent().getParent() instanceof javax.swing.JScrollPane) {
					JScrollPane sp = (JScrollPane) getParent().getParent();
					// Scroll bars are turned off while maximized. unmaximizeFrame sets them back
					// to AS_NEEDED.
					sp.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
					sp.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
					sp.revalidate();
				}
				add(maximizedPanel);
			}
			maximizedPanel.setBounds(0, 0, getVisibleSize().width, getVisibleSize().height);
			// Moving the panel to the front lets it cover every internal frame.
			moveToFront(maximizedPanel);
		} else if (maximizedPanel.getParent() != null) {
			remove(maximizedPanel);
		}

		if (f == null)
			JCDebug.println("mdipane", "Setting maximized frame to null");
		else
			JCDebug.println("mdipane", "Setting maximized frame to " + f.getTitle());

		maximizedFrame = f;

		if (titleIsSaved) {
			String s;
			if (savedTitle == null)
				s = "";
			else
				s = savedTitle;
			if (maximizedFrame != null) {
				s += " - " + maximizedFrame.getTitle();
			}
			// fm is non-null here, because titleIsSaved can only have been set when an ancestor
			// Frame existed.
			fm.setTitle(s);
		}

		this.checkIfMenuOrToolBarsNeeded();

		updateIconsInMenuBar(f);
	}

	/**
	 * Move the Children from one container to another.   Currently this
	 * method does moves contents of an "JCMDIFrame" into the
	 * first component of another container, whether or not this is the best
	 * way is open to debate.
	 *
	 * @param from   The container who's children are moved from
	 *               If this is a JCMDIFrame, then we get its contents
	 *               If this is a RootPaneContainer, then we use the first component of its content pane.
	 *               If none of these are true, we use its first component
	 * @param to     The container who's children are added to.
	 *               If this is a JCMDIFrame, then we use restoreContainer.
	 *               If this is a RootPaneContainer, then we add to its content pane.
	 *               If none of these cases are true, then we just use to.
	 */
	protected void moveChildren(Container from, Container to) {
		Component c;

		// A JCMDIFrame gives up its whole content pane. Other containers give up only their first
		// component, or nothing if they are empty.
		if (from instanceof JCMDIFrame)
			c = ((JCMDIFrame) from).getContentPane();
		else {
			if (from instanceof javax.swing.RootPaneContainer) {
				from = ((javax.swing.RootPaneContainer) from).getContentPane();
			}
			if (from.getComponentCount() < 1)
				return;
			c = from.getComponent(0);
		}

		if (to instanceof JCMDIFrame) {
			((JCMDIFrame) to).restoreContainer((Container) c);
		} else {
			if (to instanceof javax.swing.RootPaneContainer)
				to = ((javax.swing.RootPaneContainer) to).getContentPane();
			to.add(c);
		}
		to.invalidate();
		to.validate();
	}

	/** 
	 * This method places windows if an initial layout was specified.
	 *
	 */
	public void paint(java.awt.Graphics g) {
		super.paint(g);

		switch(initialLayout) {
		case TILE_HORIZONTAL:
			tileWindowsHorizontally();
			break;
		case TILE_VERTICAL:
			tileWindowsVertically();
			break;
		case CASCADE:
			cascadeWindows();
			break;
		}
		// Resetting initialLayout means the initial layout is applied at the first paint only.
		initialLayout = 0;
	}

	protected void resizingScrollPane() {
		JScrollPane pane = (javax.swing.JScrollPane) SwingUtilities.getAncestorOfClass(scrollPaneClass != null ? scrollPaneClass
				: (scrollPaneClass = classForName("javax.swing.JScrollPane")), this);

		if (pane != null) {
			revalidate();
		}
	}


	protected void selectNextFrame() {
		JCDebug.println("mdipane", "selectNextFrame()");
		if (activatingFrame != null) {
			JCDebug.println("mdipane", "\taborting because activateingFrame not null");
			// Well looks like we are already setting things up !
			return;
		}

		final Component kids[] = getComponents();
		JInternalFrame frameToSelect = null;

		if (kids.length == 0) {
			activateFrame(null);
		} else {
			for (int i = 0; i < kids.length; i++) {
				if (kids[i] instanceof JInternalFrame) {
					frameToSelect = (JInternalFrame) kids[i];
					break;
				}
			}
		}
		if (frameToSelect != null) {
			JCDebug.println("mdipane", "\tselecting next frame");
			try {
				frameToSelect.setSelected(true);
			} catch(java.beans.PropertyVetoException e) {}
		} else {
			JCDebug.println("mdipane", "\tno next frame :-(");
			setMenuAndToolBarsToRootPane(null, menubar, toolbar);
		}
	}


	//NOT USED
	public void setAbout(String ab) {}

	/**
	 * Sets the frame manipulation style. The style can be either JCMDIPane.WIREFRAME or JCMDIPane.DEFAULT.
	 * 
	 * @param style 
	 * @exception IllegalArgumentException
	 */
	public void setFrameManipulationStyle(int style) {
		if (style < DEFAULT && style > WIREFRAME)
			throw new IllegalArgumentException("invalid parameter: " + style);

		if (style == frameManipulationStyle)
			return;

		frameManipulationStyle = style;
	}

	/** 
	 * Requests that the initial layout of unbound JInternalFrames use the indicated 
	 * layout style. The styles are: <br>
	 * <ul>
	 * <li> CASCADE
	 * <li> TILE_HORIZONTAL
	 * <li> TILE_VERTICAL
	 * </ul><p>
	 * <p>
	 * The layout is applied once, at the next paint.
	 * 
	 * @param layout layout style index
	 */
	public void setInitialLayout(int layout) {
		initialLayout = layout;
	}

	public void setLayout() {
	}

	/**
	 * Set the MDI menu bar, which will be displayed when when
	 * there are no internal frames.
	 * <br><b>See Also</b>
	 * 	<br>{@link #getMDIMenuBar()}: returns the current menu bar
	 *
	 * <br><b>Note</b>This method does not affect the current menubar
	 * unless there are no current frames.
	 * 
	 * @param mb MDI menu bar
	 */
	public void setMDIMenuBar(javax.swing.JMenuBar mb) {
		menubar = mb;
		checkIfMenuOrToolBarsNeeded();
	}

	/**
	 * Set the MDI Toolbar, which will be displayed when when
	 * there are no internal frames.
	 * <br><b>See Also</b>
	 * 	<br>{@link #getMDIToolBar()}: returns the current toolbar
	 *
	 * <br><b>Note</b>This method does not affect the current toolbar
	 * unless there are no current frames.
	 * 
	 * @param tb MDI tool bar
	 */
	public void setMDIToolBar(javax.swing.JToolBar tb) {
		toolbar = tb;
		checkIfMenuOrToolBarsNeeded();
	}

	/**
	 * Set this JCMDI pane to be maximized.
	 * 
	 * State set to max/min happens not only with a call to this method,
	 * but with the vetoable change and is managed by the JCMDIPane.
	 * 
	 * @see #maximize
	 * @see #unmaximize
	 */
	public void setMaximized(boolean bool) {
		if (maximized == bool)
			return;

		if (bool) {
			// With no active frame, only the flag is set. The next maximize request then fills the
			// pane.
			if (activeFrame != null)
				maximize(activeFrame);
			else
				maximized = true;
		} else
			unmaximize();
	}

	/**
	 * Handles setting the menu and toolbars from the MDI Frame or the JRootPane
	 * If f != null, this is the frame being activated<br>
	 * mb == null -> keep current menu bar<br>
	 * tb == null -> keep current toolbar
	 */
	protected void setMenuAndToolBarsToRootPane(JInternalFrame f, javax.swing.JMenuBar mb, javax.swing.JToolBar tb) {
		JRootPane rp;

		// A null menu bar keeps the current menu bar, and a null tool bar keeps the current tool
		// bar. If both are null nothing changes.
		if (mb == null && tb == null)
			return;

		rp = getRootPane();
		if (rp == null)
			return;

		if (mb != null) {
			// currentMenuBar is set first so that updateWindowsMenu and updateIconsInMenuBar work
			// on the incoming bar rather than the old one.
			currentMenuBar = mb;
			updateWindowsMenu();
			updateIconsInMenuBar(f);
			rp.setJMenuBar(mb);
			JCDebug.println("mdipane", "SWITCHING MENUBAR to " + mb);
			updateWindowsMenu();
		} else {
			JCDebug.println("mdipane", "NOOOT!!! SWITCHING MENUBAR");
		}

		// The previous tool bar is removed only when it sits in the same JFrame as this root pane.
		if (tb != null && tb != lastToolBarSetToRoot) {
			if (lastToolBarSetToRoot != null) {
				final Container rootFrame = 
					SwingUtilities.getAncestorOfClass(jFrameClass != null ? jFrameClass 
							: (jFrameClass = classForName("javax.swing.JFrame")), rp);
				final Container toolBarFrame = 
					SwingUtilities.getAncestorOfClass(jFrameClass != null ? jFrameClass 
							: (jFrameClass = classForName("javax.swing.JFrame")), lastToolBarSetToRoot);
				// The old tool bar is detached from its own parent, whatever that parent is.
				if (rootFrame == toolBarFrame)
					lastToolBarSetToRoot.getParent().remove(lastToolBarSetToRoot);
			}
			rp.getContentPane().add(tb, java.awt.BorderLayout.NORTH);
			lastToolBarSetToRoot = tb;
		}

		rp.invalidate();
		rp.validate();

	}

	protected void setTitleBar() {
		Frame fm = (Frame) SwingUtilities.getAncestorOfClass(frameClass != null ? frameClass : (frameClass = classForName("java.awt.Frame")), this);
		String s;

		if (fm == null)
			return;

		if (maximized) {
			savedTitle = fm.getTitle();
			if (savedTitle == null)
				s = "";
			else
				s = savedTitle;
			s = s + " - " + maximizedFrame.getTitle();
		} else
			s = savedTitle;

		fm.setTitle(s);
	}

	protected void sizingToScrollPane() {
		JScrollPane pane = (javax.swing.JScrollPane) SwingUtilities.getAncestorOfClass(scrollPaneClass != null ? scrollPaneClass
				: (scrollPaneClass = classForName("javax.swing.JScrollPane")), this);

		if (pane != null) {
			revalidate();
		}
	}

	/** 
	 * Arranges the visible JInternalFrames horizontally.  All visible, non-iconifed frames 
	 * are given the full width and stacked from top to bottom with equal heights, leaving
	 * room for a row of icons. If there are no frames, <B>nothing</B> happens.
	 */
	public void tileWindowsHorizontally() {
		int frameHeight;
		int remainder;
		JInternalFrame c[] = getAllNonIconifiedFrames();
		JDesktopIcon icons[] = getAllIconifiedFrames();
		int ih = 0;

		if (c.length == 0)
			return;

		if (icons.length > 0)
			ih = icons[0].getHeight();

		// getVisibleSize() is evaluated before fudge2 is read, and it sets fudge2 as a side
		// effect. For example, with height 400, no icons, fudge2 0 and 3 frames: 400/3-1 = 132 and
		// the remainder is 1. Frame 0 gets y 0 and height 133, frame 1 y 132, frame 2 y 264.
		frameHeight = (getVisibleSize().height - ih - fudge2) / c.length - 1;

		remainder = (getVisibleSize().height - ih - fudge2) % c.length;
		for (int i = 0; i < c.length; i++) {
			if (i < remainder)
				c[i].setBounds(0, i * frameHeight, getVisibleSize().width - fudge1, frameHeight + 1);
			else
				c[i].setBounds(0, i * frameHeight, getVisibleSize().width - fudge1, frameHeight);
		}
		repaint();
		sizingToScrollPane();
	}

	/** Arranges the visible JInternalFrames vertically. All visible, non-iconifed frames 
	 *  are placed side by side from left to right with equal widths and the full height,
	 *  leaving room for a row of icons. If there are no frames, <B>nothing</B> happens.
	 */
	public void tileWindowsVertically() {
		int frameWidth;
		int remainder;
		JInternalFrame c[] = getAllNonIconifiedFrames();
		JDesktopIcon icons[] = getAllIconifiedFrames();
		int ih = 0;

		if (c.length == 0)
			return;

		if (icons.length > 0)
			ih = icons[0].getHeight();

		// Same scheme across the width. With width 600, fudge2 0 and 4 frames: 600/4-1 = 149 and
		// the remainder is 0, so the x positions are 0, 149, 298 and 447, each 149 wide.
		frameWidth = (getVisibleSize().width - fudge2) / c.length - 1;
		remainder = (getVisibleSize().width - fudge2) % c.length;
		for (int i = 0; i < c.length; i++) {
			if (i < remainder)
				c[i].setBounds(i * frameWidth, 0, frameWidth + 1, getVisibleSize().height - ih - fudge1);
			else
				c[i].setBounds(i * frameWidth, 0, frameWidth, getVisibleSize().height - ih - fudge1);
		}

		sizingToScrollPane();

		repaint();
	}

	/**
	 * Turns off maximized mode for this JCMDI pane.
	 * 
	 * @see #maximize
	 * @see #isMaximized
	 */
	public void unmaximize() {
		maximized = false;

		if (maximizedFrame != null) {
			try {
				maximizedFrame.setMaximum(false);
			} catch(java.beans.PropertyVetoException e) {
				JCDebug.assert_(false);
			}
		}
		unmaximizeFrame();
		if (maxMinItem != null)
			maxMinItem.setText("Maximize");

		updateIconsInMenuBar(null);
		repaint();
	}

	/** internal method to unmaximize current frame.
	 *  This method puts everything back where it should be in the
	 *  environment.
	 */
	protected void unmaximizeFrame() {
		if (maximizedFrame == null) {
			return;
		}

		JCDebug.println("mdipane", "unxmaimizing frame " + maximizedFrame.getTitle());
		if (maximizedPanel.getParent() != null) {
			if (getParent() != null && getParent().getParent() != null && getParent().getParent() instanceof JScrollPane) {
				JScrollPane sp = (JScrollPane) getParent().getParent();
				sp.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
				sp.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
				sp.revalidate();
			}
			remove(maximizedPanel);
		}

		// The content returns to the frame before maximizedFrame is cleared, because moveChildren
		// needs the frame as its target.
		moveChildren(maximizedPanel, maximizedFrame);
		maximizedFrame = null;

		final Frame fm = (Frame) SwingUtilities.getAncestorOfClass(frameClass != null ? frameClass : (frameClass = classForName("java.awt.Frame")),
				this);
		// The title is restored only if one was saved, that is, only if an outer Frame existed
		// when maximizing.
		if (fm != null && titleIsSaved)
			fm.setTitle(savedTitle);
		titleIsSaved = false;
	}

	protected void updateIconsInMenuBar(JInternalFrame f) {

		LayoutButtonBox msp = getLayoutButtonBox();

		// This method handles the case for selecting a new active frame.
		// f is the newly activated frame.
		if (f != null && maximized) {
			JMenuBar mb = getJMenuBar();
			if (mb == null)
				return;
			// f could be a new frame.
			msp.setMaximizedFrame(f);
			// add the panel to the jmenubar if we need to
			if (msp.getParent() != mb) {
				mb.add(msp);
				mb.validate();
				mb.repaint();
			}
			return;
		}

		final Container cont = msp.getParent();

		if (cont != null) {
			cont.remove(msp);
			cont.repaint();
		}
	}

	/**
	 * update the WindowsMenu.  This just removes all the stuff in the Windows
	 * menu and rebuilds it.  Since the number of frames should be very low,
	 * we can get a way with this slightly expensive, but simple step.
	 */
	protected void updateWindowsMenu() {

		JMenu windowsMenu = getWindowsMenuFromMenuBar();

		if (windowsMenu != null) {
			buildWindowsMenu(windowsMenu);
		}
	}

	/**
	 * Watches frames being added to and removed from the pane.
	 */
	class Listener implements ContainerListener, java.io.Serializable {

		/**
		 * Sent when new component is added to the container.
		 * 
		 *	@param e a container event
		 */
		public void componentAdded(ContainerEvent e) {
			JCDebug.println("mdipane", "MDI.componentAdded" + e.getChild().getClass().getName());
			// Only internal frames get listeners. The menu is rebuilt for any added component.
			if (e.getChild() instanceof JInternalFrame) {
				JInternalFrame f = (JInternalFrame) e.getChild();
				f.addInternalFrameListener(frameListener);
				f.addVetoableChangeListener(frameListener);
				DesktopManager dm = f.getDesktopPane().getDesktopManager();
				// The manager is wrapped only once. A second wrap would route every call through
				// two MDIDesktopManagers.
				if (!(dm instanceof MDIDesktopManager))
					f.getDesktopPane().setDesktopManager(new MDIDesktopManager(dm));
				Rectangle b = f.getBounds();
				// A frame added with all-zero bounds is treated as unplaced and gets its preferred
				// size at the next cascade position.
				if (b.x == 0 && b.y == 0 && b.width == 0 && b.height == 0) {
					cascadeFrameByPreferredSize(f);
				}
				if (isDisplayable()) {
					try {
						f.setSelected(true);
					} catch(java.beans.PropertyVetoException ev) {}
				}
			}
			updateWindowsMenu();
		}

		/**
		 * Sent when a new component is removed from the container.
		 * 
		 *	@param e a container event
		 */
		public void componentRemoved(ContainerEvent e) {
			JCDebug.println("mdipane", "MDI.componentRemoved = " + e.getChild().getClass().getName());
			if (e.getChild() instanceof JInternalFrame) {
				// Closing is handled first, then another frame is selected, then the menu is
				// rebuilt to match.
				closeFrame((JInternalFrame) e.getChild());
				selectNextFrame();
				updateWindowsMenu();
			}
		}
	}

	/**
	 *	This aggregated class implements the various listener events.
	 */
	class FrameListener implements InternalFrameListener, java.beans.VetoableChangeListener, java.io.Serializable {
		/**
		 * Called to activate the specified internal frame.
		 * 
		 *	@param e a frame event
		 */
		public void internalFrameActivated(InternalFrameEvent e) {
			JCDebug.println("mdipane", "internalFramActivated");
			activateFrame((JInternalFrame) e.getSource());
			// This clears the guard set in activateFrame, which re-enables selectNextFrame.
			activatingFrame = null;
		}

		/**
		 * Called to close the specified internal frame.
		 * 
		 *	@param e a frame event
		 */
		public void internalFrameClosed(InternalFrameEvent e) {
			JCDebug.println("mdipane", "internalFrameClosed");
			updateWindowsMenu();
		}

		/**
		 * Called to close the specified internal frame.
		 * 
		 *	@param e a frame event
		 */
		public void internalFrameClosing(InternalFrameEvent e) {}

		/**
		 * Called to deactivate the specified internal frame.
		 * 
		 *	@param e a frame event
		 */
		public void internalFrameDeactivated(InternalFrameEvent e) {
			JCDebug.println("mdipane", "internalFramDeactivated");
		}

		/**
		 * Called to deiconify the specified internal frame.
		 * 
		 *	@param e a frame event
		 */
		public void internalFrameDeiconified(InternalFrameEvent e) {}

		/**
		 * Called to iconify the specified internal frame.
		 * 
		 *	@param e a frame event
		 */
		public void internalFrameIconified(InternalFrameEvent e) {}

		/**
		 * Called to open the specified internal frame.
		 * 
		 *	@param e a frame event
		 */
		public void internalFrameOpened(InternalFrameEvent e) {
			JCDebug.println("mdipane", "internalFrameOpened");
			updateWindowsMenu();
		}

		/**
		 * Takes over maximize requests: the pane maximizes the frame itself
		 * and vetoes the frame's own change.
		 * 
		 *	@param e a property change event
		 */
		public void vetoableChange(java.beans.PropertyChangeEvent e) throws java.beans.PropertyVetoException {
			if (!e.getPropertyName().equals("maximum"))
				return;

			// This runs before the veto is thrown, so maximize() always takes effect even though
			// the frame's own change is refused.
			maximize((JInternalFrame) e.getSource());

			// Vetoing keeps the frame's own "maximum" property from becoming true. The pane has
			// already maximized the frame by moving its content into maximizedPanel, so the frame
			// itself stays at its normal bounds.
			throw new java.beans.PropertyVetoException("MDI Override", e);
		}
	}

	/**
	 * This class is a simple action listener handling actions from the Windows menu items
	 * Note: This is NOT JCAction.
	 */
	@SuppressWarnings("serial")
	class WindowsMenuListener implements java.awt.event.ActionListener, java.io.Serializable {
		/**
		 * Invoked when the user takes an action with a component.
		 * 
		 * @param e the action event
		 */
		public void actionPerformed(java.awt.event.ActionEvent e) {

			JCDebug.println("mdipane", "ActionEvent(maximized = " + maximized + ")");

			final javax.swing.JInternalFrame f = 
				(javax.swing.JInternalFrame) ((com.klg.jclass.swing.util.UserMenuItem) e.getSource()).getUserData();

			//	Activate the frame then set the visibility.
			if (maximized) {
				try {
					f.setSelected(true);
				} catch(java.beans.PropertyVetoException pe) {
					JCDebug.assert_(false);
				}
				// In maximized mode the chosen frame replaces the current one in the maximized
				// panel.
				maximizeFrame(f);
			} else {
				// An iconified frame is restored before it is selected, so it shows as a normal
				// frame.
				if (f.isIcon()) {
					try {
						f.setIcon(false);
					} catch(java.beans.PropertyVetoException pe) {
						JCDebug.assert_(false);
					}
				}
				try {
					f.setSelected(true);
				} catch(java.beans.PropertyVetoException pe) {
					JCDebug.assert_(false);
				}
			}
		}
	}

	/**
	 * This class is the maximize/minimize action listener
	 *
	 */
	@SuppressWarnings("serial")
	static class MaxMinAction extends JCAction implements java.io.Serializable {
		private final JCMDIPane mdiPane;

		public MaxMinAction(JCMDIPane mdiPane) {
			super(li.getString("ActionMaximize"), li.getMnemonic("ActionMaximizeMnemonic"), null);
			this.mdiPane = mdiPane;
		}

		public void actionPerformed(ActionEvent e) {
			// The action toggles between maximized and normal, acting on the active frame.
			if (mdiPane.maximized)
				mdiPane.unmaximize();
			else
				mdiPane.maximize(mdiPane.activeFrame);
		}
	}

	/**
	 * This class is the cascade action listener
	 *
	 */
	@SuppressWarnings("serial")
	static class CascadeAction extends JCAction implements java.io.Serializable {
		private final JCMDIPane mdiPane;

		public CascadeAction(JCMDIPane mdiPane) {
			super(li.getString("ActionCascade"), li.getMnemonic("ActionCascadeMnemonic"), null);
			this.mdiPane = mdiPane;
		}

		public void actionPerformed(ActionEvent e) {
			// Unmaximizing first returns the content to its frame, so the layout acts on the
			// frames with their content.
			if (mdiPane.maximized)
				mdiPane.unmaximize();
			mdiPane.cascadeWindows();
		}
	}

	@SuppressWarnings("serial")
	static class TileHAction extends JCAction implements java.io.Serializable {
		private final JCMDIPane mdiPane;

		public TileHAction(JCMDIPane mdiPane) {
			super(li.getString("ActionTileh"), li.getMnemonic("ActionTilehMnemonic"), null);
			this.mdiPane = mdiPane;
		}

		public void actionPerformed(ActionEvent e) {
			if (mdiPane.maximized)
				mdiPane.unmaximize();
			mdiPane.tileWindowsHorizontally();
		}
	}

	@SuppressWarnings("serial")
	static class TileVAction extends JCAction implements java.io.Serializable {
		private final JCMDIPane mdiPane;

		public TileVAction(JCMDIPane mdiPane) {
			super(li.getString("ActionTilev"), li.getMnemonic("ActionTilevMnemonic"), null);
			this.mdiPane = mdiPane;
		}

		public void actionPerformed(ActionEvent e) {
			if (mdiPane.maximized)
				mdiPane.unmaximize();
			mdiPane.tileWindowsVertically();
		}
	}

	@SuppressWarnings("serial")
	static class ArrangeAction extends JCAction implements java.io.Serializable {
		private final JCMDIPane mdiPane;

		public ArrangeAction(JCMDIPane mdiPane) {
			super(li.getString("ActionArrange"), li.getMnemonic("ActionArrangeMnemonic"), null);
			this.mdiPane = mdiPane;
		}

		public void actionPerformed(ActionEvent e) {
			mdiPane.arrangeIcons();
		}
	}


	/**
	 * This class is the action listener of the buttons used within
	 * the menubar during the maximized state of the pane.
	 *
	 */
	class LayoutListener implements java.awt.event.ActionListener, java.io.Serializable {

		public void actionPerformed(ActionEvent e) {
			// The active frame is captured before unmaximize can change the pane's state.
			JInternalFrame f = activeFrame;
			// We are in maximized mode with this frame
			// OK, lets think things up, this is the activeFrame

			switch(((LayoutButton) e.getSource()).getControlType()) {
			// The control types are 1 restore, 2 minimize and 3 close. Minimize unmaximizes before
			// iconifying, so the content is back in the frame.
			case 1: // restore
				unmaximize();
				break;
			case 2: // minimize
				unmaximize();
				if (f != null) {
					try {
						f.setIcon(true);
					} catch(java.beans.PropertyVetoException ex) {
						JCDebug.assert_(false);
					}
				}
				break;
			case 3: // close
				if (f != null) {
					try {
						JCDebug.println("mdipane", "MAX Closing " + f.getTitle());
						f.setClosed(true);
					} catch(java.beans.PropertyVetoException ex) {
						JCDebug.assert_(false);
					}
				}
				break;
			}
		}
	}

	/**
	 * this is a desktop manager which inherits from the desktop manager replacing it in the process
	 * and which catches certain methods to handle the MDI cases.
	 *
	 */
	public class MDIDesktopManager implements javax.swing.DesktopManager, java.io.Serializable {

		DesktopManager manager;
		final int INVALID_X = -999;

		/**
		 * INVALID_X marks "no rectangle is drawn yet". drawRect skips erasing while rect.x holds
		 * it, and setBoundsForFrame resets it after each drag or resize.
		 */
		private Rectangle rect = new Rectangle(INVALID_X, 0, 0, 0);  // Keep my own rectangle
		boolean dragging = false;

		public MDIDesktopManager(DesktopManager real) {
			setDesktopManager(real);
		}

		public void activateFrame(JInternalFrame f) {
			JCMDIPane.this.activateFrame(f);
			manager.activateFrame(f);
			// While the pane is maximized, activating a frame requests maximum again. That request
			// reaches vetoableChange and moves this frame into maximizedPanel.
			if (JCMDIPane.this.maximized) {
				try {
					f.setMaximum(true);
				} catch(java.beans.PropertyVetoException e) {}
			}
		}

		public void beginDraggingFrame(JComponent f) {
			// In wireframe mode nothing happens at the start of a drag. The outline appears on the
			// first dragFrame call.
			if (frameManipulationStyle != WIREFRAME)
				manager.beginDraggingFrame(f);
			else {
				/* no op */
			}
		}

		public void beginResizingFrame(JComponent f, int direction) {
			if (frameManipulationStyle != WIREFRAME)
				manager.beginResizingFrame(f, direction);
			else { /* no op */
			}
		}

		public void closeFrame(JInternalFrame f) {
			JCMDIPane.this.closeFrame(f);
			manager.closeFrame(f);
		}

		public void deactivateFrame(JInternalFrame f) {
			JCMDIPane.this.deactivateFrame(f);
			manager.deactivateFrame(f);
		}

		public void deiconifyFrame(JInternalFrame f) {
			manager.deiconifyFrame(f);
		}

		public void dragFrame(JComponent f, int newX, int newY) {
			if (frameManipulationStyle != WIREFRAME)
				manager.dragFrame(f, newX, newY);
			else {
				// The dragging flag tells endDraggingFrame and endResizingFrame that an outline
				// was drawn and must be erased and applied.
				dragging = true;
				setBounds(f, newX, newY, f.getWidth(), f.getHeight());
			}
		}

		/** 
		 * draws or erases a dragged rectangle
		 *
		 * @param erase     if true clear the rectangle, otherwise draw it.
		 * @param f         the frame which is being dragged.
		 * @param newX      new x of the rectangle, used when drawing
		 * @param newY      new y of the rectangle, used when drawing
		 * @param newWidth  new width of the rectangle, used when drawing
		 * @param newHeight new height of the rectangle, used when drawing
		 */
		private void drawRect(boolean erase, final JComponent f, int newX, int newY, int newWidth, int newHeight) {
			final JDesktopPane desktopPane;
			Graphics g;

			/* erase the old */
			if (erase) {
				if (rect.x == INVALID_X)
					return; // don't paint if invalid
			} else {
				rect.setBounds(newX, newY, newWidth, newHeight);
			}
			if (f instanceof JInternalFrame) {
				desktopPane = ((JInternalFrame) f).getDesktopPane();
			} else if (f instanceof JInternalFrame.JDesktopIcon) {
				desktopPane = ((JInternalFrame.JDesktopIcon) f).getDesktopPane();
			} else {
				JCDebug.assert_(false);
				return;
			}
			g = desktopPane.getGraphics();
			// In XOR mode, drawing the same rectangle a second time restores the pixels
			// underneath. Erasing is therefore just redrawing the last rect.
			g.setXORMode(desktopPane.getBackground());
			g.drawRect(rect.x, rect.y, rect.width - 1, rect.height - 1);
			g.dispose();
		}

		public void endDraggingFrame(JComponent f) {
			if (frameManipulationStyle != WIREFRAME)
				manager.endDraggingFrame(f);
			else if (dragging) {
				// erase the old rectangle
				drawRect(true, f, 0, 0, 0, 0);
				dragging = false;

				setBoundsForFrame(f, rect.x, rect.y, rect.width, rect.height); //set the bounds
			}
			JCMDIPane.this.resizingScrollPane();
		}

		public void endResizingFrame(JComponent f) {
			if (frameManipulationStyle != WIREFRAME)
				manager.endResizingFrame(f);
			else if (dragging) {
				JCDebug.println("mdipane", "ending resizing of component f = " + ((JInternalFrame) f).getTitle());
				drawRect(true, f, 0, 0, 0, 0);
				dragging = false;

				setBoundsForFrame(f, rect.x, rect.y, rect.width, rect.height); //set the bounds
			}
		}

		public DesktopManager getDesktopManager() {
			return manager;
		}

		public void iconifyFrame(JInternalFrame f) {
			manager.iconifyFrame(f);
		}

		public void maximizeFrame(JInternalFrame f) {
			// Maximizing is handled through the vetoable change listener.
			JCDebug.println("mdipane", "Request for maximization");
		}

		public void minimizeFrame(JInternalFrame f) {
			manager.minimizeFrame(f);

		}

		public void openFrame(JInternalFrame f) {
			JCDebug.println("mdipane", "OPEN FRAME");
			manager.openFrame(f);
		}

		public void resizeFrame(JComponent f, int newX, int newY, int newWidth, int newHeight) {
			if (frameManipulationStyle != WIREFRAME)
				manager.resizeFrame(f, newX, newY, newWidth, newHeight);
			else {
				dragging = true;
				setBounds(f, newX, newY, newWidth, newHeight);
			}
		}

		/**
		 * The erase must come before the draw. Erasing uses the old rect, and the draw call
		 * overwrites rect with the new bounds.
		 */
		private void setBounds(JComponent f, int newX, int newY, int newWidth, int newHeight) {
			drawRect(true, f, 0, 0, 0, 0);
			drawRect(false, f, newX, newY, newWidth, newHeight);
		}

		public void setBoundsForFrame(JComponent f, int newX, int newY, int newWidth, int newHeight) {
			manager.setBoundsForFrame(f, newX, newY, newWidth, newHeight);
			// Clearing rect here stops the next erase from XOR-ing a stale outline.
			rect.x = INVALID_X;
			if (JCMDIPane.this.frameManipulationStyle == WIREFRAME)
				return;
			JScrollPane pane = (javax.swing.JScrollPane) SwingUtilities.getAncestorOfClass(scrollPaneClass != null ? scrollPaneClass
					: (scrollPaneClass = classForName("javax.swing.JScrollPane")), f);

			// This runs only for the non-wireframe style, which lets the surrounding scroll pane
			// recompute its extent.
			if (pane != null)
				f.revalidate();
		}

		public void setDesktopManager(DesktopManager real) {
			manager = real;
		}
	}
}
