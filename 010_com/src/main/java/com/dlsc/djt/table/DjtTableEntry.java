package com.dlsc.djt.table;

import com.dlsc.djt.DjtIconList;
import com.dlsc.djt.util.DjtSort;
import com.dlsc.djt.util.DjtSortable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Image;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class represents a row in the table. A table entry consists of a name, 
 * an icon, may have an icon, which is displayed if the entry is open (has children and represented by a open folder icon), 
 * and a value for each column in the table.<br>
 * A table entry needs a name, which will be used as a representation for the entry. But an entry may also have a display name,
 * which could be different to it's name. The name will then be needed as an internal identification, a display name could be
 * more appropriate for the user, because it is much more detailed.
 *
 */
public class DjtTableEntry extends Component implements DjtSortable {

	/**
	 *	The name of an entry is its 'identification'.
	 */
	private String name = "";

	/**
	 *	An entry may have a display name, which could be different to it's name.
	 */
	private String displayName = "";
	
	/**
	 *	An entry may have an icon, which is displayed in front of it's name if it has not children 
	 *	or if the entry is closed.
	 */
	 private Icon icon;

	/**
	 *	An entry may have an icon, which is displayed in front of it's name if it has children 
	 *	and if the entry is open.
	 */
	 private Icon openIcon;
	
	/**
	 *	An entry may have various values, each of them is placed in a seperate column, shown by the table.
	 */
	 private Object[] values;
	
	/**
	 *	The index of the value used for sorting the rows, -1 sorts by the display name.
	 *	Integer.MAX_VALUE means that no sorting has been requested yet.
	 */
	private int sortBy = Integer.MAX_VALUE;
	
	/**
	 *	The sort direction indicates wether the table entries should be sorted in ascending (true) or
	 *	descending (false) order.
	 */
	private boolean sortDirection = true;

	/**
	 *	If sorting is disabled, the entries are not sorted, even when they are added as child to an entry.
	 */
	private boolean sortingEnabled = true;

	/**
	 *	If this entry has a parent in the table tree the parent entry is stored in this variable.
	 */
	protected DjtTableEntry parent;
	
	/**
	 *	If the entry has children the children are added to their parent in this array.
	 */
	protected DjtTableEntry[] children;
	
	/**
	 *	An 'open' value indicates that the children of the entry are visible in the table.
	 *	The default value is 'closed'.
	 */
	private boolean open = false;

	/**
	 *	To create a visual tree, we show names shifted right for some entries.
	 *	The depth of a child is the depth of its parent augmented by 1.
	 */
	private int depth = 0;
	
	/**
	 *	The table this entry belongs to.
	 */
	private DjtTable table;

	/**
	 *	Default foreground color of the text
	 */
	private Color foreground = Color.black;

	/**
	 *	Default background color
	 */
	private Color background = null;
	
	/**
	 *	An entry may collect a set of colors (true color) to define the color a specific value
	 *	should have. If this is the case these colors must be placed in this array.
	 *	The index value for the array values correspond to the index values of the 'values' array.
	 */
	private Color[] valueColors;
	
	/**
	 *	Whether the entry is currently selected or not. 
	 *	(An entry cannot be selected when it is not marked as selectable)
	 */
	private boolean selected = false;

	/**
	 *	An entry is able to specify that it is currently not selectable or may be activated again
	 *	by the user.
	 */
	private boolean selectable = true;
	
	/**
	 *	Whether the entry may be dragged or not.
	 */
	private boolean draggable = false;

	/**
	 *	An entry can be drawn with however font as you want. If a font is specified this typeface
	 *	is used for the entry names. If there is no specification and nameFont is set to null
	 *	a default typeface according to the entry depth is used.
	 */
	private Font nameFont = null;

	/**
	 *	A similar logic is valid for the entries value fonts (fonts for each column of the entry).
	 */
	private Font valueFont = null;
	
	/**
	 * The index of the entry as set by the table, -1 if none has been set.
	 */
	private int index = -1;

	/**
	 * To each table entry a menu may be assigned.
	 */
	private JMenu menu;

	/**
	 *	The change listeners informed when the entry changes.
	 */
	private Vector clients;
	
	/**
	 *	To each entry of a table beside the name and values a tooltip may be confered.
	 */
	private String toolTipText = null;
	
	/**
	 *	Is a reference to the different fonts, which may be choosen for displaying the names
	 *	of any table entry and their depending children at a tree as shown by the table.
	 */
	private static Font[] defaultFonts = initFonts();


	/**
	 *	Is a reference to the selected fonts, which may be used for 
	 *	displaying the names of single entries at a tree of hierachic organized entries 
	 *	as shown by the table.
	 */
	public Font[] fonts = defaultFonts;

	/**
	 *	@param	name is the string, which represents the name of the table entry.
	 *			It cannot be null.
	 */
	public DjtTableEntry(String name) {
		this(name, null, null);
	}
	
	/**
	 *	@param	name is the string, which represents the name of the table entry.
	 *			It cannot be null.
	 *	@param	icon is the icon of the entry, which may be null.
	 */
	public DjtTableEntry(String name, Icon icon) {
		this(name, icon, null);
	}
	
