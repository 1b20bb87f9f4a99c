package com.dlsc.djt.gantt;

import com.dlsc.djt.DjtColorLegendListener;
import com.dlsc.djt.DjtColorManager;
import com.dlsc.djt.DjtSystem;
import com.dlsc.djt.table.DjtTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.MenuElement;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A Gantt chart whose main component is an object of
 * class <code>DjtSheet</code>.
 * <p>
 * A Gantt chart supports multiple sheets.
 * Sheets can be juggled with the help of an embedded <code>JTabbedPane</code>.
 * </p>
 * <p>
 * The Gantt chart colorizes elements in a <code>DjtTable</code> or a <code>DjtTimeLine</code> using a color manager (<code>DjtColorManager</code>).
 * </p>
 *
 * @see DjtSheet
 * @see DjtDiagramPanel
 * @see DjtTable
 * @see DjtTimeLine
 * @see DjtColorManager
 */
public class DjtGanttChart extends JPanel implements DjtColorLegendListener {

	// Inner classes
	// -------------

	/**
	 * Listens to a change of the selected sheet.
	 *
	 * @see DjtGanttChart
	 */
	class SheetChangeListener implements ChangeListener {

		SheetChangeListener() {
			super();
		}

		public void stateChanged(ChangeEvent e) {
			updateMenuBar();
			getTabbedPane().repaint();
			if (getDiagramPanel() != null)
				getDiagramPanel().requestFocus();
		}

	}

	// Instance variables
	// ------------------

	// The Swing components of this Gantt chart
	private JTabbedPane tabbedPane;

	/**
	 * Whether the sheets are shown in a tabbed pane.
	 */
	private boolean multipleSheets = true;

	// The only sheet (no tab) in case that the user disables the multi-sheet feature.
	private DjtSheet singleSheet;

	// The menu bar entries last added.
	// We keep this cache so that we can remove them when another
	// sheet is brought to front.
	private JMenu[] lastMenusAdded;

	// The color manager in use.
	private DjtColorManager colorManager;

	// Is this Gantt chart showing the wait cursor?
	private boolean isShowingWaitCursor = false;

	/**
	 * Used in this Gantt chart to permanently display status information.
	 */
	private DjtGanttStatusLine statusLine;

	// Constructors
	// ------------

	/**
	 * Creates a Gantt chart that supports multiple sheets.
	 *
	 * @see #addSheet(DjtSheet sheet)
	 */
	public DjtGanttChart() {
		this(true);
	}

	/**
	 * Creates a Gantt chart with the specified number of sheets.
	 *
	 * @see #addSheet(DjtSheet sheet)
	 */
	public DjtGanttChart(boolean _multipleSheets) {
		// Initialize instance variables
		multipleSheets = _multipleSheets;

		// Setup Gantt chart
		setupGanttChart();
	}

	/**
	 * Creates a Gantt chart with the specified initial table.
	 *
	 * @see #addSheet(DjtSheet sheet)
	 */
	public DjtGanttChart(DjtSheet sheet) {
		// Setup Gantt chart
		this(sheet, false);
	}

	/**
	 * Creates a Gantt chart with the specified initial table
	 * and the specified number of sheets.
	 *
	 * @see #addSheet(DjtSheet sheet)
	 * @see #setSheets(DjtSheet[] sheets)
	 */
	public DjtGanttChart(DjtSheet sheet, boolean _multipleSheets) {
		multipleSheets = _multipleSheets;

		// Setup Gantt chart
		setupGanttChart();

		// Setup sheet
		if (sheet != null) {
			addSheet(sheet);
		}
	}

	/**
	 * Creates a Gantt chart with the specified sheets.
	 *
	 * @see #setSheets(DjtSheet[] sheets)
	 */
	public DjtGanttChart(DjtSheet sheets[]) {
		// Setup Gantt chart
		setupGanttChart();

		// Setup sheets
		if (sheets != null) {
			for (int i = 0; i < sheets.length; i++)
				addSheet(sheets[i]);
		}

		multipleSheets = true;
	}

	// Methods
	// -------

