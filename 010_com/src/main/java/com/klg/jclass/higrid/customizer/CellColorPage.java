/*
 * Edits the colors of the selected column's CellFormat: foreground and background always, plus
 * selected foreground and background when the inherited section is 2. showValue loads the format's
 * colors into four ColorEditors. valueChanged writes back only those colors that are non-null and
 * differ from the format. Only when at least one color changed does it mark the node changed and
 * fire a JCHiGridEvent through the grid properties. Action, item and focus events all lead to
 * valueChanged, and both showValue and valueChanged do nothing while cellFormat is null.
 */
package com.klg.jclass.higrid.customizer;

import com.klg.jclass.higrid.CellFormat;
import com.klg.jclass.higrid.LocaleBundle;
import com.klg.jclass.higrid.SummaryColumn;
import com.klg.jclass.higrid.beans.JCHiGridEvent;
import com.klg.jclass.higrid.beans.JCHiGridNode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JPanel;

/**
 * The CellColorPage class provides property setting functionality
 * for a selected column's color.
 */
public class CellColorPage
    extends CellFormatPage
    implements ActionListener, ItemListener
{
	ColorEditor	cellForegroundColor;
	ColorEditor	cellBackgroundColor;
	
	ColorEditor	cellSelectedForegroundColor;
	ColorEditor	cellSelectedBackgroundColor;


	/**
	 * Construct the CellColorPage.
	 */
	public CellColorPage()
	{
		super(LocaleBundle.string("Color"));
		init();
	}

	public void actionPerformed(ActionEvent e)
	{
		if( isInitializing() ) {
			return;
		}
		
		checkColorEditors(e.getSource());
		valueChanged();
	}
	
	/**
	 * Offers the source to the normal editors first, and to the selected-color editors only for
	 * section 2; the first editor that claims it ends the chain.
	 */
	void checkColorEditors(Object source)
	{
		if( cellForegroundColor.checkColorSource(source) ) { }
		else if( cellBackgroundColor.checkColorSource(source) ) { }
		else if( section == 2 ) {
			if( cellSelectedForegroundColor.checkColorSource(source) ) { }
			else if( cellSelectedBackgroundColor.checkColorSource(source) ) { }
		}
	}

	/**
	 * Initializes the Color Page.  Call before any other methods are called.
	 */
	public void init()
	{
		// Unlike checkColorEditors, the focus handler offers the source to all four editors
		// whatever the section; valueChanged then ignores the selected colors outside section 2.
		FocusListener fl = new FocusAdapter() {
			public void focusLost(FocusEvent e) 
			{
				cellForegroundColor.checkColorSource(e.getSource());
				cellBackgroundColor.checkColorSource(e.getSource());
				cellSelectedForegroundColor.checkColorSource(e.getSource());
				cellSelectedBackgroundColor.checkColorSource(e.getSource());
				valueChanged();
			}
		};

		cellForegroundColor = new ColorEditor(this, this, fl, LocaleBundle.string("ForegroundColor"), false);
		cellBackgroundColor = new ColorEditor(this, this, fl, LocaleBundle.string("BackgroundColor"), false);
		
		// panel3 stacks the normal color pair above the selected pair and sits at the top of the
		// page.
		JPanel panel1 = new JPanel(new BorderLayout());
		JPanel panel2 = new JPanel(new BorderLayout());
		JPanel panel3 = new JPanel(new BorderLayout());
		
		// Created for every section; showValue disables them outside section 2.
		cellSelectedForegroundColor = new ColorEditor(this, this, fl, LocaleBundle.string("SelectedForegroundColor"), false);
		cellSelectedBackgroundColor = new ColorEditor(this, this, fl, LocaleBundle.string("SelectedBackgroundColor"), false);
		
		panel1.add(cellForegroundColor, BorderLayout.NORTH);
		panel1.add(cellBackgroundColor, BorderLayout.SOUTH);
		
		panel2.add(cellSelectedForegroundColor, BorderLayout.NORTH);
		panel2.add(cellSelectedBackgroundColor, BorderLayout.SOUTH);

		panel3.add(panel1, BorderLayout.NORTH);
		panel3.add(panel2, BorderLayout.SOUTH);

		setLayout(new BorderLayout());
		add(panel3, BorderLayout.NORTH);
	}


	public void itemStateChanged(ItemEvent e)
	{
		if( isInitializing() ) {
			return;
		}
		
		checkColorEditors(e.getSource());
		valueChanged();
	}
	
	/**
	 * Set the current HiGridNode and formatting
	 * @param	node	node to set format for.
	 * @param	cellFormat	format of the selected column.
	 * @param	summaryColumn	summary column of the selected column.
	 */
	public void setJCHiGridNode(JCHiGridNode node,
			CellFormat cellFormat, SummaryColumn summaryColumn)
	{
		// Refreshes from the column format the page already holds, which setSelectedColumn sets.
		showValue();
	}
	
	public void setSelectedColumn(CellFormat cellFormat, SummaryColumn summaryColumn)
	{
		// Passes the column to the superclass before refreshing, so showValue sees whatever state
		// that call updates.
		super.setSelectedColumn(cellFormat, summaryColumn);
		showValue();
	}
	
	public void showValue()
	{
		// With no column chosen, the editors keep their previous colors.
		if( cellFormat == null ) {
			return;
		}
		cellForegroundColor.selectColor(cellFormat.getForeground());
		cellBackgroundColor.selectColor(cellFormat.getBackground());

		// selected colors only apply to the data section
		cellSelectedForegroundColor.setEnabled(section == 2);
		cellSelectedBackgroundColor.setEnabled(section == 2);
		if( section == 2 ) {
			cellSelectedForegroundColor.selectColor(cellFormat.getSelectedForeground());
			cellSelectedBackgroundColor.selectColor(cellFormat.getSelectedBackground());
		}
	}

	public void valueChanged()
	{
		if( cellFormat == null ) {
			return;
		}
		boolean changed = false;
		Color color = cellForegroundColor.getColor();
		// Comparing first avoids marking the node changed when an editor merely reports the
		// format's current color. For example, an unchanged foreground and a new background set
		// only the background and fire once.
		if( color != null && !color.equals(cellFormat.getForeground()) ) {
			cellFormat.setForeground(color);
			changed = true;
		}
		color = cellBackgroundColor.getColor();
		if( color != null && !color.equals(cellFormat.getBackground()) ) {
			cellFormat.setBackground(color);
			changed = true;
		}
		// Outside section 2 the selected colors are never written, even if the editors hold
		// values.
		if( section == 2 ) {
			color = cellSelectedForegroundColor.getColor();
			if( color != null && !color.equals(cellFormat.getSelectedForeground()) ) {
				cellFormat.setSelectedForeground(color);
				changed = true;
			}
			color = cellSelectedBackgroundColor.getColor();
			if( color != null && !color.equals(cellFormat.getSelectedBackground()) ) {
				cellFormat.setSelectedBackground(color);
				changed = true;
			}
		}

		// The node is marked changed before the event fires, and a pass with no differing color
		// fires nothing.
		if( changed ) {
			getJCHiGridNode().setChanged();
			getJCHiGridNode().getGridProperties().fireJCHiGridEvent(new JCHiGridEvent(getJCHiGridNode().getGridProperties(), getJCHiGridNode()));
		}

	}
}