	/**
	 *	@param	name is the string, which represents the name of the table entry.
	 *			It cannot be null.
	 *	@param	icon is the icon of the entry, which may be null.
	 *	@param	values is a list of several values, each value belongs to one column
	 *			of the table.
	 */
	public DjtTableEntry(String name, Icon icon, Object[] values) {
		if (name != null) {
			this.name = name;
			this.displayName = name;
			this.values = values;
			this.icon = icon;
		}
		else {
			throw new IllegalArgumentException(
				"Table entry has no name!"
				);
		}
	}
	
	/**
	 *	By passing a change listener the listener will get informed if the entry changes 
	 *	for some reason.
	 *	
	 *	@param	client is the objects which is informed when an event occures.
	 */
	public void addChangeListener(ChangeListener client) {
		if (clients == null) {
			clients = new Vector(2);
		}
		clients.addElement(client);
	}

	/**
	 *	Adds an entry as the last child of this entry.
	 *	Take care about that child, childEntry, is not 'null' or it will be ignored.
	 *	
	 *	@param	childEntry is the entry, which is to add beneath this entry in the table.
	 */
	public void addChild(DjtTableEntry childEntry) {
		if (childEntry != null) {
			boolean open = false;
			// An open entry is closed in the table first and reopened after the change, so the
			// table can rebuild its visible rows around the new child.
			if ((table != null) && this.open) {
				open = true;
				table.close(this, false);
			}
			if (children == null) {
				children    = new DjtTableEntry[1];
				children[0] = childEntry;
			}
			else {
				int entries = children.length;
				DjtTableEntry[] newChildren = new DjtTableEntry[entries + 1];
				System.arraycopy(children, 0, newChildren, 0, entries);
				newChildren[entries] = childEntry;
				children = newChildren;
			}
			childEntry.setParent(this);
			if (table != null) {
				if (open) {
					table.open(this, false);
				}
				repaint();
			}
		}
		// The new child is placed by the previous sort column and direction; nothing is re-sorted
		// if no sort was ever requested.
		sortAgain();
	}

	/**
	 *	This method adds a table entry with a previous specified position.
	 *	The position of the child entry depends on the value of the 'pos' parameter.
	 *	
	 *	@param	childEntry is the entry, which is to add beneath this entry in the table.
	 *	@param	pos is the position where the child entry should be placed, in relation to
	 *			the existent list of this entrys children.
	 *			0 means in front, a value higher than the lenght of the children array
	 *			forces a adding at the list's tail.
	 */
	public void addChildAt(DjtTableEntry childEntry, int pos) {
		if (childEntry != null) {
			boolean open = false;
			if ((table != null) && this.open) {
				open = true;
				table.close(this, false);
			}
			// Unlike addChild, the parent is set before the array changes, so depth and table are
			// already taken over when the child is inserted.
			childEntry.setParent(this);
			if (children == null) {
				children    = new DjtTableEntry[1];
				children[0] = childEntry;
			}
			else {
				// pos is clamped to 0..length, so -3 inserts in front and 99 on a 2-child list
				// appends as the third child.
				pos = Math.max(0, Math.min(pos, children.length));
				int entries = children.length;
				DjtTableEntry[] newChildren = new DjtTableEntry[entries + 1];
				System.arraycopy(children, 0, newChildren, 0, pos);
				// Shifts the tail right by one; with 3 children and pos 1, elements 1 and 2 move
				// to slots 2 and 3 and the new child takes slot 1.
				System.arraycopy(children, pos, newChildren, 
					pos + 1, entries - pos
					);
				newChildren[pos] = childEntry;
				children = newChildren;
			}
			if (table != null) {
				if (open) {
					table.open(this, false);
				}
				repaint();
			}
		}
		sortAgain();
	}
	
	/**
	 *	Adds a list of entries as the last children of this entry.
	 *	None of the childEntries[i] may be 'null'.
	 *	
	 *	@param	childEntries is a list of the entries, which are to add to this entry in the table.
	 */
	public void addChildren(DjtTableEntry[] childEntries) {
		int i;
		boolean open = false;
		if ((table != null) && this.open) {
			open = true;
			table.close(this, false);
		}
		if (childEntries != null) {
			int newSize = childEntries.length;
			for (i = 0; i < newSize; i++) {
				// A null element throws a NullPointerException here, before any child has been
				// added, though earlier elements already point to this entry as parent.
				childEntries[i].setParent(this);
			}
			if (children != null) {
				int oldSize = this.children.length;
				int overall = oldSize + newSize;
				DjtTableEntry[] newChildren = new DjtTableEntry[overall];
				System.arraycopy(children, 0, newChildren, 0, oldSize);
				System.arraycopy(childEntries, 0, newChildren, oldSize, newSize);
				children = newChildren;
			}
			else {
				// With no existing children the passed array itself becomes the child array, so
				// later changes to it by the caller show up in this entry.
				children = childEntries;
			}
			if (table != null) {
				if (open) {
					table.open(this, false);
				}
				repaint();
			}
		}
		sortAgain();
	}
	
