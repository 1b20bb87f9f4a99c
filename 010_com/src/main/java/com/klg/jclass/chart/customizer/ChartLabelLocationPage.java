/*
 * Edits a chart label's anchor, its x/y offset and the preferred width and height of the label's
 * component. init builds two panels of editors, and each editor reports edits to propertyChanged,
 * which writes the new value to the target label. setObject(Object) loads the label's current
 * anchor, offset and component size into the editors. It must be called first, because every
 * handler returns early while no label is set. The reset button clears the component's preferred
 * size so Swing computes it again.
 */
package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.JCChartEnumMappings;
import com.klg.jclass.chart.JCChartLabel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
* Purpose: To customize a chart label.
*
* Details: The following attributes can be set:
			  	- anchor and offset
			  	- size
*/
public class ChartLabelLocationPage extends JPropertyPage implements ActionListener {
	private JEnumEditor     anchorCombo;
	private JIntegerEditor  xoffset, yoffset;
	private JIntegerEditor  widthField;
	private JIntegerEditor  heightField;
	private JButton 		resetSizeButton;
	
	/**
	 * The label being edited. It stays null until setObject receives a JCChartLabel, and while it
	 * is null every handler does nothing.
	 */
	private JCChartLabel	target;

public ChartLabelLocationPage() {
	super();
}//end constructor

public void actionPerformed(ActionEvent ev) {
	Object	source = ev.getSource();

	if (target == null) return;

	// Passing null to setPreferredSize makes the component fall back to the size its UI delegate
	// computes. Any other action source skips straight to the no-argument setObject call.
	if (source == resetSizeButton) {
		JComponent	comp = target.getComponent();
		if (comp != null) comp.setPreferredSize(null);
	}
	setObject();
}//end method

public Object getObject() {
	return(target);
}//end method

public static String getPageName() {
	return("ChartLabelLocationPage");
}//end method

public static String getPageTitle() {
	return(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key256"));
}//end method

/**
* Initializes the components on the page.
*/
public void init() {
	super.init();
	setToolTipText(getPageTitle());

	setLayout(new FlowLayout(FlowLayout.LEFT, 2, 3));

	JPanel			sizePanel;	
	JPanel			offsetPanel;		
	GridBagConstraints	gbc;
	GridBagLayout		gridbag;

	gbc = new GridBagConstraints();
	gridbag = new GridBagLayout();

	// offset panel
	offsetPanel = new JPanel();
	offsetPanel.setBorder(BorderFactory.createEmptyBorder(3,3,3,3));
	offsetPanel.setLayout(gridbag);

	gbc.anchor = GridBagConstraints.WEST;
	// REMAINDER ends the grid row after each editor, so each label, added with default
	// constraints, shares a row with the editor after it. The same constraints and layout are
	// reused for the size panel.
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	gbc.insets = new Insets(5,10,5,10);
	gbc.weightx = 1.0;

	add(offsetPanel);
	offsetPanel.add(new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key252")+":"));
	anchorCombo = new JEnumEditor(JCChartEnumMappings.chartLabelAnchor_strings,
				JCChartEnumMappings.chartLabelAnchor_values);
	anchorCombo.addPropertyChangeListener(this);
	gridbag.setConstraints(anchorCombo, gbc);
	offsetPanel.add(anchorCombo);

	// offset X
	offsetPanel.add(new JLabel("X " + JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key253") + ":"));
	xoffset = new JIntegerEditor(4);
	// Offsets may go negative, down to -9999. The width and height editors get no minimum here.
	xoffset.setMinimum(-9999);
	xoffset.addPropertyChangeListener(this);
	gridbag.setConstraints(xoffset, gbc);
	offsetPanel.add(xoffset);

	// offset Y
	offsetPanel.add(new JLabel("Y " + JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key253") + ":"));						
	yoffset = new JIntegerEditor(4);
	yoffset.setMinimum(-9999);
	yoffset.addPropertyChangeListener(this);
	gridbag.setConstraints(yoffset, gbc);
	offsetPanel.add(yoffset);

	add(offsetPanel);
	
	// size panel
	sizePanel = new JPanel();	
	sizePanel.setBorder(BorderFactory.createEmptyBorder(3,3,3,3));
	sizePanel.setLayout(gridbag);	

	// width
	sizePanel.add(new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key116") + ":"));
	widthField = new JIntegerEditor(4);
	widthField.addPropertyChangeListener(this);
	gridbag.setConstraints(widthField, gbc);
	sizePanel.add(widthField);

	// height
	sizePanel.add(new JLabel("  " + JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key125") + ":"));
	heightField = new JIntegerEditor(4);
	heightField.addPropertyChangeListener(this);
	gridbag.setConstraints(heightField, gbc);
	sizePanel.add(heightField);	

	// Reset size button
	sizePanel.add(new JLabel(""));				
	resetSizeButton = new JButton(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key254"));
	sizePanel.add(resetSizeButton);
	resetSizeButton.addActionListener(this);

	add(sizePanel);
}//end init

public static void main(String args[]) {
	JFrame f = null;
	try {
		// Loads the customizer frame by name; any failure is printed and a plain JFrame is used
		// instead. No label is set on this page, so edits here change nothing.
		Class showerFrameClass = Class.forName("com.klg.jclass.chart.customizer.JCustomizerCustomFrame");
		f = (JFrame)showerFrameClass.newInstance();
	} catch (Exception e) {
		System.out.println(e);
		f = new JFrame();
	}

	f.setTitle(getPageTitle());

	ChartLabelLocationPage page = new ChartLabelLocationPage();
	page.setBackground(Color.lightGray);	
	page.init();

	f.getContentPane().add(page);
	f.pack();

	Dimension rd = page.getPreferredSize();
	// The window is 200 pixels wider and 100 taller than the page's preferred size, e.g. a 300x150
	// page gives a 500x250 frame.
	f.setSize(rd.width + 200, rd.height + 100);
	f.show();
}//end main

public void propertyChanged(Object source, Object value) {
	if (target == null) return;

	if (source == anchorCombo) {
		int anchor = ((Integer)value).intValue();
		target.setAnchor(anchor);
	} else if (source == xoffset || source == yoffset) {
		int x, y;
		if (source == xoffset) {
			x = ((Integer)value).intValue();
			y = ((Integer)yoffset.getValue()).intValue();
		} else {
			x = ((Integer)xoffset.getValue()).intValue();
			y = ((Integer)value).intValue();
		}
		target.setOffset(new Point(x, y));
	} else if (source == widthField || source == heightField) {
		int width, height;

		// Width and height are paired the same way as the offsets. Nothing is resized when the
		// label has no component.
		if (source == widthField) {
			width = ((Integer)value).intValue();
			height = ((Integer)heightField.getValue()).intValue();
		} else {
			width = ((Integer)widthField.getValue()).intValue();
			height = ((Integer)value).intValue();
		}
		JComponent	comp = target.getComponent();

		if (comp != null) {
			comp.setPreferredSize(new Dimension(width, height));
			// flag a layout change so the new size is applied
			target.setChanged(true, 2);
		}
	}
	setObject();
}//end

public void setObject(Object v) {
	// Anything other than a JCChartLabel is ignored, and the previous target is kept.
	if (!(v instanceof JCChartLabel))
		return;

	target = (JCChartLabel)v;

	anchorCombo.setValue(new Integer(target.getAnchor()));

	Point	p = target.getOffset();
	xoffset.setValue(new Integer(p.x));
	yoffset.setValue(new Integer(p.y));
	JComponent	comp = target.getComponent();

	// The size editors are refreshed only when the label has a component; otherwise they keep
	// their earlier values.
	if (comp != null) {
		Dimension	d = comp.getPreferredSize();
		widthField.setValue(new Integer(d.width));			
		heightField.setValue(new Integer(d.height));					
	}
}//end method
}
