package com.klg.jclass.datasource;

import com.klg.jclass.util.JCDebug;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * This class extends the DefaultTreeModel, but is used only for interim storage
 * of internal data tree.  The developer should not have to deal with this class
 * at any time.
 * @see     com.klg.jclass.datasource.DataSourceTreeNode
 */

public class DataSourceTreeModel extends DefaultTreeModel implements Serializable {

    static final long serialVersionUID = -975539598350089098L;

    /**
     * Shared placeholder root. setRoot stores it in place of null and getRoot reports it back as
     * null, so the superclass never holds a null root. Every model without a real root shares this
     * one node.
     */
    public static TreeNode NullRoot = new DataSourceTreeNode();

    public DataSourceTreeModel(TreeNode root){
        super(root);
    }

    public DataSourceTreeModel(TreeNode root, boolean asksAllowsChildren){
        super(root, asksAllowsChildren);
    }

    /**
     * Callers see null when only the placeholder is set. Code in this class that needs the stored
     * node uses super.getRoot() instead.
     */
    public Object getRoot(){
        Object root = super.getRoot();
        if(root == NullRoot)
         root = null;
        return root;
    }

    public DataSourceTreeNode getRootNode(){
        return (DataSourceTreeNode) getRoot();
    }

    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException{
        // Fields must be restored before the log line reads the root.
        stream.defaultReadObject();
        JCDebug.println("Reading DataSourceTreeModel "+getClass().getName()+"@"+Integer.toHexString(hashCode()));
        if(super.getRoot() != null)
            JCDebug.println("Reading root= "+super.getRoot().getClass().getName()+"@"+Integer.toHexString(super.getRoot().hashCode()));
        // The placeholder is read back as a copy of its own, a bare node with no children and no
        // user object; NullRoot takes its place again, so getRoot still reports null.
        if(root != null && root.getClass() == DataSourceTreeNode.class && root.getChildCount() == 0
           && ((DataSourceTreeNode)root).getUserObject() == null)
            root = NullRoot;

    }

    /**
     * A null argument is swapped for NullRoot so that getRoot can map it back to null.
     */
    public void setRoot(TreeNode newRoot){
        if(newRoot == null)
             newRoot = NullRoot;
        super.setRoot(newRoot);
    }

    private void writeObject(ObjectOutputStream stream)throws IOException{
        stream.defaultWriteObject();
        JCDebug.println("Writing DataSourceTreeModel "+getClass().getName()+"@"+Integer.toHexString(hashCode()));
        if(super.getRoot() != null)
            JCDebug.println("Writing root= "+super.getRoot().getClass().getName()+"@"+Integer.toHexString(super.getRoot().hashCode()));
    }
}