	/**
	 *	This method adds a list of table entries with a previous specified position.
	 *	Each of the entries are placed beginning at the position given, all followers of the
	 *	displaced entry will be placed beneath.
	 *	The position of the child entry depends on the value of the 'pos' parameter.
	 *	
	 *	@param	childEntries is a list of the entries, which are to add to this entry in the table.
	 *	@param	pos is the position of the first entry to add, in relation to the existent 
	 *			list of this entrys children.
	 *			0 means in front, a value higher than the lenght of the children array
	 *			forces a adding at the list's tail.
	 */
	public void addChildrenAt(DjtTableEntry[] childEntries, int pos) {
		int i;
		boolean open = false;
		// Only the lower bound is clamped here; the upper bound needs the current child count and
		// is applied below.
		pos = Math.max(0, pos);
		if ((table != null) && this.open) {
			open = true;
			table.close(this, false);
		}
		if (childEntries != null) {
			int newSize = childEntries.length;
			for (i = 0; i < newSize; i++) {
				childEntries[i].setParent(this);
			}
			if (children != null) {
				pos = Math.min(pos, children.length);
				int oldSize = this.children.length;
				int overall = oldSize + newSize;
				DjtTableEntry[] newChildren = new DjtTableEntry[overall];
				System.arraycopy(children, 0, newChildren, 0, pos);
				System.arraycopy(childEntries, 0, newChildren, pos, newSize);
				// Copies the displaced tail after the inserted block; with 4 children, 2 new ones
				// and pos 1, three old children move to slots 3 to 5.
				System.arraycopy(children, pos, newChildren, 
					pos + newSize, overall - pos - newSize
					);
				children = newChildren;
			}
			else {
				children = childEntries;
			}
		}
		// Unlike addChildren, the reopen and repaint run even when childEntries is null, so a
		// closed entry is reopened in any case.
		if (table != null) {
			if (open) {
				table.open(this, false);
			}
			repaint();
		}
		sortAgain();
	}

	/**
	 *	This method closes the entry.
	 *	The opening and closing of an entry is done only by the table object,
	 *	otherwise the table cannot assure the integrity of its data structure.
	 */
	protected void close() {
		open = false;
	}

	/**
	 *	If entries are sorted here is the method called by the sorting algorithms.
	 *	Sorting is done by one constant value index, which was passed by setSortBy().
	 *	An index of -1 compares the display names, numerically if both are integers.
	 *
	 *	Numbers are compared as doubles, strings and calendars by their natural order,
	 *	icons and images are never equal, all other objects are compared by their
	 *	toString() representation.
	 *
	 *	If the values cannot be compared (ClassCastException or NullPointerException)
	 *	-1 is returned.
	 *	
	 *	@param	sortable is an reference to the other entry to compare this entry with.
	 *	@return	1, if this entry is greater than sortable;
	 *			0, if both entries are equal;
	 *			-1, if this entry is smaller than sortable.
	 */
	public int compareTo(DjtSortable sortable) {
		// A sortBy of -1 compares display names; a sortBy of Integer.MAX_VALUE never reaches an
		// array index because sortAgain skips it.
		if (sortBy == -1) { // the names has to be compared
			try {
				// A display name that is not a whole number falls back to string order for both
				// entries; the parse order means the other entry's name fails first.
				int num1 = new Integer(((DjtTableEntry)sortable).getDisplayName()).intValue();
				int num2 = new Integer(displayName).intValue();
				// The result is reversed against the usual sense: this entry is greater when its
				// number is larger, so "10" sorts after "9" rather than before it as strings
				// would.
				if (num2 > num1) {
					return 1;
				}
				else if (num1 > num2) {
					return -1;
				}
				else {
					return 0;
				}
			}
			catch (NumberFormatException ex) {
				return displayName.compareTo(((DjtTableEntry)sortable).getDisplayName());
			}
		}
		else {
			Object[] value1 = ((DjtTableEntry)sortable).getValues();
			Object[] value2 = values;
			try {
				if (!((value1 == null) || (value2 == null))) {
					// If either entry lacks a value in the sort column, both count as equal, so
					// such entries keep their relative order only as far as the sort keeps equal
					// keys.
					if ((value1.length > sortBy) && (value2.length > sortBy)) {
						// The type is taken from this entry's value only; if the other entry holds
						// a different type in that column, the cast fails and -1 is returned.
						if (value2[sortBy] instanceof Number) {
							double num1 = ((Number)value1[sortBy]).doubleValue();
							double num2 = ((Number)value2[sortBy]).doubleValue();
							if (num2 > num1) {
								return 1;
							}
							else if (num1 > num2) {
								return -1;
							}
							else {
								return 0;
							}
						}
						else if (value2[sortBy] instanceof String) {
							return ((String)value2[sortBy]).compareTo((String)value1[sortBy]);
						}
						else if (value2[sortBy] instanceof Icon) {
							return -1;
						}
						else if (value2[sortBy] instanceof Image) {
							return -1;
						}
						else if (value2[sortBy] instanceof Calendar) {
							Calendar d1 = (Calendar)value1[sortBy];
							Calendar d2 = (Calendar)value2[sortBy];
							if (d2.after(d1)) {
								return 1;
							}
							else if (d1.after(d2)) {
								return -1;
							}
							else {
								return 0;
							}
						}
						else {
							// Any other type is compared by its toString() text, so for example 10
							// and 9 as custom objects sort as "10" before "9".
							return value2[sortBy].toString().compareTo(value1[sortBy].toString());
						}
					}
					return 0;
				}
				return 0;
			}
			catch (ClassCastException ex) {
				return -1;
			}
			catch (NullPointerException ex) {
				return -1;
			}
		}
	}

