/*
 * Builds the JDBC customizer page. It has a tab for the connection, a tab holding a SQL builder
 * above an editable statement view, and a tab for the driver table, plus a design-time row limit
 * field. The SQL and driver-table tabs start disabled, and updateTabs enables them once the node
 * yields a java.sql.Connection. Button actions edit the statement through the builder or a join
 * dialog. modify() then copies the view's text, expert-mode flag, joins and driver table into the
 * NodeProperties and fires a JCDataEvent. The page observes the view's SqlStatement, so a change
 * of expert mode also goes through modify().
 */
package com.klg.jclass.datasource.customizer;

import com.klg.jclass.datasource.ErrorDialog;
import com.klg.jclass.datasource.LocaleBundle;
import com.klg.jclass.datasource.TreeData;
import com.klg.jclass.datasource.beans.DataSourceBeanInstance;
import com.klg.jclass.datasource.beans.JCDataEvent;
import com.klg.jclass.datasource.beans.NodeProperties;
import com.klg.jclass.datasource.jdbc.DataTableConnection;
import com.klg.jclass.datasource.jdbc.MetaData;
import com.klg.jclass.datasource.util.SqlParser;
import com.klg.jclass.datasource.util.SqlStatement;
import com.klg.jclass.datasource.util.SqlStatementTable;
import com.klg.jclass.util.swing.JCAlignLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.sql.Connection;
import java.util.Enumeration;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public class JDBCPage extends DataModelPage
implements Observer, ActionListener
{
    /**
     * Builder panel; its sqlStatement is handed to the view and swapped back in by refreshView and
     * setNodeProperties.
     */
    SqlBuilderPanel sp;
    ConnectionPanel cp;
    JTabbedPane     tab;

    /**
     * These hold the tab components, not buttons: the SQL panel and the driver table page. They
     * are turned back into tab indexes with indexOfComponent whenever those tabs are enabled or
     * disabled.
     */
    Component btnSp;
    Component btnDriverTable;

    JButton btnModify;
    JButton btnRestore;
    JButton btnClear;
    JButton btnAddTable;
    JButton btnAddColumn;
    JButton btnAddJoin;
    JButton btnJoinToParent;

    /**
     * Holds the design-time row limit as text; setDesignTimeMaxRows reads it on Enter or on focus
     * loss.
     */
    JTextField designTimeMaxRows;

    SqlStatementView view = null;

    DriverTablePage driverTablePage = null;

    public JDBCPage()
    {
        super(LocaleBundle.string("JDBC"));

        JSplitPane w;

        setLayout(new GridLayout(1,1));


        // The builder starts without node properties; setNodeProperties later calls sp.init with
        // the node.
        sp = new SqlBuilderPanel(null);
        view = new SqlStatementView(sp.sqlStatement);
        // Observing the statement makes update() run when the statement reports a change, such as
        // a switch of expert mode.
        view.sqlStatement.addObserver(this);

        JPanel button_panel = new JPanel();
        JPanel p1 = new JPanel();
        JPanel p2 = new JPanel();

        btnModify         = new JButton(LocaleBundle.string("Set"));
        btnRestore        = new JButton(LocaleBundle.string("Restore"));

        btnClear          = new JButton(LocaleBundle.string("Clear"));
        btnJoinToParent   = new JButton(LocaleBundle.string("Join To Parent"));
        btnAddTable       = new JButton(LocaleBundle.string("Add Table..."));
        btnAddColumn      = new JButton(LocaleBundle.string("Add Selected Columns"));
        btnAddJoin        = new JButton(LocaleBundle.string("Add Join..."));

        JPanel    sql_panel            = new JPanel();
        JPanel    design_time_panel    = new JPanel();
        JLabel    lbl_max              = new JLabel(LocaleBundle.string("Design-time Maximum Number of Rows"));
        designTimeMaxRows              = new JTextField("", 5);

        JDBCPageScrollPane sw = new JDBCPageScrollPane(this, sp);

        w = new JSplitPane (JSplitPane.VERTICAL_SPLIT);
        w.setOneTouchExpandable(true);

        w.add(sw);
        w.add(view);


        button_panel.setLayout(new GridLayout(2, 1));
        p1.setLayout(new GridBagLayout());
        p2.setLayout(new GridBagLayout());

        GridBagConstraints c = new GridBagConstraints();
        c.anchor  = GridBagConstraints.WEST;
        c.fill    = GridBagConstraints.NONE;
        c.insets  = new Insets(0,5,5,0);

        p1.add(btnAddTable, c);
        p1.add(btnAddColumn, c);
        p1.add(btnAddJoin, c);
        c.weightx = 5.0;
        p1.add(btnJoinToParent, c);

        c.gridy = 2;
        c.weightx = 0.0;
        p2.add(btnModify, c);

        c.weightx = 5.0;
        p2.add(btnClear, c);

        button_panel.add(p1); 
        button_panel.add(p2); 

        sql_panel.setLayout(new BorderLayout(5,5));
        sql_panel.add(w, BorderLayout.CENTER);
        sql_panel.add(button_panel, BorderLayout.SOUTH);

        btnModify.addActionListener(this);
        btnRestore.addActionListener(this);
        btnClear.addActionListener(this);
        btnAddTable.addActionListener(this);
        btnAddColumn.addActionListener(this);
        btnAddJoin.addActionListener(this);
        btnJoinToParent.addActionListener(this);

        cp = new ConnectionPanel(this);
        driverTablePage = new DriverTablePage();
        tab = new JTabbedPane();
        tab.addTab(cp.getPageName(), cp);
        tab.addTab(sp.getPageName(), sql_panel);
        
        // getComponentAt returns the tab's component, so btnSp is sql_panel itself, kept so the
        // tab index can be found again.
        int pos = tab.indexOfComponent(sql_panel);
        btnSp = tab.getComponentAt(pos);
        
        tab.addTab(driverTablePage.getPageName(), driverTablePage);
        pos = tab.indexOfComponent(driverTablePage);
        btnDriverTable = tab.getComponentAt(pos);        

        // Both tabs stay disabled until updateTabs finds a connection.
        tab.setEnabledAt(tab.indexOfComponent(btnSp), false);
        tab.setEnabledAt(tab.indexOfComponent(btnDriverTable), false);
       
        design_time_panel.setLayout(new JCAlignLayout());
        design_time_panel.add(lbl_max);
        design_time_panel.add(designTimeMaxRows);
        designTimeMaxRows.addActionListener(this);
       
        // Focus loss applies the row limit too, so leaving the field without pressing Enter still
        // takes effect, except during initialization.
        designTimeMaxRows.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                if (isInitializing()) return;
                setDesignTimeMaxRows();
                }} );

        setLayout(new BorderLayout());
        add(design_time_panel, BorderLayout.SOUTH);
        add(tab, BorderLayout.CENTER);
    }


    public void actionPerformed(ActionEvent e)
    {
        // Events raised while the page is initializing are dropped, so filling in fields does not
        // write back to the node or trigger a requery.
        if (isInitializing()) return;
    
        if (e.getSource() instanceof JTextField) {
            setDesignTimeMaxRows();
        } else
        if (e.getSource() instanceof JButton) {
            JButton btn = (JButton)e.getSource();
            if (btn.equals(btnModify))
                modify();
            else
            if (btn.equals(btnRestore))
                refreshView();
            else
            if (btn.equals(btnClear)) {
                // After clearing, refreshView reloads the now empty statement into the view and
                // rebuilds the builder from the node.
                clear();
                refreshView();
            } else
            if (btn.equals(btnAddTable)) {
                sp.showTableChooser();
            } else
            if (btn.equals(btnAddColumn)) {
                // Column and join edits change only the builder's statement; modify() then stores
                // the result in the node.
                sp.addColumn();
                modify();
            } else
            if (btn.equals(btnAddJoin)) {
                sp.addJoin();
                modify();
            } else
            if (btn.equals(btnJoinToParent)) {
                joinToParent();
                modify();
            }
        }
    }

    /**
     * Resets the node to an empty statement with no driver table and no joins, fires a JCDataEvent
     * so listeners see the reset, and shows the empty text. An exception is printed, and the steps
     * after it are skipped.
     */
    void clear()
    {
        try
        {
            getNodeProperties().setStatement("");
            getNodeProperties().setDriverTable(null);
            getNodeProperties().removeAllJoins();
            getNodeProperties().fireJCDataEvent(new JCDataEvent(getNodeProperties()));
            view.setText(getNodeProperties().getStatement());
        } catch(Exception ex)
        {
            ex.printStackTrace();
        }

    }

    void joinToParent()
    {
        // Only a node with a parent can join to it.
        if (getNodeProperties().getParentNodeProperties() == null) return;

        // Existing joins are shown in the dialog as "parent = child" strings; for example
        // {"ID","DEPT_ID"} becomes "ID = DEPT_ID".
        String[][] ss = getNodeProperties().getJoins();
        Vector v = new Vector();
        for (int i = 0; i<ss.length; i++)
        {
            v.addElement(new StringBuffer(String.valueOf(ss[i][0])).append(" = ").append(ss[i][1]).toString());
        }
        SqlStatement parent_sql = new SqlStatement(getNodeProperties().getParentNodeProperties().getStatement());
        SqlStatement child_sql  = new SqlStatement(view.sqlStatement.getText());
        JoinDialog jdlg = new JoinDialog(null, v, parent_sql, getNodeProperties().getParentNodeProperties(), child_sql, getNodeProperties(), true, true);
        jdlg.setTitle(LocaleBundle.string("Join To Parent"));
        jdlg.lblParent.setText(LocaleBundle.string("Parent"));
        jdlg.lblChild.setText(LocaleBundle.string("Child"));
        jdlg.pack();
        jdlg.show();
        // Joins and parameter columns are rebuilt entirely from the dialog result, so no earlier
        // entries survive.
        view.sqlStatement.removeAllParameterColumns();
        getNodeProperties().removeAllJoins();
        if (getNodeProperties().isExpertMode())
            ErrorDialog.showWarning(this, LocaleBundle.string("Enter Parameter Columns"));
        // Each string is split at its first " = ", so "ID = DEPT_ID" gives parent ID and child
        // DEPT_ID. In non-expert mode the child column also becomes a parameter column of the
        // statement; in expert mode the user was warned above to enter them by hand.
        for (Enumeration e = jdlg.getJoinStrings().elements(); e.hasMoreElements(); )
        {
            String s = (String)e.nextElement();
            String parent_column = s.substring(0, s.indexOf(" = "));
            String child_column  = s.substring(s.indexOf(" = ")+3);
            getNodeProperties().addJoin(parent_column, child_column);
            if (!getNodeProperties().isExpertMode())
                view.sqlStatement.addParameterColumn(child_column);
        }
        view.sqlStatement.notifyObservers(this);
    }

    /**
     * Copies the view's SQL into the node. The join count must equal the number of parameter
     * columns the parser finds. With two joins but one parameter column, it shows an error and
     * reopens the join dialog instead of saving. Exceptions while saving are printed.
     */
    void modify()
    {
        String sql = view.getText();

        SqlParser parser = new SqlParser(sql);
        if (getNodeProperties().getJoins().length != parser.getParameterColumns().size())
        {
            ErrorDialog.showError(this, LocaleBundle.string("The number of join columns and the number of question mark place " + "holders do not match: "));
            joinToParent();
            return;
        }


        try
        {
            getNodeProperties().setExpertMode(view.sqlStatement.isExpertMode());
            getNodeProperties().setStatement(view.getText());

            //
            // Set the driverTable when a statement is first modified.
            //
            if (getNodeProperties().getDriverTable() == null
                || getNodeProperties().getDriverTable().trim().length() == 0)
            {

                // Only an unset or blank driver table is filled in, from the alias of the first
                // table in the statement; with no tables it stays null. A driver table already set
                // is kept.
                String driver = null;
                Enumeration e = view.sqlStatement.getTables();
                if (e.hasMoreElements())
                {
                    SqlStatementTable t = (SqlStatementTable)e.nextElement();
                    driver = t.getAlias();
                }
                getNodeProperties().setDriverTable(driver);
            }
            
            // Listeners learn of the saved statement, joins and driver table only through this
            // event.
            getNodeProperties().fireJCDataEvent(new JCDataEvent(getNodeProperties()));
        } catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Discards unsaved edits in the view by reloading the node's statement, then reinitializes the
     * builder and hands its statement back to the view.
     */
    void refreshView()
    {
        view.setText(getNodeProperties().getStatement());

        sp.setNodeProperties(getNodeProperties());
        view.setSqlStatement(sp.sqlStatement);
    }
    /**
     * Parses the field as an int; text that does not parse leaves the limit at 10. Only when the
     * value differs from MetaData's current limit is it stored and every TreeData among
     * DataSourceBeanInstance's instances requeried. A TreeData whose requery throws is skipped, so
     * the rest still requery.
     */
    final void setDesignTimeMaxRows()
    {
        // Do extra work only if different than current one
        int max = 10;
        try {
            max = Integer.valueOf(designTimeMaxRows.getText()).intValue();
            }
        catch (Exception e) {
            ;
        }

        if (MetaData.getDesignTimeMaxRows() != max) {
            MetaData.setDesignTimeMaxRows (max);

            // Cause all TreeData instances in this design-session
            // to requery.
            for (Enumeration e = DataSourceBeanInstance.getInstances().elements(); e.hasMoreElements(); ) {
                Object inst = e.nextElement();
                if (!(inst instanceof TreeData)) continue;
                try {
                    ((TreeData)inst).requeryAll(null);
                }
                catch (Exception e1) {
                    continue;
                }
            }
        }
    }

    /**
     * Only data source type 1 is handled; any other node leaves the page as it was. The
     * use-parent-connection option is enabled only for a node with a parent. updateTabs reads the
     * node through getNodeProperties(), not through comp.
     */
    public void setNodeProperties(NodeProperties comp)
    {
        if (comp.getDataSourceType() != 1)
        {
            return;
        }
        cp.useParentConnection.setEnabled(comp.getParentNodeProperties() != null);

        updateTabs();

        cp.init(comp);
        // The view is given sp.sqlStatement after sp.init, so it receives the builder's statement
        // as init left it.
        sp.init(comp);
        driverTablePage.init(comp);
        view.setSqlStatement(sp.sqlStatement);

        designTimeMaxRows.setText(String.valueOf(MetaData.getDesignTimeMaxRows()));
    }

    public void setUseInHierarchy(boolean v)
    {
        cp.setUseInHierarchy(v);
    }

    /**
     * Called when the observed statement changes. The table, column and join buttons are enabled
     * only outside expert mode. If the statement's expert mode no longer matches the node's,
     * modify() saves the change at once.
     */
    public void update(Observable o, Object arg)
    {
        btnAddTable.setEnabled(!view.sqlStatement.isExpertMode());
        btnAddColumn.setEnabled(!view.sqlStatement.isExpertMode());
        btnAddJoin.setEnabled(!view.sqlStatement.isExpertMode());

        if (getNodeProperties().isExpertMode() != view.sqlStatement.isExpertMode())
        {
            modify();
        }
    }

    /**
     * A failure to get the connection is swallowed and treated as no connection. Without a
     * java.sql.Connection, the SQL and driver-table tabs are disabled and the first tab, the
     * connection panel, is selected. Join To Parent needs both a connection and a parent node.
     */
    void updateTabs()
    {
        DataTableConnection dtc = null;
        NodeProperties comp = getNodeProperties();
        try
        {
            dtc = comp.getConnection();
        } catch(Exception e)
        {}

        Connection c = null;
        if (dtc != null)
            c = dtc.getConnection();

        sp.setConnection(c);


        tab.setEnabledAt(tab.indexOfComponent(btnSp), (c != null));
        tab.setEnabledAt(tab.indexOfComponent(btnDriverTable), (c != null));
        btnJoinToParent.setEnabled((c != null) && (comp.getParentNodeProperties() != null));
        if (c == null)
            tab.setSelectedIndex(0);

    }


    /**
     * Reports a fixed 400 by 150 size as both its minimum and its preferred size, whatever the
     * builder's own size is.
     */
    static class JDBCPageScrollPane extends JScrollPane {
        private final JDBCPage page;


        public JDBCPageScrollPane(JDBCPage page, Component c) {
            super(c);
            this.page = page;
        }
        
        public Dimension getMinimumSize() {
            return new Dimension (400, 150);
            }

        public Dimension getPreferredSize() {
            return getMinimumSize();
            }
    }
}
