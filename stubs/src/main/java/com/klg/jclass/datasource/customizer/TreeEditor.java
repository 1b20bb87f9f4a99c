/*
 * Stand-in for com.klg.jclass.datasource.customizer.TreeEditor of the JClass DataSource library
 * (third-party code that no package registry serves). Written from what its callers use.
 */
package com.klg.jclass.datasource.customizer;

import com.klg.jclass.beans.PanelEditor;
import com.klg.jclass.datasource.DataSourceTreeModel;
import com.klg.jclass.datasource.DataSourceTreeNode;
import com.klg.jclass.datasource.LocaleBundle;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * Property editor of a tree of data model levels (TreeProperties, GridProperties): the model
 * name on top, on the left the outline of the levels with Add/Delete/Clear/Description buttons,
 * on the right the tabs made by createTabs(). The outline's nodes are EditorTreeNodes whose user
 * objects are the DataSourceTreeNodes of the edited tree.
 */
public abstract class TreeEditor extends PanelEditor
    implements DesignTimeMetaData, ActionListener, TreeSelectionListener {

    protected String title;
    protected boolean externalDS;
    protected Object bean;
    protected JTree outliner;
    protected JTextField modelName;
    protected JButton btnAdd, btnDelete, btnClear, btnDescription;
    protected JTabbedPane tabManager;

    public TreeEditor(String title) {
        this(title, false);
    }

    public TreeEditor(String title, boolean externalDS) {
        this.title = title;
        this.externalDS = externalDS;
        init();
    }

    /** Builds the editor's panels. */
    public void init() {
        setLayout(new BorderLayout());
        add(getNorthComponent(externalDS), BorderLayout.NORTH);
        if (modelName != null) {
            modelName.addActionListener(this);
        }
        outliner = new JTree();
        outliner.setModel(null);
        outliner.setRootVisible(true);
        outliner.addTreeSelectionListener(this);
        JPanel buttons = new JPanel(new GridLayout(1, 4, 2, 2));
        buttons.add(btnAdd = new JButton(LocaleBundle.string("Add")));
        buttons.add(btnDelete = new JButton(LocaleBundle.string("Delete")));
        buttons.add(btnClear = new JButton(LocaleBundle.string("Clear")));
        buttons.add(btnDescription = new JButton(LocaleBundle.string("Description")));
        JButton[] b = {btnAdd, btnDelete, btnClear, btnDescription};
        for (int i = 0; i < b.length; i++) {
            b[i].addActionListener(this);
            b[i].setEnabled(false);
        }
        JPanel left = new JPanel(new BorderLayout());
        left.add(new JScrollPane(outliner), BorderLayout.CENTER);
        left.add(buttons, BorderLayout.SOUTH);
        tabManager = createTabs();
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, left, tabManager);
        split.setOneTouchExpandable(true);
        add(split, BorderLayout.CENTER);
    }

    /** The panel above the outline; by default the model name field. */
    public Component getNorthComponent(boolean external_DS) {
        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
        modelName = new JTextField("", 30);
        p.add(new JLabel(LocaleBundle.string("Model Name")));
        p.add(modelName);
        return p;
    }

    public abstract JTabbedPane createTabs();

    /** Adds newNode below the level parent, or as root when parent is null. */
    public abstract void addNodeData(DataSourceTreeNode parent, DataSourceTreeNode newNode,
                                     String description);

    public abstract void removeNodeData(DataSourceTreeNode node);

    public abstract void clearData();

    /** A level of the outline was selected (null: none). */
    public abstract void nodeSelected(EditorTreeNode node);

    /** Takes the model name from the model name field. */
    public abstract void setModelName();

    public abstract String getResourceName();

    public void setBean(Object bean) {
        this.bean = bean;
    }

    /** The code that loads the edited tree is built around its resource name. */
    public String getJavaInitializationString() {
        return getResourceName();
    }

    /** True while the editor is not on screen. */
    public boolean isClosed() {
        return !isShowing();
    }

    /** Adds an outline node for node (and its subtree) below parent; the root when parent is null. */
    public void buildTree(EditorTreeNode parent, DataSourceTreeNode node) {
        if (node == null) {
            return;
        }
        EditorTreeNode en = new EditorTreeNode(node);
        if (parent == null) {
            outliner.setModel(new DataSourceTreeModel(en));
        } else {
            parent.add(en);
        }
        for (Enumeration e = node.children(); e.hasMoreElements(); ) {
            buildTree(en, (DataSourceTreeNode) e.nextElement());
        }
    }

    public void expandTree() {
        for (int i = 0; i < outliner.getRowCount(); i++) {
            outliner.expandRow(i);
        }
    }

    protected EditorTreeNode getSelectedNode() {
        return (EditorTreeNode) outliner.getLastSelectedPathComponent();
    }

    /** Shows the edited tree again and selects the outline node of data. */
    protected void refreshTree(DataSourceTreeNode data) {
        outliner.setModel(null);
        buildTree(null, getModelTreeRoot());
        if (outliner.getModel() == null) {
            nodeSelected(null);
        } else {
            expandTree();
            for (int i = 0; i < outliner.getRowCount(); i++) {
                TreePath p = outliner.getPathForRow(i);
                if (((EditorTreeNode) p.getLastPathComponent()).getUserObject() == data) {
                    outliner.setSelectionPath(p);
                }
            }
        }
        support.firePropertyChange("", null, target);
    }

    protected String askDescription(String description) {
        Frame f = (Frame) SwingUtilities.getAncestorOfClass(Frame.class, this);
        DescriptionDialog d = new DescriptionDialog(f);
        d.setDescription(description == null ? "" : description);
        d.pack();
        d.setVisible(true);
        return d.isCancelled() ? null : d.getDescription();
    }

    public void actionPerformed(ActionEvent e) {
        Object src = e.getSource();
        EditorTreeNode sel = getSelectedNode();
        if (src == modelName) {
            setModelName();
            support.firePropertyChange("", null, target);
        } else if (src == btnAdd) {
            DataSourceTreeNode parent = sel == null ? getModelTreeRoot()
                                                    : (DataSourceTreeNode) sel.getUserObject();
            String description = askDescription("");
            if (description == null) {
                return;
            }
            DataSourceTreeNode node = new DataSourceTreeNode();
            addNodeData(parent, node, description);
            refreshTree(node);
        } else if (src == btnDelete && sel != null) {
            removeNodeData((DataSourceTreeNode) sel.getUserObject());
            refreshTree(null);
        } else if (src == btnClear) {
            clearData();
            refreshTree(null);
        } else if (src == btnDescription && sel != null) {
            String description = askDescription(sel.getDescription());
            if (description != null) {
                sel.setDescription(description);
                outliner.repaint();
            }
        }
    }

    public void valueChanged(TreeSelectionEvent e) {
        nodeSelected(getSelectedNode());
    }
}