	/**
	 *	To unselect an entry it is unnecessary to check previously
	 *	if the entry is selected, hence this checking is done to avoid
	 *	the firing of a state change, which no other objects are
	 *	interested in.
	 */
	public void deselect() {
		if (selectable && selected) {
			selected = false;
			fireStateChanged();
		}
	}
	
	/**
	 *	A change event is emitted to every registered listener.
	 */
	protected void fireStateChanged() {
		if (clients != null) {
			// The listener count is read once, so a listener added during notification is not
			// called in this round.
			int c, num = clients.size();
			for (c = 0; c < num; c++) {
				((ChangeListener)clients.elementAt(c)).stateChanged(new ChangeEvent(this));
			}
		}
	}

	/**
	 *	Returns the color of the background.
	 *	
	 *	@return	a reference to the desired color.
	 */
	public Color getBackground() {
		return background;
	}

	/**
	 *	Returns a list of the entries children.
	 *	
	 *	@return	the array of child table entries.
	 */
	public DjtTableEntry[] getChildren() {
		return children;
	}
	
	/**
	 *	this depth influences how the entry is shown at the
	 *	view (visuyal tree shift etc.)
	 *	
	 *	@return	return 0, if the entry has no parent, otherwise the depth is
	 *			1 + depth (parent) 
	 */
	public int getDepth() {
		return depth;
	}

	/**
	 *	Returns this entry's display name.
	 *
	 *	@return the display name.
	 */
	public String getDisplayName() {
		return displayName;
	}
	
	/**
	 *	Returns the foreground color of the entry's text.
	 *	
	 *	@return	 a reference to the foreground color of the entry.
	 */
	public Color getForeground() {
		return foreground;
	}

	/**
	 *	Returns the icon to show beside the entry.
	 *	If no icon is set, a default icon from the icon list is returned.
	 *	
	 *	@return	a reference to an icon.
	 */
	public Icon getIcon() {
		// The open icon wins only while open; otherwise the plain icon, then a built-in icon
		// chosen by open state and whether there are children.
		if (open && (openIcon != null)) {
			return openIcon;
		}
		else {
			if (icon != null) {
				return icon;
			}
			else {
				if (hasChildren()) {
					if (open) {
						return DjtIconList.getIcon(16);
					}
					else {
						return DjtIconList.getIcon(17);
					}
				}
				else {
					return DjtIconList.getIcon(18);
				}
			}
		}
	}
	
	/**
	 * Returns the index of the entry as set by the table.
	 * If no index has been set, -1 is returned.
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * Returns the menu assigned to this entry, might be null.
	 */
	public JMenu getMenu() {
		return menu;
	}

	/**
	 *	Returns the internal name of the entry.
	 *	
	 *	@return	the name of the entry.
	 */
	public String getName() {
		return name;
	}

	/**
	 *	Returns the font to use for the entry name if there is a special font configured.
	 *	If there is no specific font configured a default font depending on the entrys depth will be returned.
	 *	
	 *	@return	the font to use for the entry name
	 */
	public Font getNameFont() {
		if (nameFont == null) {
			// Depths beyond the last default font reuse the last one, so with four fonts depth 6
			// uses the font at index 3.
			return fonts[Math.min(fonts.length - 1, getDepth())];
		}
		else {
			return nameFont;
		}
	}

	/**
	 *	Returns the icon the entry uses if it is open and has children
	 *	
	 *	@return	a reference to an icon or null, if there is no icon for this entry.
	 */
	public Icon getOpenIcon() {
		return openIcon;
	}

	/**
	 *	Returns the parent entry of this entry in the table tree, might be null.
	 */
	public DjtTableEntry getParentEntry() {
		return parent;
	}

	/**
	 *	@see		#setSortBy
	 *	
	 *	@returns	the column number of the column used for sorting this entry.
	 */
	public int getSortBy() {
		return sortBy;
	}
	
	/**
	 *	@see		#setSortBy
	 *	
	 *	@returns	the direction of the sorting.
	 */
	public boolean getSortDirection() {
		return sortDirection;
	}
	
	/**
	 *	Returns whether sorting of the entry is allowed or denied
	 *	
	 *	@returns	true, if sorting of the children is enabled,
	 *				otherwise false.
	 */
	public boolean getSortingEnabled() {
		return sortingEnabled;
	}

	/**
	 *	Returns the table in which the entry is included.
	 *	
	 *	@return	the table the entry belongs to, might be null.
	 */

	public DjtTable getTable() {
		return table;
	}

	/**
	 * 	To each entry of a table beside the name and values a tooltip may be confered.
	 * 
	 * 	@return 	the tool tip text or null, if there is no tooltip text for this entry
	 */
	public String getToolTipText() {
		return toolTipText;
	}
	