	/**
	 * Adds the specified sheet, replacing a sheet with the same name.
	 */
	public void addSheet(DjtSheet singleSheet) {
		if (singleSheet != null) {
			singleSheet.setGanttChart(this);
			// Only the tabbed mode replaces a same-named sheet; in single-sheet mode the new sheet
			// is simply added to the center and becomes the single sheet.
			if (multipleSheets && tabbedPane != null) {
				// Tab titles are looked up by sheet name, so two sheets with the same name cannot
				// coexist; the older one is removed and destroyed before the new tab is added.
				DjtSheet tempSheet = getSheet(singleSheet.getName());
				if (tempSheet != null)
					removeSheet(tempSheet);
				tabbedPane.addTab(singleSheet.getName(), singleSheet.getIcon(), singleSheet, singleSheet.getToolTipText());
			} else {
				// BorderLayout keeps one component per region, so this displaces whatever sat in
				// the center before, including the placeholder label left by removeSheet.
				this.add("Center", singleSheet);
				this.singleSheet = singleSheet;
			}
			// Called after the sheet is in place so getSheet() sees it and its menus reach the
			// frame's menu bar.
			updateMenuBar();
		}
	}

	/**
	 * Returns the last assigned color manager.
	 * Return null if no <code>DjtColorManager</code> has been assigned, yet.
	 */
	public DjtColorManager getColorManager() {
		return colorManager;
	}

	/**
	 * Returns the diagram panel (<code>DjtDiagramPanel</code>) of the sheet (
	 * <code>DjtSheet</code>) in this Gantt chart which is currently brought to
	 * front. May return null if no sheet is available.
	 */
	public DjtDiagramPanel getDiagramPanel() {
		DjtSheet sheet;
		// Null whenever getSheet() is null, so callers can test this instead of the sheet.
		if ((sheet = getSheet()) != null)
			return sheet.getDiagramPanel();
		else
			return null;
	}

	/**
	 * Returns the sheet (<code>DjtSheet</code>) which is currently brought to front.
	 * May return null if no sheet is available.
	 */
	public DjtSheet getSheet() {
		if (multipleSheets) {
			// Relies on tabbedPane existing whenever multipleSheets is true; setupGanttChart
			// creates it when that flag is set.
			Component comp = tabbedPane.getSelectedComponent();
			// Tabs holding something other than a DjtSheet are treated as no sheet.
			if (comp != null && comp instanceof DjtSheet)
				return (DjtSheet) comp;
			else
				return null;
		} else
			return singleSheet;
	}

	/**
	 * Returns the sheet
	 * (<code>DjtSheet</code>) identified by the specified name.
	 * May return null if no sheet with the specified name is available.
	 */
	public DjtSheet getSheet(String name) {
		if (multipleSheets) {
			// indexOfTab matches the tab title, so after setSheetTitle renames a tab the sheet can
			// no longer be found by its original name.
			int index = tabbedPane.indexOfTab(name);
			if (index != -1) {
				Component comp = tabbedPane.getComponentAt(index);
				if (comp instanceof DjtSheet)
					return (DjtSheet) comp;
			}
			return null;
		} else
			return (singleSheet != null && name != null && name.equals(singleSheet.getName())) ? singleSheet : null;
	}

	/**
	 * Returns all available sheets
	 * (<code>DjtSheet</code>).
	 * May return null if no sheet is available.
	 */
	public DjtSheet[] getSheets() {
		if (multipleSheets) {
			int tabCount = tabbedPane.getTabCount();
			Vector v = new Vector(tabCount);
			for (int i = 0; i < tabCount; i++) {
				Component comp = tabbedPane.getComponentAt(i);
				if (comp instanceof DjtSheet)
					v.addElement(comp);
			}
			int length;
			// An empty tabbed pane yields null rather than an empty array, so callers must test
			// for null before looping.
			if ((length = v.size()) > 0) {
				DjtSheet sheets[] = new DjtSheet[length];
				v.copyInto(sheets);
				return sheets;
			}
			return null;
		} else {
			// Always a one-element array here, whose element is null when no sheet was added.
			DjtSheet[] sheets = new DjtSheet[1];
			sheets[0] = singleSheet;
			return sheets;
		}
	}

	/**
	 * Returns the status line
	 * (<code>DjtGanttStatusLine</code>).
	 * May return null if no status line is defined.
	 *
	 * @see #setStatusLine
	 */
	public DjtGanttStatusLine getStatusLine() {
		return statusLine;
	}

