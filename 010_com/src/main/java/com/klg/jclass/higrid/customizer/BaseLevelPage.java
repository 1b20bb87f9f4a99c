/*
 * Builds the Swing form that edits one level section of a JCHiGridNode: row height and resizing,
 * border style and insets, foreground and background colors, font, and, for two particular
 * sections, auto-traversal or header repetition. The section field picks which level every node
 * getter and setter addresses. showValue copies the node's values for that section into the
 * widgets. valueChanged reads every widget back, writes all of them to the node and fires a
 * JCHiGridEvent through the grid properties. Action, item and focus listeners all lead to
 * valueChanged, but the action and item handlers return first while isInitializing() is true.
 */
package com.klg.jclass.higrid.customizer;

import com.klg.jclass.higrid.LocaleBundle;
import com.klg.jclass.higrid.beans.JCHiGridConverter;
import com.klg.jclass.higrid.beans.JCHiGridEvent;
import com.klg.jclass.higrid.beans.JCHiGridNode;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.swing.JCGridLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.StringTokenizer;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * The BaseLevelPage class provides the common property setting
 * functionality for the header, data and footer levels.
 */
public class BaseLevelPage 
    extends FormatPage
    implements ActionListener, ItemListener
{
	/**
	 * Level index passed to every node accessor; only 2 and 0 unlock the extra auto-traverse and
	 * repeat-header controls.
	 */
	protected int section;
	JTextField height;
	JTextField borderInsets;
    JCheckBox allowHeightSizing;
    JComboBox borderStyle;
	JComboBox autoTraverse;
	JCheckBox repeatHeader;
	
	ColorEditor	levelForegroundColor;
	ColorEditor	levelBackgroundColor;

	FontEditor	levelFontEditor;

	/**
	 * init runs before section is assigned, so nothing built in init may depend on the section.
	 */
	public BaseLevelPage(int section)
	{
		super(LocaleBundle.string("Level"));
		init();
		this.section = section;
	}
	
	/**
	 * Fired by Enter in the height or insets field, and by any other component that registered
	 * this page as its action listener.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if( isInitializing() ) {
			return;
		}

		checkColorEditors(e.getSource());
		valueChanged();
	}
	
	/**
	 * Offers the event source to each color editor in turn, stopping at the first whose
	 * checkColorSource returns true; the boolean result only ends the chain.
	 */
	void checkColorEditors(Object source)
	{
		if( levelForegroundColor.checkColorSource(source) ) { }
		else if( levelBackgroundColor.checkColorSource(source) ) { }
		else {
		}
	}

	public void init()
	{
		setLayout(new BorderLayout());
		JPanel fontPanel = new JPanel();
		TitledBorder ttlb = new TitledBorder(LocaleBundle.string("Font"));
		fontPanel.setBorder(ttlb);
		levelFontEditor = new FontEditor(this, true);
		fontPanel.add(levelFontEditor);
		
		JLabel lbl_height = new JLabel(LocaleBundle.string("Height"));
		// The blank labels fill the left column of the two-column grid, so the font panel and the
		// two check boxes line up with the controls beneath the labelled rows.
		JLabel lbl = new JLabel("");
		JLabel lbl2 = new JLabel("");
		JLabel lbl3 = new JLabel("");
		JLabel lbl_autoTraverse = new JLabel(LocaleBundle.string("AutoTraverse"));

		height = new JTextField("", 15);
        allowHeightSizing = new JCheckBox(LocaleBundle.string("Allow Height Sizing"), true);
		JPanel panel1 = new JPanel();
		JPanel panel2 = new JPanel();
		borderInsets = new JTextField("", 15);
		borderStyle = new JComboBox();
		JLabel lbl_style = new JLabel(LocaleBundle.string("Style"));
		JLabel lbl_insets = new JLabel(LocaleBundle.string("Insets"));

		autoTraverse = new JComboBox();
		// showValue selects an item by its index in JCHiGridConverter.autoTraverseValues, so these
		// strings must stay in the same order as that array.
		String[] choicesAS = JCHiGridConverter.getAutoTraverseStrings();
		for( int i=0; i<choicesAS.length; i++ ) {
			autoTraverse.addItem(choicesAS[i]);
		}
		autoTraverse.addItemListener(this);
		
		repeatHeader = new JCheckBox(LocaleBundle.string("Repeat Header"), false);
		
		JPanel panel3 = new JPanel();
		JPanel panel4 = new JPanel();
		JPanel border_grp = new JPanel();
		TitledBorder tb = new TitledBorder(LocaleBundle.string("Border"));
		border_grp.setBorder(tb);
		panel1.setLayout(new JCGridLayout(0, 2, 5, 5));
		
		panel1.add(lbl);
		panel1.add(fontPanel);
		panel1.add(lbl_height);
		panel1.add(height);
		panel1.add(lbl2);
		panel1.add(allowHeightSizing);
		
		panel1.add(lbl_autoTraverse);
		panel1.add(autoTraverse);
		panel1.add(lbl3);
		panel1.add(repeatHeader);
		
		height.addActionListener(this);
		allowHeightSizing.addItemListener(this);
		
		panel2.setLayout(new BorderLayout());
		border_grp.setLayout(new JCGridLayout(0, 2, 5, 5));
		border_grp.add(lbl_style);
		border_grp.add(borderStyle);
		border_grp.add(lbl_insets);
		border_grp.add(borderInsets);
		// Same rule as for auto-traverse: showValue picks the style by its index in
		// rowFormatBorderStyleValues, so the strings must follow that array's order.
		String ss[] = JCHiGridConverter.getRowFormatBorderStyleStrings();
		for( int i=0; i<ss.length; i++ ) {
			borderStyle.addItem(ss[i]);
		}
		borderInsets.addActionListener(this);
        allowHeightSizing.addItemListener(this);
		borderStyle.addItemListener(this);

		// Committing on focus loss applies an edit typed into the height, insets or a color field
		// even if the user never presses Enter. The listener is created before the color editors
		// because their constructors take it, and its body reads the editor fields only when an
		// event arrives.
		FocusListener fl = new FocusAdapter() {
			public void focusLost(FocusEvent e) 
			{
				levelForegroundColor.checkColorSource(e.getSource());
				levelBackgroundColor.checkColorSource(e.getSource());
				valueChanged();
			}
		};
		levelForegroundColor = new ColorEditor(this, this, fl, LocaleBundle.string("ForegroundColor"), true);
		levelBackgroundColor = new ColorEditor(this, this, fl, LocaleBundle.string("BackgroundColor"), true);
		
		repeatHeader.addItemListener(this);
		
		panel2.add(border_grp, "North");

		panel3.setLayout(new BorderLayout());
		panel2.add(panel3, "Center");
		panel3.add(levelForegroundColor, "North");

		panel4.setLayout(new BorderLayout());
		panel4.add(levelBackgroundColor, "North");
		panel3.add(panel4, "Center");
		
		// Border and color controls sit at the top; the font, height and traversal grid fills the
		// rest.
		add(panel1,"Center");
		add(panel2,"North");

		height.addFocusListener(fl);

		borderInsets.addFocusListener(fl);
	}
	
	public void itemStateChanged(ItemEvent e)
	{
		if( isInitializing() ) {
			return;
		}
		
		System.out.println("ItemEvent is " + e);

		// A combo-box change fires DESELECTED for the old item and then SELECTED for the new one.
		// For combo boxes only the SELECTED event reaches valueChanged(); check boxes pass both.
		if( e.getStateChange() == ItemEvent.DESELECTED && !(e.getSource() instanceof JCheckBox) ) return;

		checkColorEditors(e.getSource());
		valueChanged();
	}
	
	/**
	 * The widgets are refreshed from whatever node getJCHiGridNode() returns.
	 */
	public void setJCHiGridNode(JCHiGridNode node)
	{
		showValue();
	}
	
	/**
	 * Only stores the index; the widgets keep showing the previous section until showValue runs.
	 */
	public void setSection(int section)
	{
		this.section = section;
	}
	
	public void showValue()
	{
		height.setText(new Integer(getJCHiGridNode().getHeight(section)).toString());
        allowHeightSizing.setSelected(getJCHiGridNode().getAllowHeightResizing(section));
		Insets i = getJCHiGridNode().getBorderInsets(section);
		// Insets are shown as top,left,bottom,right, the order valueChanged parses them back;
		// Insets(1,2,3,4) becomes "1,2,3,4".
		borderInsets.setText(new String(String.valueOf(i.top) + "," + i.left + "," + i.bottom + "," + i.right));
		int style = getJCHiGridNode().getBorderStyle(section);
		// Searches rowFormatBorderStyleValues for the node's style; if none matches, falls back to
		// the index of the last entry equal to 1, or index 0 if no entry is 1. Example: values
		// {0,1,2} and style 5 select index 1.
		int index = -1;
		int default_border = 0;
		for( int j=0; j<JCHiGridConverter.rowFormatBorderStyleValues.length; j++ ) {
			if( JCHiGridConverter.rowFormatBorderStyleValues[j] == 1 ) {
				default_border = j;
			}
			if( style == JCHiGridConverter.rowFormatBorderStyleValues[j] ) {
				index = j;
				break;
			}
		}
		if( index == -1 ) {
			index = default_border;
		}
		borderStyle.setSelectedIndex(index);

		// section 2 is the data level, section 0 the header level
		if( section == 2 ) {
			// Same lookup for auto-traversal, with the entry equal to 0 as the fallback.
			index = -1;
			int show = getJCHiGridNode().getAutoTraverse();
			int default_show = 0;
			for( int j=0; j<JCHiGridConverter.autoTraverseValues.length; j++ ) {
				if( JCHiGridConverter.autoTraverseValues[j] == 0 ) {
					default_show = j;
				}
				if( show == JCHiGridConverter.autoTraverseValues[j] ) {
					index = j;
					break;
				}
			}
			if( index == -1 ) {
				index = default_show;
			}
			autoTraverse.setSelectedIndex(index);
		}
		else if( section == 0 ) {
			repeatHeader.setSelected(getJCHiGridNode().isRepeatHeader());
		}
		
		levelForegroundColor.selectColor(getJCHiGridNode().getForeground(section));
		levelBackgroundColor.selectColor(getJCHiGridNode().getBackground(section));

		levelFontEditor.selectFont(
				getJCHiGridNode().getFontName(section), 
				getJCHiGridNode().getFontStyle(section), 
				getJCHiGridNode().getFontSize(section));

		// The control for another section stays visible but disabled, and keeps whatever it last
		// showed, since only its own section refreshes it.
		autoTraverse.setEnabled(section == 2);
		repeatHeader.setEnabled(section == 0);
	}
	
	/**
	 * Writes every field to the node on each change, not just the one edited, and fires the event
	 * even when no value differs.
	 */
	public void valueChanged()
	{
		String s = height.getText();
		// Text that is not an integer, including an empty field, gives a height of 0.
		int height = 0;
		try {
			height = new Integer(s);
		}
		catch(Exception ex) { }
		getJCHiGridNode().setHeight(section, height);
        getJCHiGridNode().setAllowHeightResizing(section, allowHeightSizing.isSelected());

		s = borderInsets.getText();
		StringTokenizer st = new StringTokenizer(s, ",");
		// Each inset defaults to 2, and a missing or unparsable token keeps that default. Example:
		// "5,x" gives Insets(5,2,2,2), and a token with a leading space such as " 3" also fails to
		// parse and stays 2.
		int i[] = {2, 2, 2, 2};
		for( int j=0; j<4; j++ ) {
			if( st.hasMoreTokens() ) {
				try {
					i[j] = new Integer(st.nextToken()).intValue();
				}
				catch(Exception ex) { }
			}
		}
		getJCHiGridNode().setBorderInsets(section, new Insets(i[0], i[1], i[2], i[3]));

		s = (String)borderStyle.getSelectedItem();
		JCTypeConverter conv = new JCTypeConverter();
		// Unrecognized style text falls back to style 1.
		int style = JCHiGridConverter.toRowFormatBorderStyle(conv, s, 1);
		getJCHiGridNode().setBorderStyle(section, style);

		// A null color from an editor leaves the node's current color untouched.
		Color color = levelForegroundColor.getColor();
		if( color != null ) {
			getJCHiGridNode().setForeground(section, color);
		}

		color = levelBackgroundColor.getColor();
		if( color != null ) {
			getJCHiGridNode().setBackground(section, color);
		}
		
		// Font metrics are taken from this component for a Font built from the same name, style
		// and size, so the node receives them along with the font description.
		getJCHiGridNode().setFont(
				section, levelFontEditor.getFontName(), levelFontEditor.getFontStyle(), levelFontEditor.getFontSize(), 
				getFontMetrics(new Font(levelFontEditor.getFontName(), levelFontEditor.getFontStyle(), levelFontEditor.getFontSize()))
		);
		
		if( section == 2 ) {
			s = (String)autoTraverse.getSelectedItem();
			// Unrecognized text falls back to 0.
			getJCHiGridNode().setAutoTraverse(JCHiGridConverter.toAutoTraverse(conv, s, 0));
		}
		if( section == 0 ) {
			getJCHiGridNode().setRepeatHeader(repeatHeader.isSelected());
		}
		getJCHiGridNode().getGridProperties().fireJCHiGridEvent(new JCHiGridEvent(getJCHiGridNode().getGridProperties(), getJCHiGridNode()));
	}

}