	/**
	 *	Returns the value at the given index or null, if there is no such value.
	 *	
	 *	@param	col is the value index (indexed beginning at 0)
	 */
	public Object getValueAt(int col) {
		if ((values != null) && (values.length > col)) {
			return values[col];
		}
		else {
			return null;
		}
	}
	
	/**
	 *	Returns the colors defined to the values of each column in the same order
	 *	the values are defined.
	 *	
	 *	@return	a reference to the array with all of the depending colors or null,
	 *			if no colors are set.
	 */
	public Color[] getValueColors() {
		return valueColors;
	}
	
	/**
	 *	Returns the font to use for the entry values if there is a special font configured.
	 *	If there is no specific font configured a default font depending on the entrys depth will be returned.
	 *	
	 *	@return	the font to use for the entry values
	 */
	public Font getValueFont() {
		if (valueFont != null) {
			return valueFont;
		}
		else {
			return fonts[Math.min(fonts.length - 1, getDepth())];
		}
	}

	/**
	 *	Let you retrieve the value of a specified column by entering the columns name.
	 *	The column must exist within its table.
	 *	
	 *	@param	columnName is the name of the column to retrieve the value for
	 *	@return	the values found for the specified column or null if the column name
	 *			doesn't exist within its table
	 */
	public Object getValueFor(String columnName) {
		if (table != null) {
			int index = table.indexOf(columnName);
			if (index != -1) {
				// The table's column index is one above the value index, so a column index of 1
				// reads values[0].
				return getValueAt(index - 1);
			}
		}
		return null;
	}

