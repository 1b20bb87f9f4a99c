/*
 * Shows one table's columns as a list inside an internal frame titled with the alias. The
 * constructor builds a 16 by 16 key icon from a character grid. It then fills the list with "*"
 * first, the primary-key columns sorted by name next, and the other columns sorted by name last.
 * KeyCellRenderer draws each entry and adds the key icon to primary-key columns, while
 * ColumnComparator supplies the name order.
 */
package com.klg.jclass.datasource.customizer;

import com.klg.jclass.util.JCDebug;
import com.klg.jclass.util.swing.JCIconCreator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.SystemColor;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;

/**
 * Table view, a view of a two-dimensional table.
 */
class TableView extends JInternalFrame {

    /**
     * Every row of column_list shares this one renderer, which reads the key icon from this view
     * each time a cell is drawn.
     */
    KeyCellRenderer keyCellRenderer;

    /**
     * The table being viewed.
     */
    Table table;

    /**
     * The alias shown as the frame's title.
     */
    String alias;

    /**
     * The JList that displays the columns. 
     */
    JList column_list;


    Component header;
    boolean expanded = true;
    
    /**
     * Sixteen strings of sixteen characters each, matching the 16 by 16 JCIconCreator in the
     * constructor, which assigns colours to 'X', '.' and 'o'.
     */
    static final String[] pkey_image_string = {
	"  ......        ",
	" .XXXXXX.       ",
	" .XX..XXX.      ",
	".XX. o.XXX.     ",
	".XX. o.XXX.     ",
	" .XX..XXX.      ",
	"  .XXXXo.       ",
	"    .XXo.       ",
	"   .XXXo.       ",
	"    .oXo.       ",
	"     .Xo.       ",
	"    .XXo.       ",
	"     .oo.       ",
	"       .        ",
	"                ",
	"                "};
	
    transient Image pkey_image = null;
    transient Icon pkey_icon = null;

    /**
     * Constructor.
     */
    TableView(Table table, String alias) {
	this.table = table;
	this.alias = alias;
	
	// The 'o' colour is the 'X' colour made darker, so shaded pixels keep the same hue as the
	// fill.
	JCIconCreator icon = new JCIconCreator(16, 16);
	icon.setColor('X', new Color(235, 235, 128));
	icon.setColor('.', Color.black);
	icon.setColor('o', new Color(235, 235, 128).darker());
	icon.setPixels(pkey_image_string);
	pkey_icon = icon.getIcon();
	pkey_image = icon.getIcon().getImage();
	
	keyCellRenderer = new KeyCellRenderer(this);
	
	getContentPane().setLayout(new BorderLayout());
	setTitle(alias);
	
	// add the columns, sorted by primary keys first
	// alphabetical order second
	Vector v = new Vector();
	Vector v_pkeys = new Vector();
	Vector v_temp = new Vector();	
	// Adding "*" before any column keeps it at the top of the list; the renderer shows it as plain
	// text with no icon because it is not a Column.
	addUnique(v, "*");
	
	// Column.is_pkey was set in Table.init when the column name appeared in the primary-key
	// metadata, so this split follows that result.
	Enumeration e = table.columns.elements();
	
	while (e.hasMoreElements()) {
	    Column c = (Column)e.nextElement();
	    if (c.is_pkey)
		v_pkeys.addElement(c);
	    else
		v_temp.addElement(c);
	}
	
	// Both groups are sorted by name with String.compareTo, which is case-sensitive: for example
	// "ID" comes before "amount" because upper-case letters sort before lower-case ones.
	Comparator comparator = new ColumnComparator();
	Collections.sort(v_pkeys, comparator); 
	Collections.sort(v_temp, comparator);
	
	for (int i = 0; i < v_pkeys.size(); i++) {
	    addUnique(v, v_pkeys.elementAt(i));
	    JCDebug.println("Adding key " + v_pkeys.elementAt(i));
	}

	for (int i = 0; i < v_temp.size(); i++) {
	    addUnique(v, v_temp.elementAt(i));
	    JCDebug.println("Adding element " + v_temp.elementAt(i));
	}
	
	// JList(Vector) shows the entries in vector order, so the sequence built above is the display
	// order.
	column_list = new JList(v);
	column_list.setCellRenderer(keyCellRenderer);
	column_list.setBackground(SystemColor.control);
	getContentPane().add(column_list, BorderLayout.CENTER);
    }

    /**
     * Adds a column to the vector; if the vector already contains the
     * column, quietly return.
     */
    static void addUnique(Vector v, Object object) {
	if (!v.contains(object)) {
	    v.addElement(object);
	}
    }

    /**
     * Returns the alias.
     */
    String getAlias() {
	return alias;
    } 

    /**
     * A list cell renderer that marks primary key columns with a key icon.
     */
    static class KeyCellRenderer extends JLabel implements ListCellRenderer {

	private final TableView view;

	public KeyCellRenderer(TableView view) {
	    this.view = view;

	    setHorizontalTextPosition(JLabel.LEFT); 
	    setOpaque(true);
	    setBorder(new EmptyBorder(0, 5, 0, 5));
	}

	public Component getListCellRendererComponent(JList list,
						      Object value, int index, 
						      boolean isSelected,
						      boolean cellHasFocus) {
	    // Taking the list's own colours keeps this opaque label matched to the JList in both
	    // selected and unselected rows.
	    if (isSelected) {
		setBackground(list.getSelectionBackground());
		setForeground(list.getSelectionForeground());
	    } else {
		setBackground(list.getBackground());
		setForeground(list.getForeground());
	    }

	    String s = "";
	    Icon icon = null;

	    if (value instanceof Column) {
		Column column = (Column)value;
		s = column.toString();
		if (column.is_pkey) {
		    icon = view.pkey_icon;
		}
	    } else {
		s = value.toString();
	    }

	    setText(s);

	    // A null icon clears one left over from an earlier key row, since this single label is
	    // reused for every cell.
	    setIcon(icon);

	    return this;
	}
    }

    /**
     * Casts both arguments to Column, so it must only be given Column objects; the "*" string goes
     * into v, not into the vectors this comparator sorts.
     */
    class ColumnComparator implements Comparator {
	
        public int compare(Object o1, Object o2) {
	    return ((Column)o1).name.compareTo(((Column)o2).name);
        }

        public boolean equals(Object o) {
	    return (super.equals(o));
        }
    }
}
