package com.klg.jclass.datasource.customizer;

import com.klg.jclass.datasource.ErrorDialog;
import com.klg.jclass.datasource.LocaleBundle;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Dialog for selecting tables.
 */
public class TableChooser extends JDialog
    implements ActionListener, ItemListener {

    Vector tableNames = new Vector();

    JCheckBox useSystemTables;

    JButton btnClose;
    JButton btnAdd; 
    JButton btnRefresh;;
    JList list;
    JScrollPane scrollPane;
    
    TableChooserParent parent;
    
    /**
     * Creates a new TableChooser. 
     */
    public TableChooser(TableChooserParent parent) {
	super(parent.getFrame(), LocaleBundle.string("Table Chooser"));
	this.parent = parent;
	init();
    }

    /**
     * An action has occured.
     */
    public void actionPerformed(ActionEvent e) {
	if (e.getSource() instanceof JButton) { 
	    JButton btn = (JButton)e.getSource();
	    
	    if (btn.equals(btnAdd)) {
		getTableSelected();		
	    } else if (btn.equals(btnRefresh)) {
		refresh();
	    } else if (btn.equals(btnClose)) {
		setVisible(false);
	    }
	}
    }

    /**
     * Returns the minimum size of this window.
     */
    public Dimension getMinimumSize() {
	return getPreferredSize();
    }

    /**
     * Returns the preferred size of this window.
     */
    public Dimension getPreferredSize() {
	return new Dimension(300, 240);
    }

    /**
     * Collects the tables selected by the user and
     * notifies the parent which tables were selected.
     */
    public void getTableSelected() {
	// getSelectedIndices returns an empty array when nothing is selected, so parent.tableSelected
	// is then called with an empty Vector.
	int[] selected = list.getSelectedIndices();

	if (selected == null) return;
	
	Vector v = new Vector();
	for (int i = 0; i < selected.length; i++) {
	    v.addElement((String)list.getModel().getElementAt(selected[i]));
	}

	// Clearing the selection after collecting it keeps a second Add from sending the same tables
	// again.
	list.getSelectionModel().clearSelection();

	// let the parent know
	parent.tableSelected(v);
    }

    /**
     * Gets all the table names from the database.
     */
    public void getTables() {
	// Clearing first means a failed query leaves an empty list, never one built from the previous
	// checkbox setting.
	tableNames.removeAllElements();

	try {
	    Connection c = parent.getConnection();
	    DatabaseMetaData data = c.getMetaData();

	    String[] types = null;
	    if (useSystemTables.isSelected()) {
		// System tables are only listed when the checkbox is ticked; a change to it triggers
		// refresh through itemStateChanged.
		types = new String[] {"TABLE", "SYSTEM TABLE"};
	    } else {
		types = new String[] {"TABLE"};
	    };

	    // get the list of tables
	    ResultSet rs = data.getTables(null, "%", "%", types);
	    
	    int count = 0;
	    while (rs.next()) {
		// Names are built as "schema.table", the form the one-argument Table constructor splits at
		// the first dot; a table with a null schema is named by itself.
		String name = rs.getString(2) == null ? rs.getString(3) : rs.getString(2) + "." + rs.getString(3);
		tableNames.addElement(name);
		count++;
	    }
	    
	    rs.close();
	} catch (Exception e) {
	    ErrorDialog.showError(this, e + 
				  System.getProperty("line.separator") +
				  LocaleBundle.string("Failed to get a list of tables"));
	}
    }

    /**
     * Initializes the dialog.
     */
    public void init() {
	setModal(false);
	GridBagConstraints c = null;

	getContentPane().setLayout(new BorderLayout());
	
	JPanel list_panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	useSystemTables = new JCheckBox(LocaleBundle.string("Use System Tables"), false);

	JPanel p = new JPanel();
	JPanel panel = new JPanel();
	btnAdd = new JButton(LocaleBundle.string("Add"));
	btnRefresh = new JButton(LocaleBundle.string("Refresh"));
	btnClose = new JButton(LocaleBundle.string("Close"));
	list = new JList();
	scrollPane = new JScrollPane(list);
	
	useSystemTables.addItemListener(this);
	list_panel.add(useSystemTables);
	
	panel.setLayout(new BorderLayout());
	panel.add(p, BorderLayout.NORTH);
	
	btnAdd.addActionListener(this);
	btnRefresh.addActionListener(this);
	btnClose.addActionListener(this);
	
	p.setLayout(new GridBagLayout());
	c = new GridBagConstraints();
	c.anchor = GridBagConstraints.NORTH;
	c.fill = GridBagConstraints.HORIZONTAL;
	c.gridwidth = 1;
	c.gridheight = 1;
	c.gridy = 0;
	c.insets = new Insets(5,5,5,5);
	p.add(btnAdd, c);
	c.gridy = 1;
	c.insets = new Insets(0,5,5,5);
	p.add(btnRefresh, c);
	c.gridy = 2;
	c.insets = new Insets(0,5,0,5);
	p.add(btnClose, c);
	
	getContentPane().add(scrollPane, BorderLayout.CENTER);
	getContentPane().add(list_panel, BorderLayout.SOUTH);
	getContentPane().add(panel, BorderLayout.EAST);
	
	pack();
	// refresh needs the list and checkbox created above, so it must run after they exist.
	refresh();

	addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent e) {
		    setVisible(false);
		}
	    });
    }

    /**
     * Respond to item state changed.
     */
    public void itemStateChanged(ItemEvent e) {
	refresh();
    }

    /**
     * Refreshes the list of table names.
     */
    public void refresh() {
	list.removeAll();

	// get all the tables
	getTables();
	
	// The list gets a copy of its own, since tableNames is cleared and refilled in place; an empty
	// or failed query leaves an empty list.
	list.setListData(new Vector(tableNames));
    }

    /**
     * Centers the dialog over its parent before showing it.
     */
    public void setVisible(boolean visible) {
	if (visible) {
	    // The dialog is centred on its owner; with owner 800 wide at x 100 and dialog 300 wide, x
	    // is 100 + (800 - 300) / 2 = 350.
	    int x = getParent().getBounds().x + 
		(getParent().getBounds().width - getBounds().width) / 2;
	    int y = getParent().getBounds().y + 
		(getParent().getBounds().height - getBounds().height) / 2;
	    // A negative coordinate, from a dialog larger than its owner, leaves the dialog where it
	    // was.
	    if (x >= 0 && y >= 0) {
		setLocation(x, y);
	    }
	}
	
	super.setVisible(visible);
    }
}