	/**
	 *	@return	a direct reference to the values array.
	 */
	public Object[] getValues() {
		return values;
	}
	
	
	/**
	 *	@return	true, if the entry has children, otherwise false.
	 */
	public boolean hasChildren() {
		if (children != null) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 *	Creates the default fonts, indexed by the entry depth.
	 *	
	 *	@return	the array of default fonts.
	 */
	private static Font[] initFonts() {
		Font [] fonts = new Font[4];
		fonts[0] = new Font("Dialog", Font.BOLD, 12);
		fonts[1] = new Font("Dialog", Font.PLAIN, 12);
		fonts[2] = new Font("Dialog", Font.PLAIN, 12);
		fonts[3] = new Font("Dialog", Font.PLAIN, 12);
		return fonts;
	}

	/**
	 *	Returns whether the entry is currently accepting the adding of currently
	 *	selected entries as part of their children or not.
	 *	
	 *	@return	true, if the entry is collecting selected entries when an 'insert'
	 *			was triggered, otherwise false (then it is impossible to mark the current selection
	 *			as this entrys children)
	 */
	public boolean isAcceptingChildEntry(DjtTableEntry entry) {
		// Always true here, so every entry accepts any child; subclasses can override to refuse
		// some.
		return true;
	}
	
	/**
	 *	@return	true, if the entry can be dragged, otherwise false
	 */
	public boolean isDraggable() {
		return draggable;
	}
	
	/**
	 *	sometimes it is useful to know whether an entry is currently
	 *	open ('true') or not ('false').
	 *
	 *	@return	either true or false.
	 */
	public boolean isOpen() {
		return open;
	}

	/**
	 * 	Checks if the given table entry is a part of the parent hierarchy of this entry.
	 *
	 *	@param entry is the entry to check
	 *	@return true, if the entry is a parent somewhere up the hierarchy tree,
	 *			otherwise false
	 */
	public boolean isParentEntry(DjtTableEntry entry) {
		DjtTableEntry myEntry = parent;
		while (myEntry != null) {
			if (myEntry == entry) {
				return true;
			}
			myEntry = myEntry.getParentEntry();
		}
		return false;
	}

	/**
	 * 	An entry is able to specify that it is currently not selectable or may be activated 
	 *	again by the user.
	 *
	 *	@return	true, if the entry is selectable, otherwise false.
	 */
	public boolean isSelectable() {
		return selectable;
	}
	
	/**
	 *	to check weather an entry is selected in the table or not you may use this method.
	 *
	 *	@return	either true or false.
	 */
	public boolean isSelected() {
		return selected;
	}

	/**
	 * 	In some cases the editing of a column value of this entry should not be allowed.
	 * 
	 * 	@return 	true if editing is allowed, otherwise false.
	 */
	public boolean isValueEditable(int col) {
		// Always true here; subclasses can override to lock single columns.
		return true;
	}

	/**
	 *	This method opens the entry.
	 *	The opening and closing of an entry is done only by the table object,
	 *	otherwise the table cannot assure the integrity of its data structure.
	 */
	protected void open() {
		open = true;
	}
	
	/**
	 *	This method checks if all of this entry's parents are open and returns true if all
	 *	parents trail from this entry to the top are open. If one of this entry's parents is
	 *	closed, the method returns false.
	 *
	 *	@return 	either true or false.
	 */
	public boolean parentsAreOpen() {
		boolean allParentsOpen = true;
		DjtTableEntry currentEntry = parent;
		if (currentEntry != null) {
			// Walks up until the root; the first closed ancestor ends the walk with false, and an
			// entry without a parent counts as all open.
			do {
				if (currentEntry.isOpen()) {
					currentEntry = currentEntry.getParentEntry();
				}
				else {
					return false;
				}
			} while (currentEntry != null);
		}
		return allParentsOpen;
	}

	/**
	 * 	Removes all children of the entry permanently
	 */
	public void removeAllChildren() {
		// The children keep their parent reference and table, and listeners are not informed.
		boolean open = false;
		if ((table != null) && this.open) {
			open = true;
			table.close(this, false);
		}
		children = null;
		if ((table != null) && open) {
			table.open(this, false);
		}
		repaint();
	}

	/**
	 *	Removes a change listener, so it is no longer informed about changes of the entry.
	 *	
	 *	@param	client is the listener to remove.
	 */
	public void removeChangeListener(ChangeListener client) {
		if (clients != null) {
			clients.removeElement(client);
		}
	}

	/**
	 *	Removes a child entry from this entry.
	 *	If the entry is open at the time this method is called the entry is
	 *	closed first, then the child is removed, finally the entry is opened again.
	 *
	 *	@param	childEntry is the entry, which is to remove from this entry in the table.
	 *	@see	#isOpen()
	 */
	public void removeChild(DjtTableEntry childEntry) {
		if (children != null) {
			if (childEntry == null) {
				throw new IllegalArgumentException(
					"DjtTableEntry:removeChild():"
					+ "no child passed to method. childEntry == null!"
					);
			}
			boolean open = false;
			if ((table != null) && this.open) {
				open = true;
				table.close(this, false);
			}
			int i;
			boolean found = false;
			// The new array is sized for one removal before the search, so if the child is not
			// found it is dropped and the old array stays in place.
			int newSize = children.length - 1;
			DjtTableEntry[] newChildren = new DjtTableEntry[newSize];
			// This local shadows the children field, which is therefore reached through
			// this.children in the loop.
			int children = this.children.length;
			for (i = 0; (!found) && (i < children); i++) {
				if (this.children[i] == childEntry) {
					found = true;
					System.arraycopy(this.children, 0, newChildren, 0, i);
					System.arraycopy(this.children, i + 1, newChildren, i, children - 1 - i);
					this.children = newChildren;
				}
			}
			// An empty array is replaced by null so that hasChildren() reports false after the
			// last child goes.
			if (this.children.length == 0) {
				this.children = null;
			}
			if (table != null) {
				if (open) {
					table.open(this, false);
				}
				repaint();
			}
		}
	}
	
	/**
	 *	if you have something changed at the entry instance and want to inform
 	 *	the entry's table, this is the method to take to do this.
	 *
	 */
	public void repaint() {
		if (table != null) {
			table.repaint();
		}
	}
	
	/**
	 *	to select an entry it is unnecessary to check previously
	 *	if the entry is unselected, hence this checking is done automatically
	 *	while calling this method.
	 */
	public void select() {
		if (selectable && !selected) {
			selected = true;
			fireStateChanged();
		}
	}
	
	/**
	 *	for multi-colored background.
	 *	
	 *	@param	color is a reference to the desired color.
	 */
	public void setBackground(Color color) {
		background = color;
	}
	
	/**
	 *	Sets the enties children by a list, rather than adding them.
	 *
	 *	@param childEntries is the exchanged list of children.
	 */
	public void setChildren(DjtTableEntry[] childEntries) {
		boolean open = false;
		if ((table != null) && this.open) {
			open = true;
			table.close(this, false);
		}
		// The passed array is kept, not copied; null clears all children and skips the reopen,
		// repaint and sort.
		children = childEntries;
		if (children != null) {
			int i;
			int newSize = childEntries.length;
			for (i = 0; i<newSize; i++) {
				if (childEntries[i] != null) {
					childEntries[i].setParent(this);
				}
				else {
					// A null element is reported but kept in the array, where later recursions
					// over children will fail on it.
					System.err.println("DjtTableEntry:setChildren()");
					System.err.println("  One of the children entries passed to method is 'null'");
				}
			}
			if (table != null) {
				if (open) {
					table.open(this, false);
				}
				repaint();
			}
			sortAgain();
		}
	}

	/**
	 *	To make visual tree possible, the depth of an entry represents how much it is horizontally
	 *	shifted in relation to others.
	 *	The depth of each child is it's parents depth (+1), therefor the children are
	 *	informed about the new depth as well.
	 *	
	 *	@param	depth is the new depth of the entry
	 */
	protected void setDepth(int depth) {
		// Children are updated recursively, so a subtree moved under a new parent gets consistent
		// depths all the way down.
		this.depth = depth;
		if (children != null) {
			int i;
			int max = children.length;
			for (i = 0; i < max; i++) {
				children[i].setDepth(depth + 1);
			}
		}
	}

	/**
	 *	Sets the entry's display name to the passed string.
	 *
	 *	@param	name is the new name for the entry
	 */
	public void setDisplayName(String name) {
		this.displayName = name;
	}
	
	/**
	 *	@param	draggable should be true, if the entry can be dragged, otherwise false
	 */
	public void setDraggable(boolean draggable) {
		this.draggable = draggable;
	}

	/**
	 *	Sets the font for both the name and the values of this entry.
	 *	
	 *	@param	font is a font Class with desired font properties.
	 */
	public void setFont(Font font) {
		setNameFont(font);
		setValueFont(font);
	}
	
	/**
	 *	for multi-colored font foreground.
	 *	
	 *	@param	color is a reference to the desired color.
	 */
	public void setForeground(Color color) {
		foreground = color;
	}
	
	/**
	 *	Sets the icon to the passed icon parameter.
	 *
	 *	@param	icon is the desired icon.
	 */
	public void setIcon(Icon icon) {
		this.icon = icon;
	}
	
	/**
	 * Sets the index of the entry; this is done by the table.
	 *
	 * @param 	newIndex is the new index number for this entry
	 */
	protected void setIndex(int newIndex) {
		index = newIndex;
	}

	/**
	 * Assigns a menu to the table entry.
	 *
	 * @param		menu is a reference to the menu of this entry
 	 */
	public void setMenu(JMenu menu) {
		this.menu = menu;
	}

	/**
	 * Sets the internal name of the table entry. If the name is not <i>null</i> it will overwrite
	 * the previous table entry name.
	 *
	 * @param newName is the new name of the table entry or <i>null</i> if it should be ignored
	 */
	public void setName(String newName) {
		if (newName !=null) {
			name = newName;
		}
	}
	
	/**
	 *	Changes the font property of the table entry's name to the font class passed, if any.
	 *	
	 *	@param	font is the desired font or null
	 */
	public void setNameFont(Font font) {
		nameFont = font;
	}
	
	/**
	 *	Sets the open icon to the passed icon parameter.
	 *
	 *	@param	icon is the desired icon to use if open.
	 */
	public void setOpenIcon(Icon icon) {
		this.openIcon = icon;
	}

	/**
	 *	internal setting of the passed argument +parent+ as the parent of
	 *	the entry. Depth and table are taken over from the parent.
	 *	
	 *	@param	parent is the entries new parent.
	 */
	public void setParent(DjtTableEntry parent) {
		this.parent = parent;
		if (parent != null) {
			// An entry moved from another table is removed from that table first, before the new
			// table is taken over from the parent.
			if ((table != null) && (parent.getTable() != table)) {
				table.removeEntry(this);
			}
			// Depth comes before the table, and both are pushed down to all descendants by the
			// recursive setters.
			setDepth(parent.getDepth() + 1);
			setTable(parent.getTable());
		}
		else {
			setDepth(0);
		}
	}
	
	/**
	 *	An entry is able to specify that it is currently not selectable or may be activated 
	 *	again by the user.
	 *
	 *	@param	selectable has to be true to be marked as selectable (default value)
	 *			or false to deny selecting of the entry at any time.
	 */
	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}
	
