/*
 * Shows the plugin tree as a three-column table in which each row is an exposed node, found by
 * passing the row index to getExposedItem on the PluginTreeTblModel. Column 0 draws the node title
 * with an expand icon, column 1 plain text, and column 2 a three-state check icon, each through
 * its own renderer. Every renderer also greys out plugins whose holder is not adapted. Left mouse
 * presses and the plus, minus and space keys either change a node's expanded flag and then call
 * revalidate, or change its check state through setNextState and then call repaint. The renderers
 * read the two shared borders from the table to mark the focused cell.
 */
package com.cyrenia.modules.qa;

import com.cyrenia.util.ui.EmptyIcon;
import com.cyrenia.modules.qa.utils.PlusMinusIcon;
import com.cyrenia.modules.qa.utils.ThreeStateCheckIcon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * A JTable used in the QA Metrics Options Tree to display plugin modules for
 * selection.
 */
class PluginTreeTable extends JTable {
	private PluginTreeTable.Renderer3State renderer3State;
	private PluginTreeTable.NodeRenderer nodeRenderer;
	private PluginTreeTable.SimpleRenderer simpleRenderer;
	/**
	 * The line border is drawn around the focused cell by every renderer; borderUnselected is an
	 * empty border used for all other cells.
	 */
	private Border borderSelected;
	private Border borderUnselected;
	
