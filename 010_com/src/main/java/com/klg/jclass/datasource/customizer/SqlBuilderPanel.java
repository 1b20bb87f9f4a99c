/*
 * Shows each table of an SQL statement as an internal frame on a desktop pane, draws a line for
 * each join between frames, and keeps a SqlStatement in step with every edit. Tables are cached
 * once per qualified name in tables, frames in tableViews and joins in joinViews; each add or
 * delete method updates these, updates sqlStatement and calls its notifyObservers.
 * setNodeProperties clears everything, loads the statement text and, unless in expert mode,
 * rebuilds frames and joins through convertSqlStatement before laying them out with refresh. Popup
 * menu commands and mouse handlers drive the edits, while SimpleDesktopManager raises the moving
 * flag so paint skips join lines during drags.
 */
package com.klg.jclass.datasource.customizer;

import com.klg.jclass.datasource.beans.NodeProperties;
import com.klg.jclass.datasource.util.ColumnMap;
import com.klg.jclass.datasource.util.SqlParser;
import com.klg.jclass.datasource.util.SqlStatement;
import com.klg.jclass.datasource.util.SqlStatementTable;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.sql.Connection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.DefaultDesktopManager;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * JClass SQL Builder
 *
 * The SQL Builder is the container for displaying the table boxes
 *
 */
