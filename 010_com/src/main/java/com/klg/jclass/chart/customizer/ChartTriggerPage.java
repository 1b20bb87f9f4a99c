/*
 * Shows a chart's event triggers as a table with one row per event modifier, where each row picks
 * an action and an enabled flag; the triggers are written back when Apply is pressed. init builds
 * the table, its combo-box editor and the two renderers. setObject(Object) copies the chart's
 * triggers into the matching rows, and actionPerformed rebuilds the chart's trigger list from the
 * enabled rows. Table edits stay in the table until Apply; propertyChanged does nothing. Rows and
 * modifiers are matched by position in the eventMod arrays of JCChartEnumMappings.
 */
package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.EventTrigger;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCChartEnumMappings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class ChartTriggerPage extends JPropertyPage implements ActionListener {
	private JCustomTable	triggerList = null;
	private ComboBoxRenderer comboBoxRenderer = null;
	private JButton			applyButton = null;

	private JCChart			target      = null;

	/**
	 * These header texts also serve as the keys that init passes to getColumn, which finds a
	 * column by its header value.
	 */
	final static String[] triggerList_columns =
	{	JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key262"),
		JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key263"),
		JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key302")};//end triggerList_columns

public ChartTriggerPage() {
	super();
}//end constructor

public void actionPerformed(ActionEvent e) {
	if (target == null) return;

	// Only the apply button acts, and this is the only place table edits reach the chart.
	if (e.getSource() instanceof JButton && (JButton)e.getSource() == applyButton) {
		for (int i = 0; i < target.getNumTriggers(); i++)
			target.removeTrigger(i);

		// Enabled rows are written at consecutive indices with no gaps. If only rows 1 and 3 are
		// enabled with known actions, they become triggers 0 and 1.
		int idx = 0;
		for (int i = 0; i < triggerList.getRowCount(); i++) {
			Boolean     value = (Boolean)triggerList.getValueAt(i, 2);

			if (value.booleanValue() == true) {
				int action = getActionValue(triggerList.getValueAt(i, 0).toString());
				// Row i was filled with eventMod_strings[i] in init, so its modifier value is read
				// from eventMod_values at that same index.
				int mod = JCChartEnumMappings.eventMod_values[i];

				// An action string not found in trigger_strings yields -1, and that row is
				// skipped.
				if (action != -1) {
					target.setTrigger(idx++,
						new EventTrigger(mod, action));
				}
			}
		}
	}
}//end actionPerformed

private int getActionIndex(int action) {
	// An action with no match returns 0, so it shows as the first trigger string.
	int actionIndex = 0;
	int i = 0;
	for (i = 0; i < JCChartEnumMappings.trigger_values.length;i++) {
		if (action == JCChartEnumMappings.trigger_values[i]) {
			actionIndex = i;
			break;
		}
	}
	return actionIndex;
}//end getActionIndex

private int getActionValue(String action) {
	// Stays -1 when the string matches no entry in trigger_strings.
	int actionValue = -1;
	int i;
	for (i = 0; i < JCChartEnumMappings.trigger_strings.length;i++) {
		if (action.compareTo(JCChartEnumMappings.trigger_strings[i]) == 0) {
			actionValue = JCChartEnumMappings.trigger_values[i];
			break;
		}
	}
	return actionValue;
}//end getActionValue

private int getModifierIndex(int mod) {
	// A modifier with no match maps to row 0.
	int modIndex = 0;
	int i = 0;
	for (i = 0; i < JCChartEnumMappings.eventMod_values.length;i++) {
		if (mod == JCChartEnumMappings.eventMod_values[i]) {
			modIndex = i;
			break;
		}
	}
	return(modIndex);
}//end getModifierIndex

public Object getObject() {
	return(target);
}//end method

public static String getPageName() {
	return("ChartTriggerPage");
}//end method

public static String getPageTitle() {
	return(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key264"));
}//end method

public void init()  {
	super.init();
	setToolTipText(getPageTitle());

	setLayout(new BorderLayout());
	setBorder(BorderFactory.createEmptyBorder(10,10,10,10));

	int mod_strings_len = JCChartEnumMappings.eventMod_strings.length;
	JComboBox	triggerCombo = new JComboBox();

	// configure triggerList
	triggerList = new JCustomTable();
	triggerList.setRowHeight(20);
	triggerList.setIntercellSpacing(new Dimension(3,3));
	triggerList.setToolTipText(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key303"));
	// One row per modifier, with three columns: action string, modifier name and enabled Boolean.
	// Only the modifier column is read-only.
	triggerList.setModel(new DefaultTableModel(
		new Object [mod_strings_len][3], triggerList_columns) {
		Class[] types = new Class [] {
			java.lang.String.class, java.lang.String.class, java.lang.Boolean.class
		};
		boolean[] canEdit = new boolean [] {
			true, false, true
		};

		public Class getColumnClass(int columnIndex) {
			return types [columnIndex];
		}//end getColumnClass

		public boolean isCellEditable(int rowIndex, int columnIndex) {
			return canEdit [columnIndex];
		}//end isCellEditable
	});//end new DefaultTableModel

	comboBoxRenderer = new ComboBoxRenderer(this);
	/* Populate the editor combo box and the renderer with trigger_strings */
	for (int i=0; i<JCChartEnumMappings.trigger_values.length; i++) {
		triggerCombo.addItem(JCChartEnumMappings.trigger_strings[i]);
		comboBoxRenderer.addItem(JCChartEnumMappings.trigger_strings[i]);
	}

	TableColumn eventType = triggerList.getColumn(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key262"));
	triggerList.getColumn(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key263"));
	TableColumn enableTableCol = triggerList.getColumn(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key302"));

	eventType.setCellEditor(new DefaultCellEditor(triggerCombo));
	enableTableCol.setCellEditor(new DefaultCellEditor(new JCheckBox()));

	// Custom render
	eventType.setCellRenderer(comboBoxRenderer);
	enableTableCol.setCellRenderer(new CheckBoxRenderer(this));

	for (int i = 0; i < mod_strings_len; i++) {
		// Every row starts with the first action string and unchecked, so rows with no trigger in
		// the chart appear disabled.
		triggerList.setValueAt(new String(JCChartEnumMappings.trigger_strings[0]), i, 0);
		triggerList.setValueAt(JCChartEnumMappings.eventMod_strings[i], i, 1);
		triggerList.setValueAt(new Boolean(false), i, 2);
	}//end for i

	add(triggerList.createTablePanel(), BorderLayout.CENTER);

	applyButton = new JButton(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key247"));
	applyButton.addActionListener(this);
	add(applyButton, BorderLayout.SOUTH);
}//end init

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

	ChartTriggerPage page = new ChartTriggerPage();
	page.setBackground(Color.lightGray);	
	page.init();
	// The demo supplies a new chart so that Apply has a target.
	page.setObject(new JCChart());

	f.getContentPane().add(page);
	f.pack();

	Dimension rd = page.getPreferredSize();
	f.setSize(rd.width + 200, rd.height + 100);
	f.show();

}//end main

public void propertyChanged(Object source, Object obj) {
}//end propertyChanged

public void setObject(Object v) {
	if (!(v instanceof JCChart))
		return;
	target = (JCChart)v;

	// Only rows whose modifier has a trigger are overwritten and checked; all other rows keep
	// their current values. If two triggers share a modifier, the later one wins.
	int tLength = target.getNumTriggers();

	for (int i = 0; i < tLength; i++) {
		EventTrigger	et = target.getTrigger(i);

		// Null entries in the chart's trigger list are skipped.
		if( et == null )
			continue;

		int mod = this.getModifierIndex(et.getModifiers());
		int ty = getActionIndex(et.getAction());
		triggerList.setValueAt(new String(JCChartEnumMappings.trigger_strings[ty]), mod, 0);
		triggerList.setValueAt(new Boolean(true), mod, 2);
	}
}//end setObject

/**
 * Renders the enabled column as a check box. While painting, it also clears the model's enabled
 * flag for any row whose action reads "None", so such a row cannot stay enabled.
 */
private static class CheckBoxRenderer extends JCheckBox implements TableCellRenderer {
	final private ChartTriggerPage owner;
	CheckBoxRenderer(ChartTriggerPage owner) {
		this.owner = owner;
	}//end constructor
	public Component getTableCellRendererComponent(JTable table, Object value,
		boolean isSelected, boolean hasFocus, int row, int column) {
		if (value == null) return this;
		/* set check box to reflect value in cell. */
		if (value instanceof Boolean)
			setSelected(((Boolean)value).booleanValue());
		if (this.owner.triggerList.getValueAt(row,0).toString().compareTo("None") == 0) {
			if (((Boolean)this.owner.triggerList.getValueAt(row,2)).booleanValue()) {
			this.owner.triggerList.setValueAt(new Boolean(false), row, 2);
			}
		}
		return this;
	}//end getTableCellRendererComponent
}//end CheckBoxRenderer

/**
 * Renders the action column as a combo box. An Integer value selects by index and a String selects
 * by item; the String "None" also clears that row's enabled cell in the model.
 */
private static class ComboBoxRenderer extends JComboBox implements TableCellRenderer {
	final private ChartTriggerPage owner;
	ComboBoxRenderer(ChartTriggerPage owner) {
		this.owner = owner;
	}//end constructor
	public Component getTableCellRendererComponent(JTable table, Object value,
		boolean isSelected, boolean hasFocus, int row, int column) {
		if (value == null) return this;
		/* set combo box to reflect value in cell. */
		if (value instanceof Integer)
			this.setSelectedIndex(((Integer) value).intValue());
		if (value instanceof String) {
			this.setSelectedItem(value);
			if(value.toString().compareTo("None") == 0) {
			    this.owner.triggerList.setValueAt(new Boolean(false), row, 2);
			}
		}
		return this;
	}//end getTableCellRendererComponent

}//end ComboBoxRenderer

}//end ChartTriggerPage
