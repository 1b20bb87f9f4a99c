package com.dlsc.djt.gantt;

import com.dlsc.djt.DjtSystem;
import com.dlsc.djt.gantt.action.DjtAbstractAction;
import com.dlsc.djt.gantt.action.DjtSeparatorAction;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Menu to be added to a menu bar.
 * Uses the actions (<code>Action</code>) of the current sheet (<code>DjtSheet</code>) in the Gantt chart.
 *
 * @see DjtSheet
 */
public class DjtGanttChartMenu extends JMenu implements ChangeListener {

	// Instance variables
	// ------------------

	// The corresponding Gantt chart
	private DjtGanttChart gc;

	// Constructors
	// ------------

	/**
	 * Creates and initializes this menu.
	 */
	public DjtGanttChartMenu(DjtGanttChart gc) {
		super(DjtSystem.getString("GANTT_CHART_MENU"));

		// Initialize instance variables
		if (gc != null) {
			// A null chart is rejected because updateMenu reads gc without a null check.
			this.gc = gc;
			// Creates the menu
			updateMenu();
			// Rebuild the menu when another sheet is selected in the tabbed pane
			if (gc.getTabbedPane() != null)
				gc.getTabbedPane().addChangeListener(this);
		} else
			throw new IllegalArgumentException("DjtGanttChartMenu:<init>: gc = null!");
	}

	// Methods
	// -------

	/**
	 * Creates the keystroke to be displayed in the menu.
	 */
	protected KeyStroke createKeyStroke(JMenuItem menuItem, Action action) {
		KeyStroke keyStroke = null;
		if (menuItem != null && action instanceof DjtAbstractAction) {
			// Get the keystroke
			keyStroke = ((DjtAbstractAction) action).getKeyStroke();
			// Associate the key stroke and the menu item
			if (keyStroke != null)
				menuItem.setAccelerator(keyStroke);
		}

		return keyStroke;
	}

	/**
	 * Rebuilds the menu.
	 */
	public void stateChanged(ChangeEvent e) {
		updateMenu();
	}

	/**
	 * Updates the content of this menu.
	 */
	private void updateMenu() {
		// The menu is rebuilt from scratch, so removing items first prevents duplicates.
		if (getItemCount() > 0)
			removeAll();
		DjtSheet sheet = gc.getSheet();

		if (sheet != null) {
			Action[] actions;
			if ((actions = sheet.getActions()) != null) {
				int length = actions.length;
				for (int i = 0; i < length; i++) {
					// Check whether we got a menu-item or a menu-separator
					if (actions[i] instanceof DjtSeparatorAction)
						addSeparator();
					else {
						JMenuItem menuItem = add(actions[i]);
						KeyStroke keyStroke = createKeyStroke(menuItem, actions[i]);
						// Sets the accelerator a second time; when the action has no key stroke
						// this clears any accelerator that add(Action) had set.
						menuItem.setAccelerator(keyStroke);
					}
				}
			}
		}
	}

}
