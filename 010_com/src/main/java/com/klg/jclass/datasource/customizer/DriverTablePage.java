/*
 * Tab for choosing the driver table of a node's SQL query and that table's primary key columns.
 * setNodeProperties fills the table box with the aliases of the tables in the node's statement and
 * passes the qualified name of the alias matching the node's driver table to loadColumns, which
 * reads column names and primary keys over the node's JDBC connection. Choosing a table, or adding
 * or deleting key columns, writes back to the node properties and fires a JCDataEvent. Each
 * listener returns at once while isInitializing() is true.
 */
package com.klg.jclass.datasource.customizer;

import com.klg.jclass.datasource.ErrorDialog;
import com.klg.jclass.datasource.LocaleBundle;
import com.klg.jclass.datasource.beans.JCDataEvent;
import com.klg.jclass.datasource.beans.NodeProperties;
import com.klg.jclass.datasource.util.SqlStatement;
import com.klg.jclass.datasource.util.SqlStatementTable;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Connection;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class DriverTablePage extends DataModelPage
    implements ActionListener, ItemListener {

  /**
   * Holds table aliases, not qualified names; the alias is what gets stored as the node's driver
   * table.
   */
  JComboBox driverTable;
  JComboBox column;
  JList primaryKeys;
  JButton btnAdd, btnDelete;
  /**
   * Backs the primaryKeys list; its order is the order written to the node.
   */
  DefaultListModel listModel;

  public DriverTablePage() {
    super(LocaleBundle.string("Driver Table"));
    init();
  }

  public void actionPerformed(ActionEvent e) {
    if (isInitializing()) return;
    if (e.getSource() instanceof JButton) {
      JButton btn = (JButton)e.getSource();
      if (btn.equals(btnAdd)) {
        addColumn();
      } else if (btn.equals(btnDelete)) {
        deleteColumn();
      }
    }
  }

  /**
   * Skips a null or empty choice and any column already listed, so the key list holds no
   * duplicates; each real addition is saved to the node at once.
   */
  private void addColumn() {
    String s = (String)column.getSelectedItem();
    if (s == null || s.length() == 0)
      return;
    if (!columnExists(s)) {
      listModel.addElement(s);
      setDriverTablePrimaryKeys();
    }
  }

  /**
   * Linear scan using equals, so matching is case-sensitive.
   */
  private boolean columnExists(String column) {
    boolean v = false;
    for (int i = 0; i < listModel.getSize(); i++) {
      if (listModel.getElementAt(i).equals(column)) {
        v = true;
        break;
      }
    }
    return v;
  }

  /**
   * getSelectedIndex is -1 when nothing is selected, which leaves the list unchanged.
   */
  private void deleteColumn() {
    int index = primaryKeys.getSelectedIndex();
    if (index > -1) {
      listModel.remove(index);
      setDriverTablePrimaryKeys();
    }
  }

  public void init() {
    this.setLayout(new BorderLayout());
    JPanel table_panel = new JPanel();
    driverTable = new JComboBox();
    JLabel lbl_table = new JLabel(LocaleBundle.string("Table"));
    table_panel.setLayout(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();
    c.insets = new Insets(5, 5, 5, 5);
    c.anchor = GridBagConstraints.WEST;
    c.weightx = 0.0;
    table_panel.add(lbl_table, c);
    c.fill = GridBagConstraints.HORIZONTAL;
    // A weight of 5 against the label's 0 gives the spare width to the combo box.
    c.weightx = 5.0;
    table_panel.add(driverTable, c);

    JPanel column_panel = new JPanel();
    JLabel lbl_pkey = new JLabel(LocaleBundle.string("Primary Key"));
    listModel = new DefaultListModel();
    primaryKeys = new JList(listModel);
    JPanel p = new JPanel();
    column = new JComboBox();
    JLabel lbl_column = new JLabel(LocaleBundle.string("Column Name"));
    column_panel.setLayout(new BorderLayout());
    column_panel.add(lbl_pkey, BorderLayout.NORTH);
    column_panel.add(new JScrollPane(primaryKeys), BorderLayout.CENTER);
    p.setLayout(new GridBagLayout());
    c = new GridBagConstraints();
    c.insets = new Insets(5, 5, 5, 5);
    c.anchor = GridBagConstraints.WEST;
    c.weightx = 0.0;
    p.add(lbl_column, c);
    c.fill = GridBagConstraints.HORIZONTAL;
    c.weightx = 5.0;
    p.add(column, c);
    column_panel.add(p, BorderLayout.SOUTH);

    JPanel btn_panel = new JPanel();
    btnAdd = new JButton(LocaleBundle.string("Add"));
    btnDelete = new JButton(LocaleBundle.string("Delete"));
    btn_panel.setLayout(new GridBagLayout());
    c = new GridBagConstraints();
    c.anchor = GridBagConstraints.WEST;
    c.insets = new Insets(5, 5, 5, 0);
    btn_panel.add(btnAdd, c);
    // Only Delete takes spare width, and with no fill and a west anchor it stays beside Add at the
    // left.
    c.weightx = 5.0;
    c.fill = GridBagConstraints.NONE ;
    btn_panel.add(btnDelete, c);

    add(table_panel, BorderLayout.NORTH);
    add(column_panel, BorderLayout.CENTER);
    add(btn_panel, BorderLayout.SOUTH);
    primaryKeys.addListSelectionListener(new ListSelectionListener() {
	public void valueChanged(ListSelectionEvent e) {
            if (isInitializing()) return;
	    // Waits for the selection to settle, then mirrors the chosen key into the column box.
	    if (e.getValueIsAdjusting())
		return;
	    String s = (String)primaryKeys.getSelectedValue();
	    column.setSelectedItem(s);
	}
    });

    this.driverTable.addItemListener(this);
    this.column.addItemListener(this);
    btnAdd.addActionListener(this);
    btnDelete.addActionListener(this);
  }

  public void itemStateChanged(ItemEvent ev) {
    if (isInitializing()) return;
    // Deselection events are skipped; only the newly selected item is acted on.
    if (ev.getStateChange() != ItemEvent.SELECTED) return;
    if (ev.getSource().equals(primaryKeys)) return;
    if (ev.getSource().equals(driverTable)) {
      String table_name = (String) driverTable.getSelectedItem();
      try {
        getNodeProperties().setDriverTable(table_name);
        getNodeProperties().fireJCDataEvent(new JCDataEvent(getNodeProperties()));
      } catch (Exception e) {
      };
    }
  }

  /**
   * Clears the column box and key list first, so a null name or missing connection leaves both
   * empty. Keys come from the database when the table defines primary keys, and editing is then
   * disabled; otherwise they come from the node and stay editable. For example, a table keyed on
   * ID shows ID, disables the controls and writes ID back to the node; a keyless table with
   * nothing stored shows an error asking for a key.
   */
  void loadColumns(String table_name) {
    boolean editsAllowed = true;
    if (this.column.getItemCount() > 0)
      this.column.removeAllItems();
    listModel.removeAllElements();

    if (table_name == null) return;
    Connection connection = null;
    try {
      connection = getNodeProperties().getConnection() == null ? null :  getNodeProperties().getConnection().getConnection();
    } catch (Exception e) {
      ErrorDialog.showError(this, e.toString());
      return;
    }

    if (connection == null) return;
    Table table = new Table(connection, table_name);
    // True only when the database reports no primary keys for the table.
    editsAllowed = !(table != null && table.getPrimaryKeys() != null && table.getPrimaryKeys().size() > 0);
    setAllowPrimaryKeysEntered(editsAllowed);
    String s[] = table.getColumnNames();

    for (int i = 0; i < s.length; i++) {
      this.column.addItem(s[i]);
    }
    Vector v = null;
    if (table != null && table.getPrimaryKeys() != null && table.getPrimaryKeys().size() > 0)
      v= table.getPrimaryKeys();
    else v = getNodeProperties().getDriverTablePrimaryKeys();

    if (v != null) {
	Enumeration e = v.elements();
	while (e.hasMoreElements()) {
	    String column = (String)e.nextElement();
	    listModel.addElement(column);
	}
    }
    if (listModel.getSize() > 0) {
	this.primaryKeys.setSelectedIndex(0);
        column.setSelectedItem(primaryKeys.getSelectedValue());
    } else {
        ErrorDialog.showError(this, LocaleBundle.string("Primary key of driver table must be entered."));
    }
    // Database keys replace whatever the node held, so they are saved here.
    if (!editsAllowed) setDriverTablePrimaryKeys();
  }

  void setAllowPrimaryKeysEntered(boolean v) {
      primaryKeys.setEnabled(v);
      column.setEnabled(v);
      btnAdd.setEnabled(v);
      btnDelete.setEnabled(v);
  }

  /**
   * Copies the list model in display order into a new Vector; errors from the node are dropped
   * silently.
   */
  private void setDriverTablePrimaryKeys() {
    Vector v = new Vector();
    for (int i = 0; i < listModel.getSize(); i++) {
      v.addElement(listModel.getElementAt(i));
    }
    try {
      getNodeProperties().setDriverTablePrimaryKeys(v);
      getNodeProperties().fireJCDataEvent(new JCDataEvent(getNodeProperties()));
    } catch (Exception e) {};
  }

  /**
   * If no alias equals comp's driver table, the qualified name stays null and the column controls
   * end up empty; the stored driver table is selected only after the columns load.
   */
  public void setNodeProperties(NodeProperties comp) {
    SqlStatement sqlStatement = new SqlStatement(comp.getStatement());
    if (driverTable.getItemCount() > 0)
      driverTable.removeAllItems();
    String driver_table_qualified_name = null;
      for (Enumeration e = sqlStatement.getTables(); e.hasMoreElements();) {
        SqlStatementTable t = (SqlStatementTable) e.nextElement();
        driverTable.addItem(t.getAlias());
          if (t.getAlias().equals(comp.getDriverTable())) {
            driver_table_qualified_name = t.getQualifiedName();
          }
      }
      loadColumns(driver_table_qualified_name);
      if (comp.getDriverTable() != null)
	  driverTable.setSelectedItem(comp.getDriverTable());
  }
}