public class SqlBuilderPanel
	extends DataModelPage
	implements TableChooserParent, ActionListener, ListSelectionListener, MouseListener, MouseMotionListener{
	
	/**
	 * Table objects keyed by qualified name, one per distinct table and shared by all of its alias
	 * frames; deleteTable removes an entry only when that table's last frame is gone.
	 */
	Hashtable tables =  new Hashtable();
	/**
	 * One TableView per table and alias pair currently on the desktop.
	 */
	Vector tableViews =  new Vector();
	/**
	 * One JoinView per pair of frames, holding every column pair joined between them; paint draws
	 * one line for each entry.
	 */
	Vector joinViews = new Vector();
	
	JDesktopPane desktopPane;
	JPopupMenu popup;
	JMenu mnAdd, mnDelete;
	JMenuItem miAutoJoin, miRefresh, miAddTable, miAddJoin, miDeleteTable, miDeleteJoin; 

	Connection connection;
	/**
	 * Set by setConnection and cleared by showTableChooser, so the chooser reloads its table list
	 * only after the connection changed.
	 */
	boolean isConnectionChanged = false;

	TableChooser tableChooser;
	SqlStatement sqlStatement;

	/**
	 * True while a frame is being dragged, as set by SimpleDesktopManager; paint then skips the
	 * join lines.
	 */
	boolean moving = false;
	/**
	 * Reset on each mouse press to the frame under the press, or null; used by Delete Table and by
	 * addColumn().
	 */
	TableView selectedTableView;

	/**
	 * Reset on each mouse press to the join line under the press, or null; used by Delete Join.
	 */
	JoinView selectedJoinView;
	private static final boolean TRACE = false;
	/**
	 * Filled lazily on the first getPreferredSize call and reused afterwards.
	 */
	static Class jScrollPaneClass;

    public SqlBuilderPanel() {
	this(null);
    }

    public SqlBuilderPanel(Connection connection) {
	super("SQL Statement");
	this.connection = connection;

	sqlStatement = new SqlStatement();
		
	setLayout(new BorderLayout(0,0));

	desktopPane = new JDesktopPane();
	// The custom manager reports drag start and end so join lines are hidden while frames move and
	// redrawn afterwards.
	desktopPane.setDesktopManager(new SimpleDesktopManager(this));
	setBorder(new EmptyBorder(0, 0, 0, 0));
	desktopPane.setOpaque(false);
	add(desktopPane);

	createPopupMenu();

	// Only the panel itself is registered here; each table frame and its column list get this
	// listener in addTableView.
	addMouseListener(this);
    }

	/**
	* process the event that just occurred in this component
	* and notify results to observers
	* 
	* @param e The event that occurred.
	*/
    public void actionPerformed(ActionEvent e){
	    // Menu commands are ignored while isInitializing reports true.
	    if (isInitializing()) {
	    	return;
	    }
		// Command strings match those set in createPopupMenu, including the space in "Auto Join".
		if (e.getActionCommand().equals("AddTable")){
			showTableChooser();

		} else if (e.getActionCommand().equals("AddJoin")){
			addJoin();
		} else if(e.getActionCommand().equals("DeleteTable")){
			if(selectedTableView != null){
				deleteTable(selectedTableView);
				repaint();
			}
		} else if(e.getActionCommand().equals("DeleteJoin")){
			if(selectedJoinView != null){
				deleteJoin(selectedJoinView);
				repaint();
			}
		}
		else if (e.getActionCommand().equals("Refresh")){
			refresh();
			repaint();
		}
		else if (e.getActionCommand().equals("Auto Join")){
			autoJoin();
			repaint();
		}
	}
	
	void addColumn(){
		addColumn(selectedTableView);
	}

	/**
	 * Each selected list entry is added under the frame's table full name and alias, with the
	 * entry text as second argument unless it ends in "*", which passes null; for example "*"
	 * becomes addColumn("*", null, ...). Observers are told once, and only if at least one entry
	 * was added.
	 */
	void addColumn(TableView tv){
		if(tv == null) return;
		
		int[] selected_indices = tv.column_list.getSelectedIndices();

		if(selected_indices != null){
			String s;
			Object o;
			boolean added = false;

			for(int i = 0; i < selected_indices.length; i++){
				o =  tv.column_list.getModel().getElementAt(selected_indices[i]);
				s = o.toString();
				
				if(s != null && s.endsWith("*"))
					s = null;
				
				sqlStatement.addColumn(o.toString(), s, tv.table.getFullName(), tv.getAlias());
				added = true;
			}

			if(added)
				sqlStatement.notifyObservers(this);
		}
	}

	/**
	* launch a JoinDialog
	*/
	void addJoin(){
		// Existing joins are listed in "parent = child" form as the dialog's starting content.
		Vector v = new Vector();
		Enumeration en = sqlStatement.getJoins();
		while(en.hasMoreElements()){
			ColumnMap cm = (ColumnMap)en.nextElement();
			v.addElement(cm.getParentColumn() + " = " + cm.getChildColumn());
		}

		// Parent and child sides each get their own statement built from the current text, so the
		// dialog works on copies.
		SqlStatement parent_sql = new SqlStatement(sqlStatement.getText());
		SqlStatement child_sql = new SqlStatement(sqlStatement.getText());
		JoinDialog jdlg = new JoinDialog(null, v, parent_sql, getNodeProperties(), child_sql, getNodeProperties(), true, false);
		jdlg.pack();
		jdlg.show();

		// The dialog result is read after show returns; every join is deleted first so that result
		// replaces the old joins rather than adding to them.
		deleteAllJoins();

		addJoinFromStrings(jdlg.getJoinStrings());
		repaint();
	}

	/**
	* create a Join between the 2 tableView
	*/
	void addJoin(TableView primary, String pcol, TableView foreign, String fcol){
		
		if(primary == null || foreign == null) return;

		JoinView jv;

		// A pair of frames shares one JoinView regardless of which one is primary.
		jv = getJoinView(primary, foreign);
		if(jv == null){
			Join join = new Join(primary.table, primary.getAlias(), foreign.table, foreign.getAlias());
			join.add(pcol, fcol);
			
			jv = new JoinView(join, primary, foreign);
			joinViews.addElement(jv);
		}
		else if(jv.parent.equals(primary)){
			jv.join.add(pcol, fcol);
		}
		else{
			jv.join.add(fcol, pcol);
		}
		
	
		// The statement always records the join with the primary alias first, in "alias.column"
		// form.
		sqlStatement.addJoin(primary.getAlias() +"." + pcol, foreign.getAlias() + "." + fcol);
		sqlStatement.notifyObservers(this);

	}

	/**
	 * Joins every frame in ptvs to every frame in ftvs; two parent aliases and three child aliases
	 * give six calls to addJoin.
	 */
	void addJoin(Vector ptvs, String pcol, Vector ftvs, String fcol){
		Enumeration e = ptvs.elements(), ef;
		TableView primary, foreign;
		
		while(e.hasMoreElements()){
			primary = (TableView)e.nextElement();
			ef = ftvs.elements();
			while(ef.hasMoreElements()){
				foreign = (TableView)ef.nextElement();

				addJoin(primary, pcol, foreign, fcol);
			}
		}
	}

	/**
	 * Each string must have the form "pa.pc = ca.cc": parent alias before the first dot, parent
	 * column up to " = ", child alias up to the last dot, child column after it; "o.id =
	 * c.order_id" gives o, id, c and order_id.
	 */
	void addJoinFromStrings(Vector v){
		String s;
		String parent_alias = null, parent_column = null, child_column = null, child_alias = null;

		Enumeration ej = v.elements();
		while(ej.hasMoreElements()){
			s = (String)ej.nextElement();

			parent_alias = s.substring(0, s.indexOf("."));
			parent_column = s.substring(s.indexOf(".") + 1, s.indexOf(" = "));
			child_alias = s.substring(s.indexOf(" = ") + 3, s.lastIndexOf("."));
			child_column = s.substring(s.lastIndexOf(".") + 1);

			TableView ptv = getTableView(parent_alias, parent_column);
			TableView ctv = getTableView(child_alias, child_column);

			// With both frames found the join also gets a JoinView and a drawn line; otherwise
			// only the statement records it.
			if(ptv != null && ctv != null){
				addJoin(ptv, parent_column, ctv, child_column);
			}
			else{
				sqlStatement.addJoin(parent_alias +"." + parent_column, child_alias + "." + child_column);
				sqlStatement.notifyObservers(this);
			}
		}
	}


	/**
	* add the given table without an alias
	* 
	* @param table_qualified_name 	the table that the user wants
	*/
	public void addTable(String table_qualified_name){
		addTable(table_qualified_name, null);
	}

	/**
	* add the given table and alias to the SqlStatement
	* 
	* @param table_qualified_name Name of the table (qualified or not)
	* @param alias alias of the table, or null
	*/
	public void addTable(String table_qualified_name, String alias){

	    // A null name adds nothing.
	    if(table_qualified_name == null) return;
			
		String s;
		if(alias == null)
			s = table_qualified_name;
		else
			s = new String(table_qualified_name + " " + alias);
			
		// Name and alias are joined with a space so the parser splits them back into qualifier,
		// table name and alias.
		SqlStatementTable sst = SqlParser.parseTable(s);
		String table_alias = sst.getAlias();

	    Table t = (Table)tables.get(sst.getQualifiedName());

		//If the Table did not previously exist, add it.
	    if(t == null) {
	    	//create the table
			t = new Table(connection, sst.getQualifier(), sst.getTableName());
			// With no qualifier given, the schema the new Table resolved is used, so the cache key
			// becomes qualified; that key is checked again and an existing Table under it is
			// reused.
			if(sst.getQualifier() == null)
				sst.setQualifier(t.schema);

			//add it to the tables hashtable, unless it is already there under its schema
			if(tables.get(sst.getQualifiedName()) != null)
				t = (Table)tables.get(sst.getQualifiedName());
			else
				tables.put(sst.getQualifiedName(), t);
	    }

		// The statement may hand back a table entry whose alias then replaces the parsed one; if
		// it returns null the parsed alias is kept.
		sst = sqlStatement.addTable(sst.getQualifiedName(), sst.getAlias());
		sqlStatement.notifyObservers(this);

		if(sst != null) table_alias = sst.getAlias();

		// At most one frame is created per table and alias pair.
		if(getTableView(t, table_alias) == null){
			addTableView(t, table_alias);
		}
	}

	public void addTableView(Table t, String alias){
		TableView tv = new TableView(t, alias);
		
		// The panel listens on the frame for presses that select it and on its column list for
		// double-clicks that add columns.
		tv.addMouseListener(this);
		tv.column_list.addMouseListener(this);

		tableViews.addElement(tv);
		tv.pack();
		desktopPane.add(tv);
		desktopPane.revalidate();
		
		// Every frame is laid out again so the new one does not overlap the others.
		refresh();
	}

	/**
	 * added a tableView called by startup parse
	 */
	public void addTableView(String table_qualified_name, String alias){

		if(table_qualified_name == null) return;

		String s;
		if(alias == null)
			s = table_qualified_name;
		else
			s = new String(table_qualified_name + " " + alias);

		SqlStatementTable sst = SqlParser.parseTable(s);

		Table t = (Table)tables.get(sst.getQualifiedName());

		//If the Table did not previously exist, add it.
	    if(t == null) {
	    	//create the table
			t = new Table(connection, sst.getQualifier(), sst.getTableName());
			if(sst.getQualifier() == null)
				sst.setQualifier(t.schema);

			//add it to the tables hashtable
			tables.put(sst.getQualifiedName(), t);
	    }

		if(getTableView(t, alias) == null){
			addTableView(t, alias);
		}
	}

	/**
	 * For every cached table, each foreign key's parent column is split at its last dot into table
	 * and column, so a value such as "S.ORDERS.ID" gives table "S.ORDERS" and column "ID"; only
	 * the column part of the child is kept.
	 */
	void autoJoin(){
		Enumeration e = tables.elements();
		String ptable, pcol, col;
		Table current, primary;
		while(e.hasMoreElements()){
			current = (Table)e.nextElement();
			
			Vector current_tvs = getTableViews(current);
			
			Enumeration efkeys = current.getForeignKeys().elements();
			while(efkeys.hasMoreElements()){
				ColumnMap fk = (ColumnMap)efkeys.nextElement();
				
				//parent table/column
				ptable = fk.getParentColumn().substring(0, fk.getParentColumn().lastIndexOf("."));
				pcol = fk.getParentColumn().substring(fk.getParentColumn().lastIndexOf(".") + 1);
				
				//child col
				col = fk.getChildColumn().substring(fk.getChildColumn().lastIndexOf(".") + 1);
				
				primary = (Table)tables.get(ptable);

				// A foreign key is joined only when its parent table is also on the desktop, and
				// then every parent frame is joined to every frame of the current table.
				if(primary != null){
					//add all the aliases for the parent
					Vector primary_tvs = getTableViews(primary);
					//now for every Primary TableView, join the Foreign Tableviews
					addJoin(primary_tvs, pcol, current_tvs, col);
				}				
			}
		}		
	}

	/**
	 * A missing class surfaces as NoClassDefFoundError, an unchecked error, instead of a checked
	 * exception.
	 */
	static Class classForName(String className) {
	    try {
		return Class.forName(className);
	    } catch (ClassNotFoundException e) {
		throw new NoClassDefFoundError(e.getMessage());
	    }
	}

	/**
	 * Drops selection, frames, caches and statement content; the collections are replaced with new
	 * instances rather than emptied.
	 */
	private void clear(){
		selectedTableView = null;
		selectedJoinView  = null;

		desktopPane.removeAll();

		tables = new Hashtable();
		tableViews = new Vector();
		joinViews = new Vector();

		sqlStatement.clear();
	}

	void convertSqlStatement(){
		Enumeration e, e1;
		SqlStatementTable table;
		ColumnMap cm;

		//build the tables
		e = sqlStatement.getTables();
		// Frames are built before joins so the join lookups below can find them.
		while(e.hasMoreElements()){
			table = (SqlStatementTable)e.nextElement();
			addTableView(table.getQualifiedName(), table.getAlias());
		}

		//then the joins
		e1 = sqlStatement.getJoins();
		TableView parent_tv, child_tv;
		String parent_column, child_column, parent_alias, child_alias;
		while(e1.hasMoreElements()){
			cm = (ColumnMap)e1.nextElement();

			parent_column = cm.getParentColumn();
			child_column = cm.getChildColumn();

			parent_alias = null;
			child_alias = null;
			// Text before the last dot is taken as the alias; without a dot the alias stays null
			// and getTableView searches every table for that column instead.
			if(parent_column.lastIndexOf(".") > -1){
				
				parent_alias = parent_column.substring(0, parent_column.lastIndexOf("."));
				parent_column = parent_column.substring(parent_column.lastIndexOf(".") + 1);
			}
			if(child_column.lastIndexOf(".") > -1){
				child_alias = child_column.substring(0, child_column.lastIndexOf("."));
				child_column = child_column.substring(child_column.lastIndexOf(".") + 1);
			}

			parent_tv = getTableView(parent_alias, parent_column);
			child_tv = getTableView(child_alias, child_column);

			// Joins whose frames are not found are skipped here but stay in the statement.
			if(parent_tv != null && child_tv != null ){
				addJoin(parent_tv, parent_column, child_tv, child_column);
			}
		}
	}

	/**
	* Set up the Popup Menu for the application.
	*/
	protected void createPopupMenu() {

		popup = new JPopupMenu();
		
		// Labels come from the locale bundle, while the action commands stay fixed strings that
		// actionPerformed compares against.
		mnAdd = new JMenu(com.klg.jclass.datasource.LocaleBundle.string("Add"));
		miAddTable = new JMenuItem(com.klg.jclass.datasource.LocaleBundle.string("Table"));
		miAddJoin = new JMenuItem(com.klg.jclass.datasource.LocaleBundle.string("Join"));

		mnDelete = new JMenu(com.klg.jclass.datasource.LocaleBundle.string("Delete"));
		miDeleteTable = new JMenuItem(com.klg.jclass.datasource.LocaleBundle.string("Table"));
		miDeleteJoin = new JMenuItem(com.klg.jclass.datasource.LocaleBundle.string("Join"));

		miAutoJoin = new JMenuItem(com.klg.jclass.datasource.LocaleBundle.string("Auto Join"));
		miRefresh = new JMenuItem(com.klg.jclass.datasource.LocaleBundle.string("Refresh"));

		//ADD
		mnAdd.setActionCommand("Add");
		miAddTable.setActionCommand("AddTable");
		miAddTable.addActionListener(this);
		miAddJoin.setActionCommand("AddJoin");
		miAddJoin.addActionListener(this);
		mnAdd.add(miAddTable);
		mnAdd.add(miAddJoin);

		//DELETE
		mnDelete.setActionCommand("Delete");
		miDeleteTable.setActionCommand("DeleteTable");
		miDeleteTable.addActionListener(this);
		miDeleteJoin.setActionCommand("DeleteJoin");
		miDeleteJoin.addActionListener(this);
		mnDelete.add(miDeleteTable);
		mnDelete.add(miDeleteJoin);

		miAutoJoin.setActionCommand("Auto Join");
		miAutoJoin.addActionListener(this);

		miRefresh.setActionCommand("Refresh");
		miRefresh.addActionListener(this);

		popup.add(mnAdd);
		popup.add(mnDelete);
		popup.addSeparator();
		popup.add(miAutoJoin);
		popup.addSeparator();
		popup.add(miRefresh);
	}


	/**
	* delete all the Joins from the Joins array
	*/
	void deleteAllJoins(){
		Enumeration e;
		// iterate over a copy, deleteJoin removes from joinViews
		e = ((Vector)joinViews.clone()).elements();
		JoinView jv;
		while(e.hasMoreElements()){
			jv = (JoinView)e.nextElement();
			deleteJoin(jv);
		}
		// joins of tables that have no frame are dropped from the statement too
		e = sqlStatement.getJoins();
		while(e.hasMoreElements()){
			ColumnMap cm = (ColumnMap)e.nextElement();
			sqlStatement.removeJoin(cm.getParentColumn(), cm.getChildColumn());
		}
		sqlStatement.notifyObservers(this);
	}

	void deleteJoin(JoinView jv){

		// Only the column pairs held by this view are removed from the statement; other joins of
		// either table stay.
		Enumeration ej = jv.join.elements();
		while(ej.hasMoreElements()){
			ColumnMap cm = (ColumnMap)ej.nextElement();
			sqlStatement.removeJoin(jv.parent.getAlias() + "." + cm.getParentColumn(), jv.child.getAlias() + "." + cm.getChildColumn());
		}
		sqlStatement.notifyObservers(this);

		// Once out of joinViews the line is no longer painted or hit-tested.
		joinViews.removeElement(jv);
		jv = null;
	}

	void deleteJoin(TableView tv){
		// iterate over a copy, deleteJoin removes from joinViews
		Enumeration e = ((Vector)joinViews.clone()).elements();
		JoinView jv;
		while(e.hasMoreElements()){
			jv = (JoinView)e.nextElement();
			// Any join that has the frame on either side is deleted.
			if(jv.parent.equals(tv) ||
				jv.child.equals(tv)){
				deleteJoin(jv);
			}
		}
	}

	public void deleteTable(TableView tv){

		if(tv == null) return;

		// The statement entry is removed by the frame's alias, not by table name.
		String table_name = tv.getAlias();
		sqlStatement.removeTable(table_name);
		sqlStatement.notifyObservers(this);

		tv.column_list.removeListSelectionListener(this);
		tv.removeMouseListener(this);
		tv.column_list.removeMouseListener(this);

		desktopPane.remove(tv);
		desktopPane.revalidate();
		// Joins are removed after the frame leaves the desktop.
		deleteJoin(tv);

		Table t = tv.table;
		// The frame leaves tableViews before the count, so the cached Table keyed by its full name
		// is dropped only when no other alias frame uses it.
		tableViews.removeElement(tv);
		Vector v = getTableViews(t);
		if(v == null || v.size() <= 0){
			tables.remove(t.getFullName());
		}
		tv = null;
		refresh();
	}

	public Connection getConnection(){
		return connection;
	}

	/**
	 * Returns a new, never-shown JFrame on each call.
	 */
	public Frame getFrame(){
	    return new JFrame();
	}

	/**
	 * Zero insets make refresh start its layout at the panel's top-left corner.
	 */
	public Insets getInsets(){
		return new Insets(0, 0, 0, 0);
	}

	/**
	 * Matches a join on the same two tables in either direction.
	 */
	JoinView getJoinView(Join join){
		Enumeration e = joinViews.elements();
		JoinView jv;
		while(e.hasMoreElements()){
			jv = (JoinView)e.nextElement();
			//check both combos
			if((jv.join.parent.equals(join.parent) &&
				jv.join.child.equals(join.child)) ||
				(jv.join.parent.equals(join.child) &&
				jv.join.child.equals(join.parent))){
					return jv;
			}
		}

		return null;
	}

	JoinView getJoinView(TableView primary, TableView foreign){
		Enumeration e = joinViews.elements();
		JoinView jv;
		while(e.hasMoreElements()){
			jv = (JoinView)e.nextElement();
			//check both combos
			if((jv.parent.equals(primary) &&
				jv.child.equals(foreign)) ||
				(jv.parent.equals(foreign) &&
				jv.child.equals(primary))){
					return jv;
			}
		}

		return null;
	}

	/**
	 * The union starts from an empty rectangle at the origin, so the size runs from 0,0 to the
	 * farthest edge; frames spanning x 20 to 120 and 140 to 220 give a width of 220.
	 */
	protected Dimension getMaxBounds(JComponent c) {
	    Rectangle r = new Rectangle();
	    
	    for (int i=0; i < c.getComponentCount(); i++) {
			r = r.union(c.getComponent(i).getBounds());
		}
	    return r.getSize();
	}

	//refresh() sets the size to the minimum size
	public Dimension getMinimumSize(){
		return getPreferredSize();
	}

	public Dimension getPreferredSize(){
		JScrollPane scrollpane = (JScrollPane) SwingUtilities
		    .getAncestorOfClass(jScrollPaneClass != null ? jScrollPaneClass
					: (jScrollPaneClass = classForName("javax.swing.JScrollPane")), this);

		// Inside a scroll pane with frames present, the preferred size covers all frames so the
		// pane can scroll to each; otherwise the inherited size is used.
		if (scrollpane == null || desktopPane.getComponentCount() == 0) {
			return super.getPreferredSize();
	    }
	    return getMaxBounds(desktopPane);
	}


	TableView getTableView(Table t, String a){
		Enumeration e = getTableViews(t).elements();
		TableView tv;
		while(e.hasMoreElements()){
			tv = (TableView)e.nextElement();
			if(tv.getAlias().equals(a)){
				return tv;
			}
		}

		return null;
	}

	/**
	 * Walks up the parents until a TableView is found; a press on empty desktop gives null.
	 */
	private TableView getTableView(Component o){
		Component comp = o;
	    while((comp != null) && !(comp instanceof TableView)) {
			comp = comp.getParent();
		}
	    return (TableView)comp;
	}

	TableView getTableView(String alias, String col){

		// Without an alias the first frame of the first table containing the column is returned,
		// in Hashtable enumeration order, which has no defined sequence.
		if(alias == null){
			//no alias given: check in ALL tables for this column.
			Enumeration et = tables.elements();
			Table t;
			while(et.hasMoreElements()){
				t = (Table)et.nextElement();
				if(t.containsColumn(col)){
					Vector v  = getTableViews(t);
					if(v != null && v.size() > 0)
						return (TableView)v.elementAt(0);
				}
			}
		}
		else{
			// With an alias, the first frame whose alias matches is returned.
			Enumeration et = tableViews.elements();
			TableView tv;
			while(et.hasMoreElements()){
				tv = (TableView)et.nextElement();
				if(tv.getAlias().equals(alias))
					return tv;
			}
		}

		return null;
	}


	/**
	 * Never returns null; a table without frames gives an empty Vector.
	 */
	Vector getTableViews(Table t){
		Vector v = new Vector();
		Enumeration e = tableViews.elements();
		TableView tv;
		while(e.hasMoreElements()){
			tv = (TableView)e.nextElement();
			if(tv.table.equals(t)){
				v.addElement(tv);
			}
		}

		return v;
	}

	public void mouseClicked(MouseEvent e){

		// A double-click on a column list whose third-level ancestor is a TableView adds the
		// selected columns to the statement.
		if(e.getSource() instanceof javax.swing.JList &&
			(((javax.swing.JList)e.getSource()).getParent().getParent().getParent() instanceof TableView)){
			if(e.getClickCount() == 2){
				addColumn((TableView)((javax.swing.JList)e.getSource()).getParent().getParent().getParent());
			}
		}
		else if ((e.getModifiers() & e.BUTTON1_MASK) == e.BUTTON1_MASK) {
			JoinView jv = mouseEventToJoinView(e);

			if(jv != null){
				Vector v = new Vector();
				Enumeration ej = jv.join.elements();
				ColumnMap cm;
				while(ej.hasMoreElements()){
					cm = (ColumnMap)ej.nextElement();
					// The view's current pairs are written as "alias.column = alias.column", the
					// form addJoinFromStrings parses back.
					v.addElement(jv.parent.getAlias() +"." + cm.getParentColumn() + " = " + jv.child.getAlias() + "." + cm.getChildColumn());
				}

				JoinDialog jdlg = new JoinDialog(null, v, sqlStatement, getNodeProperties());
				jdlg.pack();
				jdlg.show();

				// The old view is deleted before the dialog's strings are re-added, so pairs
				// removed in the dialog disappear.
				deleteJoin(jv);

				addJoinFromStrings(jdlg.getJoinStrings());
			}

		}
	}

	public void mouseDragged(MouseEvent e){}

	public void mouseEntered(MouseEvent e){}

	public JoinView mouseEventToJoinView(MouseEvent e){
		Enumeration jvs = joinViews.elements();
		JoinView jv;
		Point current = e.getPoint();

		while(jvs.hasMoreElements()){
			jv = (JoinView)jvs.nextElement();

			// Returns the earliest added join whose polygon contains the point, so overlapping
			// lines resolve to the oldest one.
			if(jv.getPolygon().contains(current)){
				return jv;
			}
		}

		return null;
	}

	public void mouseExited(MouseEvent e){}

	public void mouseMoved(MouseEvent e){}

	public void mousePressed(MouseEvent e){

		if(e.getSource() instanceof Component){
			// Selection is updated on every press, before the popup, so the Delete items reflect
			// what lies under the pointer.
			selectedTableView = getTableView((Component)e.getSource());
		}
		selectedJoinView = mouseEventToJoinView(e);

		if ((e.getModifiers() & e.BUTTON3_MASK) == e.BUTTON3_MASK) {
			miDeleteTable.setEnabled(selectedTableView != null);
	    	miDeleteJoin.setEnabled(selectedJoinView != null);

			// In expert mode the popup is not shown.
			if(!getNodeProperties().isExpertMode())
				popup.show(e.getComponent(),
					       e.getX(),
					       e.getY());
		}
	}

	public void mouseReleased(MouseEvent e){}

	public void paint(Graphics g){
		// Lines are drawn after the children so they appear on top of the frames, as 3-pixel blue
		// segments between each view's two locations.
		super.paint(g);
		if(moving) return;

		g.setColor(Color.blue);
		Graphics2D g2 = (Graphics2D) g;
		g2.setStroke(new BasicStroke(3));
		JoinView jv;
		Point from = new Point(), to = new Point();
		Enumeration e;
		e = joinViews.elements();
		while(e.hasMoreElements()){
			jv = (JoinView)e.nextElement();
			jv.getLocations(from, to);
			g2.drawLine(from.x, from.y, to.x, to.y);
		}
	}

  /**
	* keep the frames from overlapping
	*/
	void refresh(){

		// Frames flow left to right and wrap when x plus width plus offset exceeds the panel
		// width; with width 500, offset 20 and 200-wide frames, the third frame starts a new row
		// at the tallest previous bottom plus 20.
		int offset = 20;
		JComponent parent = desktopPane;
		Vector done = new Vector();
		int max_width = getSize().width, x = getInsets().left, y = getInsets().top, next_row_y = 0;
		Enumeration e;

		//first we start in the order of the joins list
		e = joinViews.elements();
		JoinView jv;
		Rectangle r;
		// Joined frames are placed first, parent then child in join order, so related tables end
		// up next to each other.
		while(e.hasMoreElements()){
			jv = (JoinView)e.nextElement();

			if(!done.contains(jv.parent)){
				jv.parent.getPreferredSize();

				r = jv.parent.getBounds();
				if(x + r.width + offset > max_width){ //go to a new line
					x = getInsets().left;
					y = next_row_y;
				}
				next_row_y = Math.max(y + r.height + offset, next_row_y);
				jv.parent.setLocation(x, y);
				x += (r.width + offset);

				done.addElement(jv.parent);
			}

			if(!done.contains(jv.child)){
				r = jv.child.getBounds();

				if(x + r.width + offset > max_width){ //go to a new line
					x = getInsets().left;
					y = next_row_y;
				}
				next_row_y = Math.max(y + r.height + offset, next_row_y);
				jv.child.setLocation(x, y);
				x += (r.width + offset);

				done.addElement(jv.child);
			}
		}

		//then we do the rest of the frames
		Component comps[] = parent.getComponents(), c;
		// Remaining frames follow in desktop component order.
		for (int i=0; i < comps.length; ++i) {
			c = comps[i];
			if(c instanceof TableView){
				if(!done.contains(c)){
					r = c.getBounds();
					if(x + r.width + offset > max_width){ //go to a new line
						x = getInsets().left;
						y = next_row_y;
					}
					next_row_y = Math.max(y + r.height + offset, next_row_y);
					c.setLocation(x, y);
					x += (r.width + offset);
				}
			}
		}

		// Size becomes the preferred size via getMinimumSize, and the parent lays out again so an
		// enclosing scroll pane picks up the change.
		setSize(getMinimumSize());
		if(getParent() != null) getParent().doLayout();
	}

    public void setConnection(Connection connection) {
	this.connection = connection;
	isConnectionChanged = true;
    }

	/**
	* do not allow users to set a layout manager.
	*/
    public final void setLayoutManager(LayoutManager mgr){ }

	public void setNodeProperties(NodeProperties m){
		// Expert mode is set before the text is loaded; in expert mode only the text is kept and
		// no frames or joins are built.
		sqlStatement.setExpertMode(m.isExpertMode());
		clear();

		sqlStatement.setText(m.getStatement());
		sqlStatement.notifyObservers(this);
		//if expertmode, can't walk thru the SqlStatement
		if(m.isExpertMode()) return;

		convertSqlStatement();
		refresh();
	}

	public void showTableChooser() {
		// The chooser is created once and reloaded only if the connection changed since it was
		// last shown.
		if (tableChooser == null) {
			tableChooser = new TableChooser(this);
		} else if (isConnectionChanged) {
			tableChooser.refresh();
		}

		isConnectionChanged = false;

		tableChooser.show();
    }

	/**
	* called by the TableChooser
	*/
	public void tableSelected(Vector selected){
		// Each chosen name is added without an alias.
		if(selected == null) return;
		Enumeration e = selected.elements();
		while(e.hasMoreElements()){
			addTable((String)e.nextElement());
		}

		doLayout();
	}

	/**
	* a handler for the column List
	*/
    public void valueChanged(ListSelectionEvent e){
	    if (isInitializing()) {
	    	return;
	    }
		if(e.getSource() instanceof javax.swing.JList &&
			((javax.swing.JList)e.getSource()).getParent() instanceof TableView){
		}
	}


	/**
	 * Bridges frame drags to the panel's moving flag so join lines are hidden mid-drag.
	 */
	static class SimpleDesktopManager extends DefaultDesktopManager {
		private final SqlBuilderPanel panel;

		SimpleDesktopManager(SqlBuilderPanel panel) {
			this.panel = panel;
		}

	    public void dragFrame(JComponent f, int x, int y){
			super.dragFrame(f, x, y);
			// Set on every drag step, not only the first.
			panel.moving = true;
	    }
	    
	    public void endDraggingFrame(JComponent f) {
			super.endDraggingFrame(f);
			panel.moving = false;
			// Repaint after the drag redraws the join lines at the frames' new positions.
			panel.repaint();
	    }
	}

}