	/**
	  * Class constructor.
	  * Sets single selection and disables column reordering.
	  */
	public PluginTreeTable()
	{
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// getCellRenderer picks a renderer by column index, so columns must stay in model order.
		getTableHeader().setReorderingAllowed(false);
		nodeRenderer = new NodeRenderer(this);
		renderer3State = new Renderer3State(this);
		simpleRenderer = new SimpleRenderer(this);
		borderSelected = BorderFactory.createLineBorder(Color.gray);
		borderUnselected = BorderFactory.createEmptyBorder();
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent ev) {
				int mod = ev.getModifiers();
				// Only presses with the left button reach processMouse.
				if ((mod & InputEvent.BUTTON1_MASK) == InputEvent.BUTTON1_MASK) {
					processMouse(ev);
				}
			}
		});
		addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				processKey(e);
			}
		});
	} 
	
	/**
	 * @return the cell renderer for the title, text and checkbox columns
	 */
	public TableCellRenderer getCellRenderer(int row, int col)
	{
		// col is a view index; it matches the model columns only because the constructor disables
		// reordering.
		switch (col) {
			case 0:
				return nodeRenderer;
			case 1:
				return simpleRenderer;
			case 2:
				return renderer3State;
			default:
				return super.getCellRenderer(row, col);
		}
	}
	
	/**
	 * Invoked when the plus or minus key or the spacebar is pressed.
	 * Toggles on a parent tree node to show children
	 * or toggles off a parent tree node to hide children or changes the
	 * check state of the selected tree node.
	 */
	final void processKey(KeyEvent e) {
		int row;
		
		// This is -1 when nothing is selected, and the next test skips that case.
		row = getSelectedRow();
		if (row >= 0) {
			PluginTreeItem item = qryModel().getExposedItem(row);
			switch (e.getKeyCode()) {
				// VK_ADD and VK_SUBTRACT are the numeric keypad plus and minus keys. Expanding or
				// collapsing changes which nodes are exposed and so the row count, which is why
				// revalidate is called rather than repaint.
				case KeyEvent.VK_ADD:
					if (!item.expanded) {
						item.expanded = true;
						revalidate();
					}
					break;
				case KeyEvent.VK_SUBTRACT:
					if (item.expanded) {
						item.expanded = false;
						revalidate();
					}
					break;
				case KeyEvent.VK_SPACE:
					// Like a mouse click, the space key checks isAdapted before
					// toggling.
					if (item.holder == null || item.holder.isAdapted()) {
						item.setNextState();
					}
					// The table is redrawn so the check column shows the group states recomputed
					// by getState.
					repaint();
					break;
			}
		}
	}
	
	/**
	 * Invoked when mouse is pressed.
	 * Toggles on a parent tree node to show children
	 * or toggles off a parent tree node to hide children or changes the
	 * check state of the clicked tree node.
	 */
	final void processMouse(MouseEvent ev) {
		int x, y, xx;
		int row, col;
		Rectangle rc;
		
		x = ev.getX();
		y = ev.getY();
		
		// rowAtPoint gives -1 for a press below the last row. getExposedItem never matches a
		// negative index and returns null, so the next test ends handling.
		row = rowAtPoint(new Point(x, y));
		col = columnAtPoint(new Point(x, y));
		PluginTreeItem item = qryModel().getExposedItem(row);
		if (item == null) {
			return;
		}
		if (col == 0) {
			rc = getCellRect(row, col, false);
			xx = x - rc.x;
			// A press 3 to 13 pixels inside the left edge of the title cell, or any multi-click
			// press anywhere in it, flips expanded. For a cell starting at x 0, a single press at
			// x 8 toggles and one at x 20 does not.
			if ((xx > 2 && xx < 14) || ev.getClickCount() > 1) {
				item.expanded = ! item.expanded;
				revalidate();
			}
		} else if (col == 2) {
			rc = getCellRect(row, col, false);
			// Only presses inside the checkbox cell's rectangle change the check state.
			if (rc.contains(ev.getPoint())) {
				if(item.holder == null || item.holder.isAdapted()) {
					item.setNextState();
				}
				repaint();
			}
		}
	}
	
	/**
	 * Throws ClassCastException if the table model is not a PluginTreeTblModel, so one must be
	 * installed before rows are rendered or clicked.
	 */
	private PluginTreeTblModel qryModel() {
		return((PluginTreeTblModel)getModel());
	}
	
	/**
	 * Runs on every model change, including the one JTable's constructor makes before this class's
	 * fields are set, so it only touches the column model. Each column gets a minimum width of 10,
	 * and the first three get preferred widths of 220, 60 and 30 pixels.
	 */
	public void setModel(TableModel newModel) {
		super.setModel(newModel);
		TableColumnModel colModel;
		int size;
		int i;
		TableColumn col;
		
		colModel = getColumnModel();
		size = colModel.getColumnCount();
		for (i = 0; i < size; i++) {
			col = colModel.getColumn(i);
			col.setMinWidth(10);
			if (i == 0) {
				col.setPreferredWidth(220);
			} else if (i == 1) {
				col.setPreferredWidth(60);
			} else if (i == 2) {
				col.setPreferredWidth(30);
			}
			
		}
	}
	
	// Node in tree structure to show the plugin modules
	static class NodeRenderer extends JLabel implements TableCellRenderer
	{
		private Icon collapsedNode;
		private Icon expandedNode;
		private Icon leafNode;
		private final PluginTreeTable table;
		
		public NodeRenderer(PluginTreeTable table) {
			this.table = table;
			setOpaque(true);
			collapsedNode = new PlusMinusIcon(1, false);
			expandedNode = new PlusMinusIcon(-1, false);
			// Plugin rows get an empty icon the same size as the plus/minus icon, so their titles
			// line up with group titles.
			leafNode = EmptyIcon.getCustomInstance(expandedNode.getIconWidth(), expandedNode.getIconHeight());
		}	
		
		public Component getTableCellRendererComponent(
			JTable tbl,
			Object obj,
			boolean selected,
			boolean focused,
			int row,
			int col)
		{
			Icon icon;
			boolean enabled;
			// One label instance is reused for every cell, so colors and border are reset on each
			// call.
			if (selected) {
				setForeground(tbl.getSelectionForeground());
				setBackground(tbl.getSelectionBackground());
			} else {
				setForeground(tbl.getForeground());
				setBackground(tbl.getBackground());
			}
			
			if (focused) {
				setBorder(table.borderSelected);
			} else {
				setBorder(table.borderUnselected);
			}
			PluginTreeItem item = table.qryModel().getExposedItem(row);
			// we draw a plus/minus node if the plugin node is not a leaf
			if (item.level == 1) {
				icon = item.expanded ? expandedNode : collapsedNode;
			} else {
				icon = leafNode;
			}
			// A disabled JLabel paints its disabled icon, so that is the one set for plugins that
			// are not adapted.
			enabled = (item.holder == null || item.holder.isAdapted());
			setEnabled(enabled);
			if (enabled) {
				setIcon(icon);
			} else {
				setDisabledIcon(icon);
			}
			
			setText(obj.toString());
			return this;
		}
	}
	
	
	// Renderer for checkbox cells
	public static class Renderer3State extends JLabel implements TableCellRenderer
	{
		private Icon checkedState;
		private Icon uncheckedState;
		private Icon thirdState;
		private final PluginTreeTable table;
		
		public Renderer3State(PluginTreeTable table) {
			this.table = table;
			setOpaque(true);
			setHorizontalAlignment(SwingConstants.CENTER);
			checkedState = new ThreeStateCheckIcon(ThreeStateCheckIcon.STATE_ON);
			uncheckedState = new ThreeStateCheckIcon(ThreeStateCheckIcon.STATE_OFF);
			thirdState = new ThreeStateCheckIcon(ThreeStateCheckIcon.STATE_INDETERMINATE);
		}

		public Component getTableCellRendererComponent(
			JTable tbl,
			Object obj,
			boolean selected,
			boolean focused,
			int row,
			int col)
		{
			if (selected) {
				setForeground(tbl.getSelectionForeground());
				setBackground(tbl.getSelectionBackground());
			} else {
				setForeground(tbl.getForeground());
				setBackground(tbl.getBackground());
			}
			if (focused) {
				setBorder(table.borderSelected);
			} else {
				setBorder(table.borderUnselected);
			}
			PluginTreeItem item = table.qryModel().getExposedItem(row);
			// A plugin that is not adapted shows no check icon. Otherwise getState picks the icon
			// and also refreshes the cached state that setNextState depends on.
			if(item.holder != null && !item.holder.isAdapted()) {
				setIcon(null);
			} else if (item.getState() == 0) {
				setIcon(uncheckedState);
			} else if(item.getState() == 1){
				setIcon(checkedState);
			} else if(item.getState() == 2){
				setIcon(thirdState);
			}
			
			return this;
		}
	}
	
	
	
	// Renderer for text cells
	public static class SimpleRenderer extends DefaultTableCellRenderer
	{
		private final PluginTreeTable table;

		public SimpleRenderer(PluginTreeTable table) {
			this.table = table;
		}
		
		public Component getTableCellRendererComponent(JTable tbl, Object obj, boolean selected, boolean focused, int row, int col) {
			Component c;
			PluginTreeItem item;
			
			c = super.getTableCellRendererComponent(tbl, obj, selected, focused, row, col);
			item = table.qryModel().getExposedItem(row);
			((JComponent)c).setEnabled(item.holder == null || item.holder.isAdapted());
			return c;
		}
	}
	
}
