/*
 * Edits the edit-status indicator cell of one row-format section: its background color, border
 * insets and border style. setJCHiGridNode finds the first EditStatusCellFormat among the row
 * format's indicator formats and showValue copies its values into the controls. Every action, item
 * change or focus loss on the controls calls valueChanged, which writes the controls back into
 * that cell and fires a grid event when something changed. Both showValue and valueChanged do
 * nothing when no indicator cell was found.
 */
package com.klg.jclass.higrid.customizer;

import com.klg.jclass.higrid.CellFormat;
import com.klg.jclass.higrid.EditStatusCellFormat;
import com.klg.jclass.higrid.LocaleBundle;
import com.klg.jclass.higrid.beans.JCHiGridConverter;
import com.klg.jclass.higrid.beans.JCHiGridEvent;
import com.klg.jclass.higrid.beans.JCHiGridNode;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.swing.JCGridLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class BaseEditStatusPage extends FormatPage 
				implements ActionListener, ItemListener {
    protected int	section;
    EditStatusCellFormat editStatusCell;

    ColorEditor cellBackgroundColor;
    JTextField borderInsets;
    JComboBox borderStyle;

    public BaseEditStatusPage(int section) {
	super(LocaleBundle.string("EditStatusIndicator"));

	init();
	// Assigned after init, which does not read it.
	this.section = section;
    }

    public void actionPerformed(ActionEvent e) {
	if (isInitializing()) return;

	cellBackgroundColor.checkColorSource(e.
getSource());
	valueChanged();
    }

    /**
     * Returns the first indicator format that is an EditStatusCellFormat, or null when the node or
     * its indicator formats are null or none matches.
     */
    EditStatusCellFormat getEditStatusCellFormat(JCHiGridNode node) {
	EditStatusCellFormat esCell = null;

	if (node == null) return esCell;
	Vector v = (node.getRowFormat(section)).getIndicatorFormats();

	if (v == null) return esCell;
	for (Enumeration e=v.elements(); e.hasMoreElements();) {
	    CellFormat cell = (CellFormat)e.nextElement();
	    if (cell instanceof EditStatusCellFormat) {
		esCell = (EditStatusCellFormat)cell;
		break;
	    }
	}
 
	return esCell;
    }

    public void init() {
	setLayout(new BorderLayout());

	JPanel panel1 = new JPanel();
	panel1.setBorder(new TitledBorder(LocaleBundle.string("Border")));

	borderStyle = new JComboBox();
	borderInsets = new JTextField("", 15);

	JLabel lbl_border_style = new JLabel(LocaleBundle.string("Style"));
	JLabel lbl_border_insets = new JLabel(LocaleBundle.string("Insets"));

	FocusListener fl = new FocusAdapter() {
	    public void focusLost(FocusEvent e) {
		cellBackgroundColor.checkColorSource(e.getSource());
		valueChanged();
	    }
	};

	cellBackgroundColor = new ColorEditor(this, this, fl, LocaleBundle.string("BackgroundColor"), false);

	add(cellBackgroundColor, BorderLayout.NORTH);

	panel1.setLayout(new JCGridLayout(0,2,5,5));

	String choicesBS[] = JCHiGridConverter.getRowFormatBorderStyleStrings();

	// The last border-style string is left out of the combo; showValue's search stops at the same
	// bound, so combo index j is compared with style value j.
	for (int i=0; i<choicesBS.length-1; i++) {
	    borderStyle.addItem(choicesBS[i]);
	}
	borderStyle.addItemListener(this);
	borderInsets.addActionListener(this);
	borderInsets.addFocusListener(fl);

	panel1.add(lbl_border_style);
	panel1.add(borderStyle);

	panel1.add(lbl_border_insets);
	panel1.add(borderInsets);

	add(panel1, BorderLayout.CENTER);
    }

    public void itemStateChanged(ItemEvent e) {
	if (isInitializing()) return;

	cellBackgroundColor.checkColorSource(e.
getSource());
	valueChanged();
    }

    public void setJCHiGridNode(JCHiGridNode node) {
	editStatusCell = getEditStatusCellFormat(node);
	showValue();
    }
  
    public void setSection(int section) {
	this.section = section;
    }

    public void showValue() {
	if (editStatusCell == null) return;

	cellBackgroundColor.selectColor(editStatusCell.getBackground());
	Insets i = editStatusCell.getBorderInsets();
	// Shown as top,left,bottom,right, the same order valueChanged parses back.
	borderInsets.setText(new String(new StringBuffer(String.valueOf(i.top)).append(",").append(i.left).append(",").append(i.bottom).append(",").append(i.right).toString()));

	int style = editStatusCell.getBorderStyle();
	int index = -1;
	int defaultBorder = 0;
	// When the style is not found, the index falls back to the combo position of the style value 1
	// if present, otherwise 0.
	for (int j=0; j<JCHiGridConverter.rowFormatBorderStyleValues.length-1; j++) {
	    if (JCHiGridConverter.rowFormatBorderStyleValues[j] == 1) {
		defaultBorder = j;
	    }
	    if (style == JCHiGridConverter.rowFormatBorderStyleValues[j]) {
		index = j;
		break;
	    }
	}
	if (index == -1) {
	    index = defaultBorder;
	}
	borderStyle.setSelectedIndex(index);
    }

    public void valueChanged() {
	if (editStatusCell == null) return;
	boolean changed = false;

	Color color = cellBackgroundColor.getColor();

	if (color != null && !color.equals(editStatusCell.getBackground())) {
	    editStatusCell.setBackground(color);
	    changed = true;
	}

 	String s = borderInsets.getText();
	StringTokenizer st = new StringTokenizer(s, ",");
	// Missing tokens keep the value 2, so "5,6" gives insets 5,6,2,2; tokens after the fourth are
	// ignored. A token that fails to parse cancels the insets update, while any successful parse
	// marks the cell changed even if the values are equal.
	int[] insets = {2, 2, 2, 2};
	boolean convertStatus = true;
	for (int i=0; i<4; i++) {
	    if (st.hasMoreTokens()) {
		try {
		    insets[i] = new Integer(st.nextToken()).intValue();
		} catch (Exception e) {
		    convertStatus = false;
		}
	    }
	}
	if (convertStatus) {
	    editStatusCell.setBorderInsets(new Insets(insets[0], insets[1], insets[2], insets[3]));
	    changed = true;
	}

	s = (String)borderStyle.getSelectedItem();
	JCTypeConverter conv = new JCTypeConverter();
	// Passes 1, the same style value showValue uses as its default.
	int style = JCHiGridConverter.toRowFormatBorderStyle(conv, s,
			1);

	if (editStatusCell.getBorderStyle() != style) {
	    editStatusCell.setBorderStyle(style);
	    changed = true;
	}

	if (changed) {
	    getJCHiGridNode().setChanged();
	    getJCHiGridNode().getGridProperties().fireJCHiGridEvent(new JCHiGridEvent(getJCHiGridNode().getGridProperties(),getJCHiGridNode()));
	}
    }
}