	/**
	 * Returns the tabbed pane (<code>JTabbedPane</code>) of this Gantt chart.
	 */
	public JTabbedPane getTabbedPane() {
		return tabbedPane;
	}

	/**
	 * Returns the table (<code>DjtTable</code>) of the sheet (
	 * <code>DjtSheet</code>) in this Gantt chart which is currently brought to
	 * front. May return null if no sheet is available, or if the currently
	 * selected sheet does not contain a table.
	 */
	public DjtTable getTable() {
		DjtSheet sheet;
		if ((sheet = getSheet()) != null)
			return sheet.getTable();
		else
			return null;
	}

	/**
	 * Returns the time line (<code>DjtTimeLine</code>) of the sheet (
	 * <code>DjtSheet</code>) in this Gantt chart which is currently brought to
	 * front. May return null if no sheet is available, or if the currently
	 * selected sheet does not contain a time line.
	 */
	public DjtTimeLine getTimeLine() {
		DjtSheet sheet;
		if ((sheet = getSheet()) != null)
			return sheet.getTimeLine();
		else
			return null;
	}

	/**
	 * Is this Gantt chart showing the wait cursor?
	 */
	public boolean isShowingWaitCursor() {
		return isShowingWaitCursor;
	}

	/**
	 * Whether this Gantt chart is ever supporting multiple sheets
	 * (with the use of a <code>JTabbedPane</code>).
	 */
	public boolean isUsingMultipleSheets() {
		return multipleSheets;
	}

	/**
	 * Triggered when the color legend has changed.
	 * Here we repaint this Gantt chart so that
	 * the colors are updated immediately.
	 */
	public void legendChanged(String colorSchemeID, String colorManagerID, Color updatedColor) {
		repaint();
	}

	/**
	 * Removes the specified sheet.
	 */
	public void removeSheet(DjtSheet sheet) {
		if (sheet != null) {
			// Remove
			if (multipleSheets) {
				// The container is validated at once so the tab area shows the remaining tabs
				// without waiting for a later layout pass.
				tabbedPane.remove(sheet);
				tabbedPane.invalidate();
				tabbedPane.validate();
			} else {
				// The placeholder takes the center region, pushing the sheet out of the layout;
				// singleSheet is cleared as well.
				this.add("Center", new JLabel(DjtSystem.getString("GANTT_CHART_NO_SHEET_DEFINED")));
				singleSheet = null;
			}
			// Destroys the sheet after it leaves the layout; a removed sheet is not meant to be
			// added again.
			sheet.destroy();
		}
	}

	/**
	 * Removes the sheet (
	 * <code>DjtSheet</code>) identified by the specified name.
	 */
	public void removeSheet(String name) {
		removeSheet(getSheet(name));
	}

	/**
	 * Assigns a color manager.
	 *
	 * @see #getColorManager()
	 */
	public void setColorManager(DjtColorManager colorManager) {
		this.colorManager = colorManager;
		// The chart listens to the legend so legend changes repaint it; an earlier manager's
		// legend keeps this listener.
		if (colorManager != null)
			colorManager.getColorLegend().addColorLegendListener(this);
	}

	/**
	 * Sets whether multiple sheets are ever supported
	 * (with the use of a <code>JTabbedPane</code>).
	 */
	public void setMultipleSheets(boolean multiple) {
		// First keep sheets in safety (just in case)
		DjtSheet[] sheets = null;

		// Sheets are saved first and taken out without being destroyed, since removeAll below
		// drops the old tabbed pane.
		if (multipleSheets) {
			sheets = getSheets();
			tabbedPane.removeAll();

		} else {
			sheets = new DjtSheet[1];
			sheets[0] = getSheet();

			// The single sheet is kept alive; removeAll below takes it out of the layout.
			singleSheet = null;
		}

		// Setup Gantt chart
		removeAll();

		// The flag must be set before setupGanttChart, which creates a tabbed pane only when it is
		// true.
		multipleSheets = multiple;
		setupGanttChart();

		// Setup sheets
		if (sheets != null) {
			// The saved sheets are added again here.
			if (multiple)
				setSheets(sheets);
			else {
				addSheet(sheets[0]);
				// Only one sheet is shown in single-sheet mode; the others are destroyed.
				for (int i = 1; i < sheets.length; i++)
					sheets[i].destroy();
			}
		}

		// Components were removed and re-added, so layout and painting are redone in one pass.
		invalidate();
		validate();
		repaint();
	}

