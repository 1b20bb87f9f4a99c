/*
 * Stand-in for com.klg.jclass.datasource.customizer.DataAccessPage of the JClass DataSource library
 * (third-party code that no package registry serves). Written from what its callers use.
 */
package com.klg.jclass.datasource.customizer;

import com.klg.jclass.datasource.LocaleBundle;
import com.klg.jclass.datasource.beans.JCDataEvent;
import com.klg.jclass.datasource.beans.NodeProperties;
import com.klg.jclass.datasource.beans.JCDataConverter;
import com.klg.jclass.datasource.util.SqlStatement;
import com.klg.jclass.datasource.util.SqlStatementTable;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * "Data Access" page: commit policy, showing deleted rows, caching children, and for each table of
 * the node's SQL statement whether inserts, updates and deletes are allowed.
 */
public class DataAccessPage extends DataModelPage implements ItemListener {

    protected boolean useInHierarchy;
    protected JComboBox commitPolicy = new JComboBox(JCDataConverter.getCommitPolicyStrings());
    protected JCheckBox showDeletedRows = new JCheckBox(LocaleBundle.string("Show Deleted Rows"));
    protected JCheckBox cacheChildren = new JCheckBox(LocaleBundle.string("Cache Children"));
    protected DefaultTableModel accessModel;

    public DataAccessPage(boolean useInHierarchy) {
        super(LocaleBundle.string("Data Access"));
        this.useInHierarchy = useInHierarchy;
        cacheChildren.setEnabled(useInHierarchy);
        setLayout(new BorderLayout());
        JPanel north = new JPanel(new GridLayout(0, 2, 5, 5));
        north.add(new JLabel(LocaleBundle.string("Commit Policy")));
        north.add(commitPolicy);
        north.add(showDeletedRows);
        north.add(cacheChildren);
        add(north, BorderLayout.NORTH);
        accessModel = new DefaultTableModel(new Object[] {LocaleBundle.string("Table"),
            LocaleBundle.string("Insert Allowed"), LocaleBundle.string("Update Allowed"),
            LocaleBundle.string("Delete Allowed")}, 0) {
            public Class getColumnClass(int c) {
                return c == 0 ? String.class : Boolean.class;
            }
            public boolean isCellEditable(int r, int c) {
                return c > 0;
            }
            public void setValueAt(Object v, int r, int c) {
                super.setValueAt(v, r, c);
                accessChanged(r);
            }
        };
        add(new JScrollPane(new JTable(accessModel)), BorderLayout.CENTER);
        commitPolicy.addItemListener(this);
        showDeletedRows.addItemListener(this);
        cacheChildren.addItemListener(this);
    }

    public void setNodeProperties(NodeProperties comp) {
        for (int i = 0; i < JCDataConverter.commitPolicyValues.length; i++) {
            if (JCDataConverter.commitPolicyValues[i] == comp.getCommitPolicy()) {
                commitPolicy.setSelectedIndex(i);
            }
        }
        showDeletedRows.setSelected(comp.getShowDeletedRows());
        cacheChildren.setSelected(comp.getCacheChildren());
        accessModel.setRowCount(0);
        Hashtable access = comp.getTableAccess();
        SqlStatement sql = new SqlStatement(comp.getStatement());
        for (Enumeration e = sql.getTables(); e.hasMoreElements(); ) {
            String alias = ((SqlStatementTable) e.nextElement()).getAlias();
            Boolean[] a = access == null ? null : (Boolean[]) access.get(alias);
            if (a == null) {
                a = new Boolean[] {Boolean.TRUE, Boolean.TRUE, Boolean.TRUE};
            }
            accessModel.addRow(new Object[] {alias, a[0], a[1], a[2]});
        }
    }

    void accessChanged(int row) {
        if (isInitializing() || getNodeProperties() == null) {
            return;
        }
        Boolean[] a = new Boolean[3];
        for (int i = 0; i < 3; i++) {
            a[i] = Boolean.TRUE.equals(accessModel.getValueAt(row, i + 1)) ? Boolean.TRUE : Boolean.FALSE;
        }
        getNodeProperties().setTableAccess((String) accessModel.getValueAt(row, 0), a);
        getNodeProperties().fireJCDataEvent(new JCDataEvent(getNodeProperties()));
    }

    public void itemStateChanged(ItemEvent e) {
        NodeProperties comp = getNodeProperties();
        if (isInitializing() || comp == null) {
            return;
        }
        if (e.getSource() == commitPolicy) {
            int i = commitPolicy.getSelectedIndex();
            if (i < 0) {
                return;
            }
            comp.setCommitPolicy(JCDataConverter.commitPolicyValues[i]);
        } else if (e.getSource() == showDeletedRows) {
            comp.setShowDeletedRows(showDeletedRows.isSelected());
        } else if (e.getSource() == cacheChildren) {
            comp.setCacheChildren(cacheChildren.isSelected());
        }
        comp.fireJCDataEvent(new JCDataEvent(comp));
    }
}
