/*
 * A Swing main window for the template designer. It holds one DTD editing model and shows each of
 * the model's areas as a tab in a JTabbedPane. It routes menu, popup-menu and F1 actions either to
 * itself or straight to the DTD, which is registered as the listener of many menu items.
 * Construction runs through myInit, which builds the tab pane and status line, optionally reads a
 * template file, then creates the DTD, the menu bar and the main-area tab in that order. Windows
 * join the static aAll list when opened and leave it when closed; closing the last one exits the
 * JVM unless startedFromTogether is set.
 */
package com.cyrenia.modules.gendoc.templatedesigner;

import com.cyrenia.modules.gendoc.metamodel.MetaModel;
import com.cyrenia.modules.gendoc.templatemanager.TmplManager;
import com.cyrenia.modules.gendoc.utils.ConfigManager;
import com.cyrenia.modules.gendoc.utils.MiscUtils;
import com.cyrenia.openapi.ide.IdeManagerAccess;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DTDManager extends JFrame implements KeyListener, WindowListener, ActionListener,
				MouseListener, MouseMotionListener, ChangeListener {

	DTD dtd;
	/**
	 * Static, so it is shared by all windows; each myInit overwrites it, and the value current at
	 * close time decides whether closing the last window calls System.exit.
	 */
	static boolean startedFromTogether;
	JMenuBar menuBar;
	MetaModel metaModel;
	JTabbedPane tabPane;
	private JLabel statusLine;
	JToolBar toolbar;
	/**
	 * Set by mouseReleased to the tab under a non-left click; the close-area and rename-stock
	 * commands read it and then clear it.
	 */
	DTDAreaFrame aframe4menu; // frame for popup menu by non-left mouse click

	String homePath = new String(); // Home of TDesigner;   images are at ...homepath/images
	Image templateIcon = null;
	Image stockSectionIcon = null;

	JMenu obj_Menu;  // Object menu
	JMenuItem   mihelp;
	JMenuItem   miCut;
	JMenuItem   miCopy;
	JMenuItem   miPaste;
	JMenuItem   miDelete;
	JMenu       mnuNewStock;
	JMenuItem   miEditStock;
	JMenuItem   miFileSave;
	JMenuItem   miFileSaveAs;
	JMenuItem   miFileClose;
	JMenuItem   miPrjOpts;

	/**
	 * Registry of open windows, filled by windowOpened and emptied by windowClosed, used to detect
	 * when the last window has closed.
	 */
	public static Vector aAll = new Vector();

	public DTDManager(MetaModel mm, boolean startedFromTogether, String home, String tmplFName) {
		this(mm, startedFromTogether, home, tmplFName, true);
	}

	public DTDManager(MetaModel mm, boolean startedFromTogether, String home, String tmplFName,
					  boolean allowLastEditTemplate) {
		 myInit(mm, startedFromTogether, home, tmplFName, allowLastEditTemplate);
	}

	/**
	 * Dispatches on the action command string; a null or unrecognised command is ignored. Items
	 * built with dtd as listener, such as file-save, never arrive here.
	 */
	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		if( cmd == null ) {
			return;
		}

		// execute expected responsibilty to command
		if( cmd.equals("file-new") ) {
			cmdFileNew(false);
			return;
		}

		if( cmd.equals("file-open") ) {
			cmdFileNew(true);
			return;
		}

		if( cmd.equals("exit") ) {
			cmdExit();
			return;
		}

		if( cmd.equals("gen-doc") ) {
			IdeManagerAccess.getManager().showHelp("TDesigner", true, this);
			return;
		}

		if( cmd.equals("file-close") ) {
			// Close does nothing on an empty model; otherwise dtd.canExit may veto it, and reset
			// clears the model while the window stays open.
			if( dtd.isEmpty ) {
				return;
			}
			if( !dtd.canExit() ) {
				return;
			}
			dtd.reset();
			return;
		}

		if( cmd.equals("close-area") ) {
			if( aframe4menu == null ) {
				return;
			}
			// Closing the main area's tab resets the whole template instead of removing the tab;
			// stock-section tabs close individually through their frame.
			if( aframe4menu.area == dtd.mainArea ) {
				if( !dtd.canExit() ) {
					return;
				}
				dtd.reset();
				return;
			}
			aframe4menu.close();
			aframe4menu = null;
			return;
		}

		if( cmd.equals("rename-stock") ) {
			if( aframe4menu == null ) {
				return;
			}

			// Rename is offered only for non-main areas, whose first section is cast to
			// DTDVSection for the rename.
			Object o = aframe4menu.area.sections.elementAt(0);

			aframe4menu = null;

			DTDVSection sec = (DTDVSection)o;

			sec.cmdRenameStock();

			return;
		}

		if( cmd.equals("new-window") ) {
			cmdNewWindow();
			return;
		}
	}

	/**
	 * Hit-tests the tab header rectangles, not the tab contents, with x and y in tabPane
	 * coordinates. The bounds are half-open, so a point exactly on a right or bottom edge does not
	 * belong to that tab. Returns null when no header contains the point.
	 */
	public DTDAreaFrame aframeByMouse(int x, int y) {
		for( int cnt = 0; cnt < tabPane.getTabCount(); cnt++ ) {
			Rectangle r = tabPane.getBoundsAt(cnt);
			if( (x >= r.x) && (x < r.x + r.width) &&
				(y >= r.y) && (y < r.y + r.height) ) {
				return (DTDAreaFrame)tabPane.getComponentAt(cnt);
			}
		}

		return null;
	}

	public void checkMenuObj() {
		if( obj_Menu == null ) {
			return;
		}

		// When DTDUtils.isMenuOk rejects the Object menu, it is rebuilt as the disabled "(none)"
		// placeholder.
		if( !DTDUtils.isMenuOk(obj_Menu) ) {
			setMenuObjNull();
		}
	}

	/**
	 * Same path as windowClosing: canExit may veto, and dispose later leads to windowClosed
	 * removing this window from aAll.
	 */
	public void cmdExit() {
		if( dtd != null && !dtd.canExit() ) {
			return;
		}
		dispose(); // close window
		// Called directly to drop the references to the DTD and meta-model once the window is
		// disposed.
		finalize();
	}

	/**
	 * Replaces the current model with a fresh DTD on a new TmplManager, adds a tab for its main
	 * area and rebuilds the menus. The menus must be rebuilt because many items take dtd as
	 * listener and would otherwise still point at the old model. With open true, the DTD's own
	 * open command then runs.
	 */
	public void cmdFileNew(boolean open) {
		if( dtd != null && !dtd.canExit() )
			return;

		if( dtd != null )
			dtd.close();

		TmplManager tmplManager = new TmplManager(metaModel);

		dtd = new DTD(tmplManager, this, true, false);

		createFrame(dtd.getMainArea());
		createMenu1();
		if( open )
			dtd.cmdFileOpen();
	}

	/**
	 * Opens an independent window on the same meta-model, with no template file and
	 * allowLastEditTemplate false. If the packed size is under 300 in either dimension, it falls
	 * back to 400x300; for example, a packed 600x250 becomes 400x300.
	 */
	public void cmdNewWindow() {
		DTDManager fm = new DTDManager(dtd.tmplManager.getMetaModel(), startedFromTogether,
									   homePath, null, false);
		Image img = getIconImage();
		if( img != null )
			fm.setIconImage(img);
		fm.pack();

		if( fm.getSize().width < 300 || fm.getSize().height < 300 )
			fm.setSize(400, 300);
		fm.show();
	}

	/**
	 * Wraps the area in a DTDAreaFrame and appends it as a new tab with a single-space label, then
	 * calls applyTitle. The main area gets the template icon and other areas the stock-section
	 * icon; when that image failed to load, the tab has no icon.
	 */
	public DTDAreaFrame createFrame(DTDArea area) {
		DTDAreaFrame iframe = new DTDAreaFrame(area);
		iframe.setVisible(true);

		Image tabIcon = iframe.isMain() ? templateIcon : stockSectionIcon;

		if( tabIcon != null ) {
			tabPane.addTab(" ", new ImageIcon(tabIcon), iframe);
		} else {
			tabPane.addTab(" ", iframe);
		}

		iframe.applyTitle();

		return iframe;
	}

	public void createMenu1() {
		// The bar lives in the content pane's NORTH slot rather than in setJMenuBar, so the old
		// one is removed first to keep repeated calls from stacking bars.
		if( menuBar != null )
			getContentPane().remove(menuBar);

		menuBar = new JMenuBar();

		JMenu fm = new JMenu("File");
		menuBar.add(fm);
		JMenu nm = new JMenu("New");
		fm.add(nm);

		DTDUtils.addMenuItem(nm, this, "New Window", "new-window");
		nm.addSeparator();
		DTDUtils.addMenuItem(nm, this, "New Template", "file-new");

		DTDUtils.addMenuItem(fm, dtd, "Open...", "file-open");

		miFileSave = DTDUtils.addMenuItem(fm, dtd, "Save", "file-save");
		miFileSaveAs = DTDUtils.addMenuItem(fm, dtd, "Save as...", "file-save-as");
		miFileClose = DTDUtils.addMenuItem(fm, this, "Close", "file-close");
		fm.addSeparator();
		miPrjOpts = DTDUtils.addMenuItem(fm, dtd, "Options...", "options");
		fm.addSeparator();
		DTDUtils.addMenuItem(fm, this, "Exit", "exit");

		obj_Menu = new JMenu("Object");
		menuBar.add(obj_Menu);

		setMenuObjNull();

		fm = new JMenu("Stock");
		menuBar.add(fm);
		mnuNewStock = new JMenu("New");
		fm.add(mnuNewStock);

		DTDUtils.addMenuItem(mnuNewStock, dtd, "Element Iterator...", "new-stock-elem");
		DTDUtils.addMenuItem(mnuNewStock, dtd, "Folder Section...", "new-stock-folder");
		mnuNewStock.addSeparator();
		DTDUtils.addMenuItem(mnuNewStock, dtd, "Paste from clipboard...", "new-stock-paste");

		miEditStock = DTDUtils.addMenuItem(fm, dtd, "Edit...", "edit-stock");

		fm = new JMenu("Help");
		menuBar.add(fm);

		mihelp = DTDUtils.addMenuItem(fm, this, "Designing custom documentation templates ...",
									  "gen-doc");

		getContentPane().add(menuBar, BorderLayout.NORTH);
		DTDUtils.invalidate(getContentPane());
	}

	private JButton createTlbrButton(String cmd, ActionListener lr, String iname, String tip) {
		// The icon is read from the file path iname, and getAlignmentY is overridden to 0.5 so the
		// button centres vertically in a toolbar.
		JButton b = new JButton(new ImageIcon(iname)) {
			public float getAlignmentY() { return 0.5f; }
		};
		b.setRequestFocusEnabled(false);
		b.setMargin(new Insets(1, 1, 1, 1));
		b.setToolTipText(tip);
		b.setActionCommand(cmd);
		if( lr != null ) {
			b.addActionListener(lr);
		}
		return b;
	}

	private void createToolbar(JPanel panel) {
	}

	/**
	 * Save, Save as, Close, Options, stock editing and new stock are enabled only while
	 * dtd.isEmpty is false. The method does nothing before createMenu1 has built the bar.
	 */
	public void enableMenuItems() {
		if( menuBar == null ) {
           return;
		}
		miFileSave.setEnabled(!dtd.isEmpty);
		miFileSaveAs.setEnabled(!dtd.isEmpty);
		miFileClose.setEnabled(!dtd.isEmpty);
		miPrjOpts.setEnabled(!dtd.isEmpty);
		miEditStock.setEnabled(!dtd.isEmpty);
		mnuNewStock.setEnabled(!dtd.isEmpty);
	}

	/**
	 * Public, so it can be called directly, as cmdExit and windowClosing do; any Throwable from
	 * Object.finalize is swallowed.
	 */
	public void finalize() {
		dtd = null;
		metaModel = null;
		try {
			super.finalize();
		} catch(Throwable e) {};
	}

	public DTD getDTD() {
		return dtd;
	}

	// *** KeyListener interface implementation...
	public void keyPressed(KeyEvent e) {
		// F1 opens the same help topic as the Help menu's gen-doc item.
		if( e.getKeyCode() == e.VK_F1 ) {
			IdeManagerAccess.getManager().showHelp("TDesigner", true, this);
			return;
		}
	}

	public void keyReleased(KeyEvent e) {};
	public void keyTyped(KeyEvent e) {};

	// *** MouseListener interface implementation...
	public void mouseClicked(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
		// Only tab-pane events count; leaving it clears the status line.
		if( e.getSource() != tabPane ) {
            return;
        }
		setStatusText("");
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
		if( e.getSource() != tabPane ) {
            return;
        }

		// popup menu for any button except the left one
		int mod = e.getModifiers();
		// getModifiers includes BUTTON1_MASK for a left-button release, so only right- or
		// middle-button releases show the popup.
		if( (mod & InputEvent.BUTTON1_MASK) != 0 ) {
			return;
		}

		aframe4menu = aframeByMouse(e.getX(), e.getY());
		if( aframe4menu == null ) {
			return;
		}

		JPopupMenu menu = new JPopupMenu();
		// The main area's popup offers only Close; stock areas also get Rename.
		if( aframe4menu.area != dtd.mainArea ) {
			DTDUtils.addMenuItem(menu, this, "Rename...", "rename-stock");
			menu.addSeparator();
		}

		DTDUtils.addMenuItem(menu, this, "Close", "close-area");

		menu.show(tabPane, e.getX(), e.getY());
	}

	// *** MouseMotionListener interface implementation...
	public void mouseDragged(MouseEvent e) {
	}

	/**
	 * Shows what the hovered tab holds. For the main area it shows "File: " plus dtd.fileName, or
	 * "<noname>" when that is empty; for others it shows "Stock Section: " plus the stock name of
	 * the area's first section. For example, hovering over an unsaved template's tab shows " File:
	 * <noname>".
	 */
	public void mouseMoved(MouseEvent e) {
		if( e.getSource() != tabPane ) {
            return;
        }

		int x = e.getX();
		int y = e.getY();

		DTDAreaFrame af = aframeByMouse(e.getX(), e.getY());
		if( af == null ) {
			setStatusText("");
			return;
		}

		DTDArea area = af.area;

		String text = "";
		if( area == dtd.mainArea ) {
			text = "File: ";
			if( dtd.fileName.length() == 0 ) {
				text += "<noname>";
			} else {
				text += dtd.fileName;
			}

		} else {
			text = "Stock Section: ";

			text += area.sectionAt(0).getTmplSection().getStockSectionName();
		}

		setStatusText(text);
	}

	private void myInit(MetaModel mm, boolean startedFromTogether,
						String home, String tmplFName, boolean allowLastEditTemplate) {

		this.homePath = home;
		this.metaModel = mm;

		DTDManager.startedFromTogether = startedFromTogether;

		String iconPath = home + File.separator + "images" + File.separator;
		templateIcon = MiscUtils.createImage(this, iconPath + "template.gif");
		stockSectionIcon = MiscUtils.createImage(this, iconPath + "stock-section.gif");

		setDefaultTitle();
		getContentPane().setLayout(new BorderLayout());
		// The frame does not close on its own, so windowClosing can first ask dtd.canExit and keep
		// the window open on a veto.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(this);
		addKeyListener(this);

		JPanel panel = new JPanel(new BorderLayout());
		tabPane = new JTabbedPane();
		tabPane.setPreferredSize(new Dimension(600, 400));
		panel.add(tabPane, BorderLayout.CENTER);
		getContentPane().add(panel, BorderLayout.CENTER);

		statusLine = new JLabel(" ");
		statusLine.setBorder(MiscUtils.createThinLoweredBorder(statusLine));
		getContentPane().add(statusLine, BorderLayout.SOUTH);

		TmplManager tmplManager = new TmplManager(metaModel);

		// load template if any
		boolean ok = false;
		// A name of an existing, readable file is made absolute; any other non-empty name is
		// passed to readTemplate as given.
		if( tmplFName != null && tmplFName.length() > 0 ) {
			File fil = new File(tmplFName);
			if( fil.exists() && fil.canRead() ) {
				tmplFName = fil.getAbsolutePath();
			}
		}
		if( tmplFName != null && tmplFName.length() > 0 ) {
			ok = true;
			try {
				tmplManager.readTemplate(tmplFName);
			} catch(Exception e) {
				MiscUtils.showErrorMessage(this, "Read Template Error", e.getMessage());
				tmplManager = new TmplManager(metaModel);
				ok = false;
				allowLastEditTemplate = false;
			}
		}

		dtd = new DTD(tmplManager, this, false, allowLastEditTemplate);

		createMenu1();
		// After a successful read, the path goes into dtd.fileName and the main frame's title when
		// a frame exists. It is also saved in ConfigManager as lastEditTemplate.
		if( ok ) {
			dtd.fileName = tmplFName;

			DTDAreaFrame fr = dtd.mainArea.getDTDFrame();
			if( fr != null ) {
				fr.applyTitle();
			}
			ConfigManager myConfig = ConfigManager.getInstance();
			myConfig.setProperty("lastEditTemplate", tmplFName);
			myConfig.save();
		}

		createFrame(dtd.getMainArea());

		tabPane.addMouseListener(this);       // for popup menu
		tabPane.addMouseMotionListener(this); // for status line
		tabPane.addChangeListener(this);      // for DTD object menu
		tabPane.addKeyListener(this);         // for F1 (help)

		createToolbar(panel);

		// Runs last because it needs both dtd and the menu items to exist.
		enableMenuItems();
	}

	void setDefaultTitle() {
		setTitle("Documentation Designer");
	}

	public void setMenuObjNull() {
		if( obj_Menu == null ) {
			return;
		}

		obj_Menu.removeAll();

		// The placeholder has an empty command and dtd as listener; both it and the Object menu
		// are disabled.
		JMenuItem mi = DTDUtils.addMenuItem(obj_Menu, dtd, "(none)", "");
		mi.setEnabled(false);
		obj_Menu.setEnabled(false);
	}

	public void setStatusText(String text) {
		// Every text gets a leading space, the same as the initial " ", so an empty status still
		// sets the label to one space.
		statusLine.setText(" " + text);
	}

	/**
	 * On a tab switch, the DTD's current object becomes the single selected component of the new
	 * tab's area; with zero or several selected it is cleared.
	 */
	public void stateChanged(ChangeEvent e) {
		Component com1 = tabPane.getSelectedComponent();
		if( com1 == null )
			return;
		DTDArea area = ((DTDAreaFrame)com1).area;

		Vector v = area.getAllSelected();
		if( v.size() == 1 )
			dtd.setCurObject((Component)v.elementAt(0));
		else
			dtd.setCurObject(null);
	}

	// *** Window Handlers interface implementation...
	public void windowActivated(WindowEvent e) {
	}

	/**
	 * For example, with two standalone windows open, closing one leaves aAll with one entry;
	 * closing the other leaves zero, and System.exit(0) follows.
	 */
	public void windowClosed(WindowEvent e) {
		aAll.removeElement(this);
		if( !startedFromTogether && aAll.size() < 1 ) {
			System.exit(0);
		}
	}

	public void windowClosing(WindowEvent e) {
		if( dtd != null && !dtd.canExit() ) {
			return;
		}

		dispose(); // close window
		finalize();
	}

	public void windowDeactivated(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	/**
	 * Registration happens on the first showing, so a frame that is never shown is not in aAll.
	 */
	public void windowOpened(WindowEvent e) {
		aAll.addElement(this);
	}
}