	/**
	 *	To sort the entries of a table you have to pass the value index to use as
	 *	sort criterion and the direction of the sort (ascending=true vs. descending=false).
	 *	The same operation is invoked for this entries children to make it sure that each
	 *	list is in the desired order.
	 *
	 *	@param	col is the index of the value to use for sorting, -1 sorts by the display name
	 *	@param	ascending indicates the direction of the sort
	 */
	public void setSortBy(int col, boolean ascending) {
		// When sorting is disabled, neither this entry nor its subtree is re-sorted, and the
		// stored column and direction stay unchanged.
		if (sortingEnabled) {
			sortBy = col;
			sortDirection = ascending;
			if (children != null) {
				int max = children.length;
				for (int c = 0; c < max; c++) {
					// Children take the settings before the sort so each nested list is ordered
					// with the same column and direction.
					children[c].setSortBy(col, ascending);
				}
				DjtSort.qsort(children, ascending);
			}
			repaint();
		}
	}
	
	/**
	 *	Controls whether sorting should be allowed or denied for this entry.
	 *	The default value is 'true' (sorting allowed).
	 *	
	 *	@param	sortingEnabled is false, if the the entry (and its possible children) should
	 *			not be sorted within the table, otherwise true
	 */
	public void setSortingEnabled(boolean sortingEnabled) {
		this.sortingEnabled = sortingEnabled;
	}
	
	/**
	 *	Sets the table of this entry and of all its children.
	 *	
	 *	@param	table is a pointer to the desired table.
	 */
	protected void setTable(DjtTable table) {
		this.table = table;
		if (children != null) {
			int c;
			int max = children.length;
			for (c = 0; c < max; c++) {
				children[c].setTable(table);
			}
		}
	}

	/**
	 * 	To each entry of a table beside the name and values a tooltip may be confered.
	 * 
	 * 	@param	toolTipText is the text to show when the mouse hovers the entry, may be null
	 */
	public void setToolTipText(String toolTipText) {
		this.toolTipText = toolTipText;
	}

