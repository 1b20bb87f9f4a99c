/*
 * Tabbed container whose tabs come from typeSpecificPages. On setObject, after the inherited
 * setObject runs, it selects the tab that matches the view's chart type.
 */
package com.klg.jclass.chart.customizer;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.event.ChangeListener;

/**
* The ChartTypeTabs class serves as a tabbed container for the
* chart-type-specific customizer pages.
*/
public class ChartTypeTabs extends DataViewTabs implements ChangeListener {
public ChartTypeTabs() {
	super();
}//end constructor
public static String getPageName() {
	return("ChartTypeTabs");
}//end method

public static String getPageTitle() {
	return(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key41"));
}//end method

/**
 * The first element of each row is a tab title, which setObject looks up with indexOfTab.
 */
public String[][] getPages() {
	return typeSpecificPages;
}//end getPages

public static void main(String args[]) {
	JFrame f = null;
	try {
		Class showerFrameClass = Class.forName("com.klg.jclass.chart.customizer.JCustomizerCustomFrame");
		f = (JFrame)showerFrameClass.newInstance();
	} catch (Exception e) {
		System.out.println(e);
		f = new JFrame();
	}

	f.setTitle(getPageTitle());

	ChartTypeTabs page = new ChartTypeTabs();
	page.setBackground(Color.lightGray);	
	page.init();

	f.getContentPane().add(page);
	f.pack();

	Dimension rd = page.getPreferredSize();
	f.setSize(rd.width + 200, rd.height + 100);
	f.show();
}//end main

public void setObject(Object v) {
	super.setObject(v);

	// Select the tab matching the chart type
	if (view != null) {
		int type = view.getChartType();
		if (type == 9 || type == 10)
			tabManager.setSelectedIndex(tabManager.indexOfTab(getPages()[0][0]));
		else if (type == 11) {
			tabManager.setSelectedIndex(tabManager.indexOfTab(getPages()[1][0]));			
		} else if (type == 7) {
			tabManager.setSelectedIndex(tabManager.indexOfTab(getPages()[2][0]));
		} else if (type == 5) {
			tabManager.setSelectedIndex(tabManager.indexOfTab(getPages()[3][0]));
		} else if (type == 8 || type == 12) {
			tabManager.setSelectedIndex(tabManager.indexOfTab(getPages()[4][0]));
		}
	}
}
}//end ChartTypeTabs
