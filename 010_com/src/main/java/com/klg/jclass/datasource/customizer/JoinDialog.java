/*
 * Modal dialog that edits joins between a parent query and a child query, each kept in the list as
 * the string parent + " = " + child. The constructor stores both SQL statements and their node
 * properties, builds the widgets in init, then loadJoin fills the table combos and replays the
 * given join strings through addJoin. Choosing a row in the list parses the string back into table
 * and column parts that set the combos. Add, Modify and Delete edit the shared list model, and
 * Auto Join reads foreign keys over both connections to add joins. getJoinStrings hands the list
 * contents back to the caller.
 */
package com.klg.jclass.datasource.customizer;

import com.klg.jclass.datasource.ErrorDialog;
import com.klg.jclass.datasource.LocaleBundle;
import com.klg.jclass.datasource.beans.NodeProperties;
import com.klg.jclass.datasource.util.ColumnMap;
import com.klg.jclass.datasource.util.SqlStatement;
import com.klg.jclass.datasource.util.SqlStatementColumn;
import com.klg.jclass.datasource.util.SqlStatementTable;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Listens to its own buttons and to the two table combos; the table combos are locked once a join
 * exists unless more than two tables are allowed.
 */
class JoinDialog
  extends JDialog
  implements ActionListener, ItemListener
{
  JLabel lblParent;
  JLabel lblChild;
  JList joinList;
  JButton btnAdd;
  JButton btnModify;
  JButton btnDelete;
  JButton btnAutoJoin;
  JButton btnOk;
  JComboBox parentColumn;
  JComboBox childColumn;
  JComboBox parentTable;
  JComboBox childTable;
  /**
   * Holds the join strings shown in joinList; joinExists and getJoinStrings read this same model
   * through the list.
   */
  DefaultListModel listModel = new DefaultListModel();
  /**
   * Last table loaded for the parent column combo; overwritten by both loadParentColumns and
   * getParentSelectedColumns.
   */
  Table joinParent;
  /**
   * Last table loaded for the child column combo by loadChildColumns.
   */
  Table joinChild;
  SqlStatement parentSqlStatement;
  SqlStatement childSqlStatement;
  NodeProperties parentComp;
  NodeProperties childComp;
  /**
   * When false, both table combos are disabled as soon as one join exists, and Auto Join looks
   * only at the selected child table.
   */
  boolean allowMoreThanTwoTables;
  /**
   * When true, the parent side is a column from the parent query's select list with no table
   * prefix, and the parent table combo holds one placeholder and stays disabled.
   */
  boolean onlyUseParentSelectedColumns;
  Vector tables;
  private static final String equalJoin = " = ";
  
  /**
   * Single-statement form: parent and child use the same statement and properties, so joins link
   * tables of one query, with at most one table pair.
   */
  JoinDialog(Frame parent, Vector joins, SqlStatement sql, NodeProperties comp)
  {
    this(parent, joins, sql, comp, sql, comp, false, false);
  }
  
  JoinDialog(Frame parent, Vector joins, SqlStatement parent_sql, NodeProperties parent_comp, SqlStatement child_sql, NodeProperties child_comp, boolean allow_more_tables, boolean only_use_parent_columns)
  {
    super(parent);
    // A null join list is treated as empty so that loadJoin can enumerate it and count its size.
    if (joins == null) {
      joins = new Vector();
    }
    parentSqlStatement = parent_sql;
    parentComp = parent_comp;
    childSqlStatement = child_sql;
    childComp = child_comp;
    allowMoreThanTwoTables = allow_more_tables;
    onlyUseParentSelectedColumns = only_use_parent_columns;
    setModal(true);
    setTitle(LocaleBundle.string("Join"));
    // init must run before loadJoin, which fills the combos that init creates.
    init();
    loadJoin(joins);
    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        setVisible(false);
      }
    });
  }
  
  /**
   * Each button leads to one list edit; OK only hides the dialog and leaves the list model for the
   * caller to read.
   */
  public void actionPerformed(ActionEvent ev)
  {
    if ((ev.getSource() instanceof JButton))
    {
      JButton btn = (JButton)ev.getSource();
      if (btn.equals(btnAdd)) {
        addJoin();
      } else if (btn.equals(btnModify)) {
        modifyJoin();
      } else if (btn.equals(btnDelete)) {
        deleteJoin();
      } else if (btn.equals(btnAutoJoin)) {
        autoJoin();
      } else if (btn.equals(btnOk)) {
        setVisible(false);
      }
    }
  }
  
  private void addJoin()
  {
    // Add does nothing until both column combos have a selection.
    if ((parentColumn.getSelectedItem() == null) || (childColumn.getSelectedItem() == null)) {
      return;
    }
    // Example: table alias emp and column dept_id give emp.dept_id; with only parent-selected
    // columns the prefix is dropped, giving dept_id. The child side always keeps its table prefix.
    String parent_column = (onlyUseParentSelectedColumns ? "" : String.valueOf(parentTable.getSelectedItem()) + ".") + parentColumn.getSelectedItem();
    
    String child_column = String.valueOf(childTable.getSelectedItem()) + "." + childColumn.getSelectedItem();
    
    addJoin(parent_column, child_column);
  }
  
  private void addJoin(String parent_column, String child_column)
  {
    // An empty side makes no join; an empty column combo is already turned away by the Add and
    // Modify buttons.
    if ((parent_column.length() == 0) || (child_column.length() == 0)) {
      return;
    }
    if (!joinExists(parent_column, child_column))
    {
      // getJoinColumns later splits this string at the first " = ".
      String new_join = parent_column + " = " + child_column;
      
      listModel.addElement(new_join);
      
      // Example: after the first join count is 1, so with allowMoreThanTwoTables false both table
      // combos are disabled, which pins every join to one table pair.
      int count = listModel.getSize();
      parentTable.setEnabled((!onlyUseParentSelectedColumns) && ((allowMoreThanTwoTables) || (count == 0)));
      
      childTable.setEnabled((allowMoreThanTwoTables) || (count == 0));
    }
  }
  
  /**
   * Gets the parent and child connections from their node properties, then, for each chosen pair
   * of parent and child tables, reads both tables' foreign keys and adds a join for each key that
   * links the pair. A failure while getting a connection shows an error and stops; a table whose
   * metadata cannot be read is skipped.
   */
  private void autoJoin()
  {
    Connection c = null;
    try
    {
      // A null connection holder ends the auto join without a message; only a thrown exception
      // produces an error dialog.
      c = parentComp.getConnection() == null ? null : parentComp.getConnection().getConnection();
    }
    catch (Exception e)
    {
      ErrorDialog.showError((Frame)getParent(), String.valueOf(e) + " " + LocaleBundle.string("Cannot auto join") + " " + LocaleBundle.string("Cannot establish connection for parent"));
      
      return;
    }
    if (c == null) {
      return;
    }
    Connection current_connection = null;
    try
    {
      current_connection = childComp.getConnection() == null ? null : childComp.getConnection().getConnection();
    }
    catch (Exception e)
    {
      ErrorDialog.showError((Frame)getParent(), String.valueOf(e) + " " + LocaleBundle.string("Cannot auto join") + " " + LocaleBundle.string("Cannot establish connection"));
      
      return;
    }
    if (current_connection == null) {
      return;
    }
    // Both statements need at least one table before any pair can be formed.
    if ((!childSqlStatement.getTables().hasMoreElements()) || 
      (!parentSqlStatement.getTables().hasMoreElements()))
    {
      ErrorDialog.showError((Frame)getParent(), LocaleBundle.string("Cannot auto join") + " " + LocaleBundle.string("No table exists"));
      
      return;
    }
    boolean found_keys = false;
    Enumeration ep = null;
    // Only the table selected in the parent combo is tried here; when more tables are allowed, or
    // the parent side is the parent query itself, every parent table is tried.
    if ((!allowMoreThanTwoTables) && (!onlyUseParentSelectedColumns))
    {
      Vector tables = new Vector();
      Enumeration e = parentSqlStatement.getTables();
      while (e.hasMoreElements())
      {
        SqlStatementTable parent_sql_table = (SqlStatementTable)e.nextElement();
        if (parent_sql_table.getAlias() == parentTable.getSelectedItem())
        {
          tables.addElement(parent_sql_table);
          break;
        }
      }
      ep = tables.elements();
    }
    else
    {
      ep = parentSqlStatement.getTables();
    }
    // Each chosen parent table is compared with each chosen child table, checking foreign keys in
    // both directions.
    while (ep.hasMoreElements())
    {
      SqlStatementTable parent_sql_table = (SqlStatementTable)ep.nextElement();
      Enumeration e = null;
      
      Table parent_table = null;
      try
      {
        parent_table = new Table(c, parent_sql_table.getQualifiedName());
      }
      catch (Exception e1)
      {
        continue;
      }
      // The parent select list is lowercased for each parent table so that the contains checks
      // below ignore case.
      Vector vtemp = getParentSelectedColumns();
      Vector parent_selected_columns = new Vector();
      if (vtemp != null) {
        for (int i = 0; i < vtemp.size(); i++) {
          parent_selected_columns.addElement(((String)vtemp.elementAt(i)).toLowerCase());
        }
      }
      String parent_full_name = parent_table.getFullName();
      Enumeration e1 = null;
      // Without more than two tables only the selected child table is paired; otherwise every
      // child table is.
      if (!allowMoreThanTwoTables)
      {
        Vector child_tables = new Vector();
        Enumeration et = childSqlStatement.getTables();
        while (et.hasMoreElements())
        {
          SqlStatementTable child_sql_table = (SqlStatementTable)et.nextElement();
          if (child_sql_table.getAlias() == childTable.getSelectedItem())
          {
            child_tables.addElement(child_sql_table);
            break;
          }
        }
        e1 = child_tables.elements();
      }
      else
      {
        e1 = childSqlStatement.getTables();
      }
      while (e1.hasMoreElements())
      {
        SqlStatementTable t = (SqlStatementTable)e1.nextElement();
        Enumeration et = null;
        
        Table current = null;
        try
        {
          current = new Table(current_connection, t.getQualifiedName());
        }
        catch (Exception e2)
        {
          continue;
        }
        String current_full_name = current.getFullName();
        // foreign keys of the child table that reference the parent table
        Enumeration efkeys = current.getForeignKeys().elements();
        if (efkeys.hasMoreElements()) {
          found_keys = true;
        }
        while (efkeys.hasMoreElements())
        {
          ColumnMap fk = (ColumnMap)efkeys.nextElement();
          // Key column names are split at the last dot. Example: a parent column sales.dept.id
          // gives table sales.dept and column id.
          String ptable = fk.getParentColumn().substring(0, fk.getParentColumn().lastIndexOf("."));
          

          String pcol = fk.getParentColumn().substring(fk.getParentColumn().lastIndexOf(".") + 1);
          

          String col = fk.getChildColumn().substring(fk.getChildColumn().lastIndexOf(".") + 1);
          

          // The join uses the parent's alias, not its full name, so it matches the aliases listed
          // in the combos.
          String p_qualified_column = parent_sql_table.getAlias() + "." + pcol;
          // Only keys whose referenced table is this parent table become joins; the names are
          // compared without case.
          if (ptable.equalsIgnoreCase(parent_full_name))
          {
            // With only parent-selected columns, the alias-qualified name is tried first and then
            // the bare column name; a key column outside the select list adds nothing.
            if (!onlyUseParentSelectedColumns)
            {
              addJoin(p_qualified_column, t.getAlias() + "." + col);
            }
            else if (parent_selected_columns.contains(p_qualified_column.toLowerCase()))
            {
              addJoin(p_qualified_column, t.getAlias() + "." + col);
            }
            else if (parent_selected_columns.contains(pcol.toLowerCase()))
            {
              addJoin(pcol, t.getAlias() + "." + col);
            }
          }
        }
        // foreign keys of the parent table that reference the child table
        Enumeration efkeys1 = parent_table.getForeignKeys().elements();
        // A warning is shown after all tables are checked, only when no table had foreign keys.
        if (efkeys1.hasMoreElements())
        {
          found_keys = true;
        }
        while (efkeys1.hasMoreElements())
        {
          ColumnMap fk = (ColumnMap)efkeys1.nextElement();
          String ptable = fk.getParentColumn().substring(0, fk.getParentColumn().lastIndexOf("."));
          

          String pcol = fk.getParentColumn().substring(fk.getParentColumn().lastIndexOf(".") + 1);
          

          String col = fk.getChildColumn().substring(fk.getChildColumn().lastIndexOf(".") + 1);
          

          // Here the parent table holds the foreign key, so its own column col is the parent side
          // and the referenced column pcol goes on the child side.
          String p_qualified_column = parent_sql_table.getAlias() + "." + col;
          if (ptable.equalsIgnoreCase(current_full_name))
          {
            if (!onlyUseParentSelectedColumns)
            {
              addJoin(p_qualified_column, t.getAlias() + "." + pcol);
            }
            else if (parent_selected_columns.contains(p_qualified_column.toLowerCase()))
            {
              addJoin(p_qualified_column, t.getAlias() + "." + pcol);
            }
            else if (parent_selected_columns.contains(col.toLowerCase()))
            {
              addJoin(col, t.getAlias() + "." + pcol);
            }
          }
        }
      }
    }
    if (!found_keys) {
      ErrorDialog.showWarning(this, LocaleBundle.string("No foreign keys"));
    }
  }
  
  /**
   * Removes the selected join, then re-enables the table combos once the list is empty, or keeps
   * them enabled when more tables are allowed. Does nothing when no row is selected.
   */
  private void deleteJoin()
  {
    int index = joinList.getSelectedIndex();
    if (index > -1)
    {
      listModel.remove(index);
      
      int count = listModel.getSize();
      parentTable.setEnabled((!onlyUseParentSelectedColumns) && ((allowMoreThanTwoTables) || (count == 0)));
      
      childTable.setEnabled((allowMoreThanTwoTables) || (count == 0));
    }
  }
  
  /**
   * Collects the column names of the statement's tables, in table order, through getTable; a table
   * that comes back null adds nothing, and names repeated across tables are kept.
   */
  Vector getAllTableColumns(SqlStatement sql, NodeProperties comp)
  {
    Vector columns = new Vector();
    Enumeration e = sql.getTables();
    while (e.hasMoreElements())
    {
      SqlStatementTable sqlt = (SqlStatementTable)e.nextElement();
      Table t = getTable(sqlt.getQualifiedName(), sql, comp);
      if (t != null)
      {
        String[] s = t.getColumnNames();
        for (int i = 0; i < s.length; i++) {
          columns.addElement(s[i]);
        }
      }
    }
    return columns;
  }
  
  /**
   * Splits a join string at the first " = ". Example: a.id = b.a_id gives parent a.id and child
   * b.a_id. A string without the separator makes indexOf return -1, and substring then throws.
   */
  ColumnMap getJoinColumns(String s)
  {
    String parent_column = new String(s.substring(0, s.indexOf(" = ")));
    String child_column = new String(s.substring(s.indexOf(" = ") + " = ".length()));
    
    return new ColumnMap(parent_column, child_column);
  }
  
  /**
   * Copies the list model into a new Vector in display order, so later changes to the copy leave
   * the dialog untouched.
   */
  Vector getJoinStrings()
  {
    Vector joins = new Vector();
    for (int i = 0; i < joinList.getModel().getSize(); i++) {
      joins.addElement(joinList.getModel().getElementAt(i));
    }
    return joins;
  }
  
  /**
   * Builds the parent query's select list: a plain column adds its alias, table.* adds that
   * table's columns, and a bare * replaces everything gathered so far with the columns of every
   * table.
   */
  Vector getParentSelectedColumns()
  {
    Vector columns = new Vector();
    Enumeration e = parentSqlStatement.getColumns();
    while (e.hasMoreElements())
    {
      SqlStatementColumn c = (SqlStatementColumn)e.nextElement();
      if (c.getAlias().indexOf("*") > -1)
      {
        if (c.getTableName() == null)
        {
          columns = getAllTableColumns(parentSqlStatement, parentComp);
        }
        else
        {
          // As a side effect, this also overwrites joinParent.
          joinParent = getTable(c.getTableName(), parentSqlStatement, parentComp);
          if (joinParent != null)
          {
            String[] s = joinParent.getColumnNames();
            for (int i = 0; i < s.length; i++) {
              columns.addElement(s[i]);
            }
          }
        }
      }
      else {
        columns.addElement(c.getAlias());
      }
    }
    return columns;
  }
  
  /**
   * Looks up the qualified name of the table with the given alias, then loads its metadata over
   * the node's connection. Returns null when the node has no connection or loading throws; an
   * alias with no match passes a null name on.
   */
  public Table getTable(String alias, SqlStatement sqlStatement, NodeProperties comp)
  {
    String qualified_name = null;
    Enumeration e = sqlStatement.getTables();
    while (e.hasMoreElements())
    {
      SqlStatementTable t = (SqlStatementTable)e.nextElement();
      if (t.getAlias().equals(alias))
      {
        qualified_name = t.getQualifiedName();
        break;
      }
    }
    Table table = null;
    try
    {
      table = comp.getConnection() == null ? null : 
        new Table(comp.getConnection().getConnection(), qualified_name);
    }
    catch (Exception e1) {}
    return table;
  }
  
  /**
   * Places the join list above a 3 by 3 grid (a header row, a parent row and a child row of labels
   * and combos) and a row of buttons, then wires up the listeners.
   */
  public void init()
  {
    getContentPane().setLayout(new BorderLayout());
    
    JPanel btn_panel = new JPanel();
    btnAdd = new JButton(LocaleBundle.string("Add"));
    btnModify = new JButton(LocaleBundle.string("Modify"));
    btnDelete = new JButton(LocaleBundle.string("Delete"));
    btnAutoJoin = new JButton(LocaleBundle.string("Auto Join"));
    btnOk = new JButton(LocaleBundle.string("OK"));
    
    JPanel field_panel = new JPanel();
    JLabel lbl = new JLabel("");
    JLabel lbl_table = new JLabel(LocaleBundle.string("Table"));
    JLabel lbl_column_name = new JLabel(LocaleBundle.string("Column Name"));
    lblParent = new JLabel(LocaleBundle.string("Primary"));
    lblChild = new JLabel(LocaleBundle.string("Foreign"));
    parentTable = new JComboBox();
    parentColumn = new JComboBox();
    childTable = new JComboBox();
    childColumn = new JComboBox();
    
    joinList = new JList(listModel);
    JPanel content_panel = new JPanel();
    
    btn_panel.setLayout(new GridBagLayout());
    
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.anchor = GridBagConstraints.NORTH;
    constraints.fill = GridBagConstraints.BOTH;
    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    constraints.weighty = 1.0D;
    constraints.weightx = 1.0D;
    // The first four buttons get no right inset, so each one's left inset spaces it from its
    // neighbour; OK gets a full inset to keep a gap at the panel edge.
    constraints.insets = new Insets(5, 5, 5, 0);
    btn_panel.add(btnAdd, constraints);
    btn_panel.add(btnModify, constraints);
    btn_panel.add(btnDelete, constraints);
    btn_panel.add(btnAutoJoin, constraints);
    constraints.insets = new Insets(5, 5, 5, 5);
    btn_panel.add(btnOk, constraints);
    
    field_panel.setLayout(new GridLayout(3, 3, 5, 5));
    
    field_panel.add(lbl);
    field_panel.add(lbl_table);
    field_panel.add(lbl_column_name);
    
    field_panel.add(lblParent);
    field_panel.add(parentTable);
    field_panel.add(parentColumn);
    
    field_panel.add(lblChild);
    field_panel.add(childTable);
    field_panel.add(childColumn);
    
    content_panel.setLayout(new BorderLayout());
    
    content_panel.add(field_panel, "Center");
    content_panel.add(btn_panel, "South");
    
    getContentPane().add(new JScrollPane(joinList), "Center");
    getContentPane().add(content_panel, "South");
    
    // Waiting for the final event of a selection change keeps showSelectedJoin from running on
    // each intermediate step.
    joinList.addListSelectionListener(new ListSelectionListener()
    {
      public void valueChanged(ListSelectionEvent e)
      {
        if (e.getValueIsAdjusting()) {
          return;
        }
        showSelectedJoin();
      }
    });
    parentTable.addItemListener(this);
    childTable.addItemListener(this);
    btnAdd.addActionListener(this);
    btnModify.addActionListener(this);
    btnDelete.addActionListener(this);
    btnAutoJoin.addActionListener(this);
    btnOk.addActionListener(this);
  }
  
  public void itemStateChanged(ItemEvent ev)
  {
    // Deselect events would otherwise reload the columns twice per change.
    if (ev.getStateChange() != ItemEvent.SELECTED) {
      return;
    }
    if (ev.getSource().equals(joinList))
    {
      showSelectedJoin();
    }
    else if (ev.getSource().equals(parentTable))
    {
      loadParentColumns();
    }
    else if (ev.getSource().equals(childTable))
    {
      loadChildColumns();
    }
  }
  
  /**
   * Treats a join as present in either direction, so an existing a = b also blocks adding b = a.
   */
  private boolean joinExists(String parent_column, String child_column)
  {
    boolean found = false;
    for (int i = 0; i < joinList.getModel().getSize(); i++) {
      if ((joinList.getModel().getElementAt(i).equals(parent_column + " = " + child_column)) || (joinList.getModel().getElementAt(i).equals(child_column + " = " + parent_column)))
      {
        found = true;
        break;
      }
    }
    return found;
  }
  
  void loadChildColumns()
  {
    // The column combo is rebuilt from scratch for the selected table; a table that cannot be
    // loaded leaves it empty.
    if (childColumn.getItemCount() > 0) {
      childColumn.removeAllItems();
    }
    joinChild = getTable((String)childTable.getSelectedItem(), childSqlStatement, childComp);
    if (joinChild != null)
    {
      String[] s = joinChild.getColumnNames();
      for (int i = 0; i < s.length; i++) {
        childColumn.addItem(s[i]);
      }
    }
  }
  
  /**
   * Fills the parent table combo with the parent statement's aliases, or a single placeholder in
   * parent-query mode, and the child combo with the child aliases. Existing joins go back in
   * through addJoin, so duplicates in either direction are dropped. Then either the first join is
   * shown, or the column combos are loaded for the default tables.
   */
  void loadJoin(Vector joinStrings)
  {
    if (!onlyUseParentSelectedColumns)
    {
      Enumeration e = parentSqlStatement.getTables();
      while (e.hasMoreElements())
      {
        SqlStatementTable t = (SqlStatementTable)e.nextElement();
        parentTable.addItem(t.getAlias());
      }
    }
    else
    {
      // Parent columns are added without a prefix in this mode, so this placeholder never appears
      // in a join string.
      parentTable.addItem(LocaleBundle.string("<PARENT QUERY>"));
    }
    Enumeration e = childSqlStatement.getTables();
    while (e.hasMoreElements())
    {
      SqlStatementTable t = (SqlStatementTable)e.nextElement();
      childTable.addItem(t.getAlias());
    }
    // The combos are locked up front from the incoming count; addJoin applies the same rule again
    // after each add.
    parentTable.setEnabled((!onlyUseParentSelectedColumns) && ((allowMoreThanTwoTables) || (joinStrings.size() == 0)));
    
    childTable.setEnabled((allowMoreThanTwoTables) || (joinStrings.size() == 0));
    
    Enumeration e1 = joinStrings.elements();
    while (e1.hasMoreElements())
    {
      String s = (String)e1.nextElement();
      ColumnMap cm = getJoinColumns(s);
      addJoin(cm.getParentColumn(), cm.getChildColumn());
    }
    if (joinList.getModel().getSize() > 0)
    {
      joinList.setSelectedIndex(0);
      showSelectedJoin();
    }
    else
    {
      loadParentColumns();
      loadChildColumns();
    }
  }
  
  /**
   * In parent-query mode the combo lists the parent select list rather than table columns, and the
   * selected table is ignored.
   */
  void loadParentColumns()
  {
    if (parentColumn.getItemCount() > 0) {
      parentColumn.removeAllItems();
    }
    if (onlyUseParentSelectedColumns)
    {
      Enumeration e = getParentSelectedColumns().elements();
      while (e.hasMoreElements())
      {
        String s = (String)e.nextElement();
        parentColumn.addItem(s);
      }
      return;
    }
    joinParent = getTable((String)parentTable.getSelectedItem(), parentSqlStatement, parentComp);
    if (joinParent != null)
    {
      String[] s = joinParent.getColumnNames();
      for (int i = 0; i < s.length; i++) {
        parentColumn.addItem(s[i]);
      }
    }
  }
  
  /**
   * Builds the new join the same way Add does, then deletes the selected row and adds the new
   * join. With no row selected the delete is skipped and this acts as Add. If the new join already
   * exists elsewhere, the old row is still removed.
   */
  private void modifyJoin()
  {
    if ((parentColumn.getSelectedItem() == null) || (childColumn.getSelectedItem() == null)) {
      return;
    }
    String parent_column = (onlyUseParentSelectedColumns ? "" : String.valueOf(parentTable.getSelectedItem()) + ".") + parentColumn.getSelectedItem();
    
    String child_column = String.valueOf(childTable.getSelectedItem()) + "." + childColumn.getSelectedItem();
    
    if ((parent_column.length() == 0) || (child_column.length() == 0)) {
      return;
    }
    deleteJoin();
    addJoin(parent_column, child_column);
  }
  
  /**
   * Centres the dialog on its parent when it is shown; a negative x or y leaves the location
   * unchanged. Example: a parent at x 100 with width 800 and a dialog width of 400 give x = 100 +
   * 200 = 300.
   */
  public void setVisible(boolean flag)
  {
    if (flag)
    {
      int x = getParent().getBounds().x + (getParent().getBounds().width - getBounds().width) / 2;
      int y = getParent().getBounds().y + (getParent().getBounds().height - getBounds().height) / 2;
      if ((x >= 0) && (y >= 0)) {
        setLocation(x, y);
      }
    }
    super.setVisible(flag);
  }
  
  /**
   * Reverses Add: splits the selected join into table and column parts and sets the combos. The
   * tables are set before their columns are reloaded, because the loaders read the selected table.
   * The explicit reload also covers a table that stays the same and so fires no item event.
   */
  void showSelectedJoin()
  {
    if (joinList.getSelectedIndex() == -1) {
      return;
    }
    String selected = (String)joinList.getSelectedValue();
    ColumnMap cm = getJoinColumns(selected);
    if (onlyUseParentSelectedColumns)
    {
      loadParentColumns();
      parentColumn.setSelectedItem(cm.getParentColumn());
    }
    else
    {
      // Example: emp.dept_id selects table emp, then column dept_id.
      parentTable.setSelectedItem(cm.getParentColumn().substring(0, cm.getParentColumn().lastIndexOf(".")));
      
      loadParentColumns();
      parentColumn.setSelectedItem(cm.getParentColumn().substring(cm.getParentColumn().lastIndexOf(".") + 1));
    }
    childTable.setSelectedItem(cm.getChildColumn().substring(0, cm.getChildColumn().lastIndexOf(".")));
    
    loadChildColumns();
    childColumn.setSelectedItem(cm.getChildColumn().substring(cm.getChildColumn().lastIndexOf(".") + 1));
  }
}