	/**
	 * Sets the progress (at the most right).
	 */
	public void setProgress(int minimum, int maximum, int value) {
		if (statusLine != null)
			statusLine.setProgress(minimum, maximum, value);
	}

	/**
	 * Sets the icon of a sheet.
	 */
	public void setSheetIcon(DjtSheet sheet, Icon icon) {
		if (sheet != null)
			setSheetIcon(sheet.getName(), icon);
	}

	/**
	 * Sets the icon of the sheet identified by the specified name. No error
	 * will be given
	 */
	public void setSheetIcon(String name, Icon icon) {
		if (multipleSheets) {
			int index = tabbedPane.indexOfTab(name);
			// Unknown names and single-sheet mode are ignored without error.
			if (index != -1)
				tabbedPane.setIconAt(index, icon);
		}
	}

	/**
	 * Sets the title of a sheet.
	 */
	public void setSheetTitle(DjtSheet sheet, String title) {
		if (sheet != null)
			setSheetTitle(sheet.getName(), title);
	}

	/**
	 * Sets the title of the sheet identified by the specified name.
	 */
	public void setSheetTitle(String name, String title) {
		if (multipleSheets) {
			int index = tabbedPane.indexOfTab(name);
			if (index != -1)
				tabbedPane.setTitleAt(index, title);
		}
	}

	/**
	 * Specifies the sheets for this Gantt chart.
	 */
	public void setSheets(DjtSheet sheets[]) {
		// First remove all sheets
		DjtSheet[] tempSheets = getSheets();
		// Existing sheets are removed from the tabbed pane and destroyed; in single-sheet mode
		// nothing is removed before the exception below.
		if (tempSheets != null && multipleSheets)
			for (int i = 0; i < tempSheets.length; i++)
				removeSheet(tempSheets[i]);


		// Now add all sheets
		if (multipleSheets) {
			if (sheets != null) {
				for (int i = 0; i < sheets.length; i++)
					addSheet(sheets[i]);
			}
		} else
			throw new IllegalArgumentException("DjtGanttChart:setSheets():can only be called if Gantt chart can display multiple sheets.");
	}

	/**
	 * Displays non-permanent status information.
	 */
	public void setStatus(String text) {
		setStatus(text, false);
	}

	/**
	 * Displays non-permanent status information.
	 */
	public void setStatus(String text, boolean alarm) {
		if (statusLine != null)
			statusLine.setStatus(text, alarm);
	}

	/**
	 * Assigns a status line to this Gantt chart.
	 *
	 * @see #getStatusLine
	 */
	public void setStatusLine(DjtGanttStatusLine statusLine) {
		this.statusLine = statusLine;
		// A null status line is accepted; the status line also registers
		// itself on this chart's tabbed pane.
		if (this.statusLine != null)
			this.statusLine.setGanttChart(this);
	}

	/**
	 * Sets the wait cursor.
	 */
	public void setWaitCursor(boolean waiting) {
		isShowingWaitCursor = waiting;
		Component comps[] = getComponents();

		// Showing and clearing the wait cursor follow the same path, differing only in cursor
		// type.
		Cursor align = new Cursor(Cursor.WAIT_CURSOR);
		if (waiting == false)
			align = new Cursor(Cursor.DEFAULT_CURSOR);
		setCursor(align);
		setWaitCursor(comps, align);
	}

	/**
	 * Sets the cursor onto the specified components
	 * and all their children.
	 *
	 * @see #setWaitCursor
	 */
	private void setWaitCursor(Component comp[], Cursor cursor) {
		// Walks the whole component tree depth first, since child components keep their own
		// cursors.
		if (comp != null) {
			int comps = comp.length;
			for (int i = 0; i < comps; i++) {
				// We leave the cursor of all instances of
				// JSplitPane unchanged
				if (!(comp[i] instanceof JSplitPane))
					comp[i].setCursor(cursor);
				// Split panes are skipped above but their children are still visited.
				if (comp[i] instanceof Container) {
					Component subComp[] = ((Container) comp[i]).getComponents();
					setWaitCursor(subComp, cursor);
				}
			}
		}
	}

