package com.cyrenia.modules.qa;

import com.cyrenia.modules.qa.utils.Utils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.table.TableModel;

/** This class is responsible for creation of the non-modal dialogue that
  * visualises the Kiviat graph. Some static methods / fields are provided
  * in order to get possibility to dispose all created dialogues on the
  * demand.
  */
class DlgKiviatGraph {
	/**
	 * Every displayed Kiviat dialog, so closeAll can dispose them; entries are removed when a
	 * window closes.
	 */
	static HashSet dialogs = new HashSet();
	
	/** Dialog window. */
    JDialog dlg;
	/** Results table, which provides selection and other stuff. */
    private TblMetricsResults table;
	/** Root panel of the dialogue. */
	private JPanel panRootPlugins;
	/** Control that provides render of the graph. */
	private KiviatGraph ctrlGraph;
	/** Button that provides closing of the dialogue. */
	public JButton btnClose;
	/** Text field that holds the description of active metric's abbreviation. */
	private JTextField txtMetric;
	/** Text field that holds the active value of a metric. */
	private JTextField txtValue;
	/** Drawer panel that contains controls with description of a values. */
	private JPanel drawerPane;
	
	private DlgKiviatGraph(JDialog aDlg, TblMetricsResults tbl) {
		dlg = aDlg;
		table = tbl;
		createRootPanel();
		dlg.getContentPane().setLayout(new BorderLayout(2, 2));
		dlg.getContentPane().add(panRootPlugins, BorderLayout.CENTER);
		dlg.addWindowListener(new DialogCloseListener(this));
  	}
  	
  	static public synchronized void closeAll() {
  		// Iterates over a copy, because dispose fires windowClosed, which removes entries from the
  		// set being walked.
  		Vector v = Utils.vectorFromIter(dialogs.iterator());
  		for (int i = 0; i < v.size(); i++) {
			JDialog d = (JDialog) v.get(i);
			d.dispose();
  		}
  		dialogs.clear();
  	}
  	
  	/** Factory that creates and displays the dialog. */
  	static public void createDialogue(TblMetricsResults tbl) {
		// The dialog must exist before the constructor, which builds the panel into its content
		// pane.
		JDialog dialog = QA.winMgr.createDialog(tbl);
		DlgKiviatGraph self = new DlgKiviatGraph(dialog, tbl);
		self.display();
  	}
  	
  	/** Does setup of GUI. */
  	private void createRootPanel() {
		// Text field init.
		txtMetric = new JTextField();
		txtMetric.setEnabled(false);
		txtValue = new JTextField(4);
		txtValue.setEnabled(false);
		txtValue.setHorizontalAlignment(SwingConstants.RIGHT);
		Dimension d = txtValue.getPreferredSize();
		// Caps the value field at its preferred width so the X-axis box layout gives spare width
		// to the metric field.
		txtValue.setMaximumSize(d);			// Would be same as preferred size.
		// Create drawer panel.
		JPanel textDrawerPanel = new JPanel();
		textDrawerPanel.setLayout(new BoxLayout(textDrawerPanel, BoxLayout.X_AXIS));
		textDrawerPanel.add(txtMetric);
		textDrawerPanel.add(Box.createHorizontalStrut(6));
		textDrawerPanel.add(txtValue);
		textDrawerPanel.setBorder(BorderFactory.createEmptyBorder(6, 0, 12, 0));
		// Button init.
		btnClose = new JButton(QA.loadString("BtnText_Close"));
		// Takes the first character of the mnemonic string; an empty string would throw here.
		btnClose.setMnemonic(QA.loadString("BtnMnemonic_Close").charAt(0));
		KeyStroke combination = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
		// Escape clicks the Close button anywhere in the window, so it goes through the same
		// dispose path.
		btnClose.registerKeyboardAction(new BtnClicker(btnClose), combination, JComponent.WHEN_IN_FOCUSED_WINDOW);
		btnClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				dlg.dispose();
			}
		});
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(btnClose);
		buttonPanel.add(Box.createHorizontalGlue());
		ctrlGraph = new KiviatGraph(new KiviatTextDrawer());
		JPanel graphNTxtPanel = new JPanel();
		graphNTxtPanel.setLayout(new BorderLayout());
		graphNTxtPanel.add(ctrlGraph, BorderLayout.CENTER);
		graphNTxtPanel.add(textDrawerPanel, BorderLayout.SOUTH);
		graphNTxtPanel.setBorder(BorderFactory.createEmptyBorder(6, 0, 0, 0));
		panRootPlugins = new JPanel();
		panRootPlugins.setPreferredSize(new Dimension(400, 320));
		panRootPlugins.setLayout(new BorderLayout());
		panRootPlugins.add(graphNTxtPanel, BorderLayout.CENTER);
		panRootPlugins.add(buttonPanel, BorderLayout.SOUTH);

		TableModel tm = table.getModel();
		// Needs a selected row; with none, the row is -1 and the model lookup fails.
		int row = table.getSelectedRow();
		String title = (String) tm.getValueAt(row, 0); // Entity name
		dlg.setTitle(new StringBuffer("Kiviat Graph for: ").append(title).toString());
		// Draw axes for the graph.
		int cols = table.getColumnCount();
		// Column 0 holds the entity name, so metric columns start at 1 and map to chosen metric
		// index col - 1.
		for (int col = 1; col < cols; col++) {
			// The header name of a column is its metric abbreviation, used to find the plugin
			// holder.
			String name = table.getColumnName(table.convertColumnIndexToView(col));
			String descr = table.getByChosenNum(col - 1).getTitle();
			MetricsPluginHolder hldr = Metrics.holders.getByAbbreviation(name);
			if (hldr != null) {
				Object o = tm.getValueAt(row, col);
				if (o != null) {
					int val = ((Integer) o).intValue();
					// Metrics with an upper limit of 0 get no axis; empty cells and unknown
					// abbreviations are skipped too.
					if (hldr.getPlugin().getUpperLimit() != 0)
						ctrlGraph.addAxis(
								name, descr,
								val,
								hldr.getPlugin().getLowerLimit(),
								hldr.getPlugin().getUpperLimit()
						);
				}
			}
		}
	}

	private void display() {
		dlg.setModal(false);
		dlg.setResizable(true);
		// Cascades each new dialog by the count already open, e.g. with two open it lands at (186,
		// 124).
		dlg.setLocation(new Point(150 + dialogs.size() * 18, 100 + dialogs.size() * 12));
		dlg.pack();
		// Registered before show so closeAll also reaches a dialog that is still opening.
		dialogs.add(dlg);
		dlg.show();
  	}
	
	/**
	 * Shows the metric and value the graph reports, in the two read-only fields below it.
	 */
	private class KiviatTextDrawer implements KiviatGraph.TextDrawer {
		KiviatTextDrawer() { }
		
		public void draw(String metric, String value) {
			txtMetric.setText(metric);
			txtValue.setText(value);
		}
	}
}
