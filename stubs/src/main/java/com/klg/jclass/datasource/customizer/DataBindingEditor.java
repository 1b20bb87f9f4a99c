/*
 * Stand-in for com.klg.jclass.datasource.customizer.DataBindingEditor of the JClass DataSource
 * library (third-party code that no package registry serves). Written from what its callers use.
 */
package com.klg.jclass.datasource.customizer;

import com.klg.jclass.beans.PanelEditor;
import com.klg.jclass.datasource.DataModel;
import com.klg.jclass.datasource.MetaDataModel;
import com.klg.jclass.datasource.beans.DataSourceBeanInstance;
import com.klg.jclass.datasource.util.DataBinding;

import java.awt.BorderLayout;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Chooses a data binding: the registered data models with their meta data levels (and, in
 * subclasses, columns) as a tree; the value is the binding string "model:level|level[|column]".
 * nodeBinding lets a level be chosen, columnBinding a leaf below a level.
 */
public class DataBindingEditor extends PanelEditor implements TreeSelectionListener {

    protected boolean nodeBinding;
    protected boolean columnBinding;
    protected JTree tree = new JTree();

    public DataBindingEditor(boolean nodeBinding, boolean columnBinding) {
        this.nodeBinding = nodeBinding;
        this.columnBinding = columnBinding;
        setLayout(new BorderLayout());
        EditorTreeNode root = new EditorTreeNode("");
        Vector models = DataSourceBeanInstance.getInstances();
        for (int i = 0; i < models.size(); i++) {
            if (!(models.elementAt(i) instanceof DataModel)) {
                continue;
            }
            DataModel dm = (DataModel) models.elementAt(i);
            EditorTreeNode model = new EditorTreeNode(dm.getModelName());
            root.add(model);
            MetaDataModel meta = dm.getMetaDataTree() == null ? null
                : (MetaDataModel) dm.getMetaDataTree().getRoot();
            if (meta != null) {
                EditorTreeNode level = new EditorTreeNode(meta.getDescription());
                model.add(level);
                if (hasChildren(meta)) {
                    addChildren(level, meta);
                }
            }
        }
        tree.setModel(new DefaultTreeModel(root));
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        tree.addTreeSelectionListener(this);
        add(new JScrollPane(tree), BorderLayout.CENTER);
    }

    /** Adds the levels below metaDataModel to parent. */
    protected void addChildren(MutableTreeNode parent, MetaDataModel metaDataModel) {
        for (Enumeration e = metaDataModel.children(); e.hasMoreElements(); ) {
            MetaDataModel child = (MetaDataModel) e.nextElement();
            EditorTreeNode node = new EditorTreeNode(child.getDescription());
            parent.insert(node, parent.getChildCount());
            if (hasChildren(child)) {
                addChildren(node, child);
            }
        }
    }

    protected boolean hasChildren(MetaDataModel metaDataModel) {
        return metaDataModel.getChildCount() > 0;
    }

    /** The binding string of a tree path (below the invisible root). */
    protected String toBinding(TreePath path) {
        Object[] p = path.getPath();
        if (p.length < 2) {
            return "";
        }
        StringBuffer sb = new StringBuffer(p[1].toString());
        for (int i = 2; i < p.length; i++) {
            sb.append(i == 2 ? DataBinding.SOURCE_DELIMITER : DataBinding.PATH_DELIMITER);
            sb.append(p[i].toString());
        }
        return sb.toString();
    }

    public void valueChanged(TreeSelectionEvent e) {
        TreePath path = tree.getSelectionPath();
        if (path == null || path.getPathCount() < 3) {
            return;
        }
        boolean leaf = ((TreeNode) path.getLastPathComponent()).isLeaf();
        if (leaf ? (nodeBinding || columnBinding) : nodeBinding) {
            super.setValue(toBinding(path));
        }
    }

    /** Takes a binding string and selects its node in the tree, if there is one. */
    public void setValue(Object value) {
        target = value;
        if (!(value instanceof String)) {
            return;
        }
        for (int i = 0; i < tree.getRowCount(); i++) {
            tree.expandRow(i);
        }
        for (int i = 0; i < tree.getRowCount(); i++) {
            TreePath path = tree.getPathForRow(i);
            if (value.equals(toBinding(path))) {
                tree.setSelectionPath(path);
                return;
            }
        }
    }
}