	/**
	 * Setups (or resetups if this Gantt chart already contains some components) this Gantt chart.
	 */
	private void setupGanttChart() {
		// Runs on every re-setup, so the layout is replaced each time; components are removed
		// earlier by the caller.
		setLayout(new BorderLayout());

		if (multipleSheets) {
			tabbedPane = new JTabbedPane();
			add("Center", tabbedPane);
			// Each new tabbed pane gets its own listener, keeping the menu bar and focus in step
			// with the selected tab.
			tabbedPane.addChangeListener(new SheetChangeListener());
		}
	}

	/**
	 * Brings the specified sheet to front if multiple
	 * sheets are supported and updates the menu bar.
	 */
	public void showSheet(DjtSheet sheet) {
		if (sheet != null) {
			if (multipleSheets)
				tabbedPane.setSelectedComponent(sheet);
			// With multiple sheets, selecting a tab also fires the change listener, so the menu
			// bar is updated twice.
			updateMenuBar();
		}
	}

	/**
	 * Brings the sheet
	 * identified by the specified name to front if multiple
	 * sheets are supported.
	 */
	public void showSheet(String sheetName) {
		DjtSheet sheet;
		if ((sheet = getSheet(sheetName)) != null)
			showSheet(sheet);
	}

	/**
	 * Updates the menu bar of the enclosing frame or applet with the menus of the current sheet.
	 */
	public void updateMenuBar() {
		DjtSheet sheet = getSheet();


		if (sheet != null || lastMenusAdded != null) {
			Component parent = getParent();
			// Walks up to the enclosing JFrame or JApplet; menus go unchanged until the chart is
			// inside one of them.
			while (parent != null && !(parent instanceof JFrame) && !(parent instanceof JApplet))
				parent = parent.getParent();


			if (parent != null) {
				// Get the menu bar
				JMenuBar menuBar = null;
				if (parent instanceof JFrame)
					menuBar = ((JFrame) parent).getJMenuBar();
				else if (parent instanceof JApplet)
					menuBar = ((JApplet) parent).getJMenuBar();


				if (menuBar != null) {
					// Remove the menu bar entries added last
					if (lastMenusAdded != null) {
						int length = lastMenusAdded.length;
						for (int i = 0; i < length; i++)
							menuBar.remove(lastMenusAdded[i]);
					}
					// Get the menus
					JMenu[] menus;
					if (sheet != null && (menus = sheet.getMenus()) != null) {
						// Add the current menu-bar entries
						int length = menus.length;
						for (int i = 0; i < length; i++)
							menuBar.add(menus[i]);

						// Update the UI of the current menus of the DjtSheet
						for (int i = 0; i < length; i++)
							updateMenuUI(menus[i]);

						// Remembered so the next call can remove exactly these menus.
						lastMenusAdded = menus;
					} else
						lastMenusAdded = null;

					// Notify the menu bar that its content has changed
					menuBar.invalidate();
					menuBar.validate();
					menuBar.repaint();
				}
			}
		}
	}

	/**
	 * Updates the UI of the specified menu item and its sub items.
	 */
	private void updateMenuUI(JMenuItem menuItem) {
		menuItem.updateUI();
		MenuElement[] subElements = menuItem.getSubElements();
		if (subElements != null) {
			int length = subElements.length;
			for (int i = 0; i < length; i++) {
				// A JMenu lists its popup as a sub element; the popup branch reaches the items
				// inside it.
				if (subElements[i] instanceof JMenuItem) {
					updateMenuUI((JMenuItem) subElements[i]);
				} else if (subElements[i] instanceof JPopupMenu) {
					MenuElement[] subElements_ = ((JPopupMenu) subElements[i]).getSubElements();
					if (subElements_ != null) {
						int length_ = subElements_.length;
						for (int j = 0; j < length_; j++)
							if (subElements_[j] instanceof JMenuItem)
								updateMenuUI((JMenuItem) subElements_[j]);
					}
				}
			}
		}
	}

	public void updateUI() {
		super.updateUI();

		// The color manager is not a child component, so a look-and-feel change must be passed on
		// to it by hand.
		if (colorManager != null)
			colorManager.updateUI();
	}

}