	/**
	 *	Replaces the values of the entry by an array holding only the passed object.
	 *	
	 *	@param	o will be set to the first column of the entry's values.
	 */
	public void setValue(Object o) {
		// values[0] throws for an existing empty array; an identical first value skips the update,
		// while any other value replaces the whole array.
		if ((values == null) || (values[0] != o)) {
			Object oldValue = (values == null) ? null : values[0];
			values = new Object[1];
			values[0] = o;
			if (table != null) {
				if (o instanceof JComponent) {
					// The new value is compared with the previous first value, so a changed
					// component value drops the table's value components.
					if (o != oldValue) {
						table.removeValueComponents();
					}
				}
			}
			repaint();
			fireStateChanged();
		}
	}
	
	/**
	 *	Sets the value at the given index; the values array grows if needed.
	 *	
	 *	@param	col is the columns index the value belongs to (indexed beginning at 0)
	 *	@param	o will be set as the column's value of the entry.
	 */
	public void setValueAt(int col, Object o) {
		if (values == null) {
			// A null array is created just large enough, so col 3 gives four slots with null in
			// the first three.
			values = new Object[col + 1];
		}
		if (col >= values.length) {
			Object[] newValues = new Object[col + 1];
			System.arraycopy(values, 0, newValues, 0, values.length);
			values = newValues;
		}
		if (values[col] != o) {
			Object oldValue = values[col];
			values[col] = o;
			if (table != null) {
				if (o instanceof JComponent) {
					// The new value is compared with the previous column value, so a changed
					// component value drops the table's value components.
					if (oldValue != o) {
						table.removeValueComponents();
					}
				}
			}
			repaint();
			fireStateChanged();
		}
	}

	/**
	 *	Sets the colors to use for the text of the entry's values in table. 
	 *	The array values must correspond to the value array of the entry.
	 *	
	 *	@param	valueColors is a reference to the array which holds all the colors, one
	 *			color for each column.
	 */
	public void setValueColors(Color[] valueColors) {
		this.valueColors = valueColors;
	}

	/**
	 *	Changes the font property of the values of the table entry to the font class passed.
	 *	
	 *	@param	valueFont is the desired font to use for the entry's values.
	 */
	public void setValueFont(Font valueFont) {
		this.valueFont = valueFont;
	}
	
	/**
	 *	Sets the value of the specific column to the new value passed. To retrieve the column value
	 *	from its column name use this method instead of setValueAt(column index, new value).
	 *	
	 *	@param	columnName is the identification name of the column to set the value for
	 *	@param	newValue is the new value to set
	 */
	public void setValueFor(String columnName, Object newValue) {
		if (table != null) {
			int index = table.indexOf(columnName);
			if (index != -1) {
				setValueAt(index - 1, newValue);
			}
		}
	}
	
	/**
	 *	Sets the complete value array of the entry and fires a change event
	 *	if the values differ from the old ones.
	 *
	 *	@param	o will be set as new values of the entry.
 	 *	@see	#getValues
	 *	@see	#setValues(Object[], boolean)
	 */
	public void setValues(Object[] o) {
		setValues(o, true);
	}

	/**
	 *	Sets the complete value array of the entry.
	 *
	 *	@param	o will be set as new values of the entry.
	 *	@param	fireEvent determines whether a change event should be fired or not
	 *	@see	#getValues
	 *	@see	#fireStateChanged
	 */
	public void setValues(Object[] o, boolean fireEvent) {
		int i;
		boolean modified = false;
		if (values == null) {
			values = o;
			modified = true;
		}
		else {
			Object[] oldValues = values;
			// The new array is kept before the comparison; modification is detected by identity
			// per element, not by equals().
			values = o;
			if (o == null) {
				modified = true;
			}
			else if (o.length == oldValues.length) {
				for (i = 0; i < o.length; i++) {
					if (o[i] != oldValues[i]) {
						modified = true;
						break;
					}
				}
			}
			else {
				modified = true;
			}
		}
		if (modified) {
			// Any change drops the table's value components, since an earlier value may have been
			// a component shown in a cell.
			if (table != null) {
				table.removeValueComponents();
			}
			repaint();
			if (fireEvent) {
				fireStateChanged();
			}
		}
	}

	/**
	 *	Sorts the children again by the same column and direction as they are
	 *	sorted by now, if a sorting has been requested before.
	 *
	 *	@see		#getSortBy
	 *	@see		#setSortBy(int, boolean)
	 */
	public void sortAgain() {
		// Integer.MAX_VALUE marks that no sort was ever requested, so adding children then keeps
		// their insertion order.
		if (sortBy != Integer.MAX_VALUE) {
			setSortBy(getSortBy(),getSortDirection());
		}
	}

	/**
	 *	If the used look and feel changes it is necessary to inform every 
	 *	component which has a ui about.
	 */
	public void updateUI() {
		int i;
		if (values != null) {
			for (i = 0; i < values.length; i++) {
				// Component values and the menu are not part of the normal Swing tree, so they are
				// updated here by hand and recursively for all children.
				if (values[i] instanceof JComponent) {
					((JComponent)values[i]).updateUI();
				}
			}
		}
		if (children != null) {
			int num = children.length;
			for (i = 0; i < num; i++) {
				children[i].updateUI();
			}
		}
		if (menu != null) {
			menu.updateUI();
		}
	}
}
