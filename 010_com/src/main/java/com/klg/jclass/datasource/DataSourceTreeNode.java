/*
 * Swing tree node that adds safe child access to DefaultMutableTreeNode. Asking for the first or
 * last child of a leaf gives null instead of an exception, and getChildren hands out a copy of the
 * child list. Neighbouring siblings can be stepped through by reference, and iterators can be
 * built over the children, forward or reverse. An ancestry test and debug logging during
 * serialization complete the class.
 */
package com.klg.jclass.datasource;

import com.klg.jclass.util.JCDebug;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * This class extends the DefaultMutableTreeNode, but is used only for interim storage
 * of internal data tree.  The developer should not have to deal with this class
 * at any time.
 * @see     com.klg.jclass.datasource.DataSourceTreeModel
 */

public class DataSourceTreeNode extends DefaultMutableTreeNode implements Serializable {

    static final long serialVersionUID = 7074887604955597029L;

    public DataSourceTreeNode(){
        super();
    }

    public DataSourceTreeNode(Object userObject){
        super(userObject);
    }

    public DataSourceTreeNode(Object userObject, boolean allowsChildren){
        super(userObject, allowsChildren);
    }

    public Vector getChildren(){
        // The clone keeps callers from changing this node's child list through the returned
        // Vector; with no children a new empty Vector is returned rather than null.
        return (children == null)? new Vector(): (Vector)children.clone();
    }

    public TreeNode getFirstChild(){
        // The guard is needed because the inherited getFirstChild throws NoSuchElementException
        // when there are no children.
        if(hasChildren())
            return super.getFirstChild();
        return null;
    }

    public TreeIterator getIterator(){
        // The cast accepts null, so a childless node yields an iterator started from null.
        return new ForwardTreeIterator((DataSourceTreeNode)getFirstChild());
    }

    public TreeIterator getIterator(DataSourceTreeNode node){
        return new ForwardTreeIterator(node);
    }

    public TreeIterator getIterator(DataSourceTreeNode node, boolean forward){
        if(forward)
            return new ForwardTreeIterator(node);
        else
            return new ReverseTreeIterator(node);
    }

    public TreeIterator getIterator(boolean forward){
        if(forward)
            return new ForwardTreeIterator((DataSourceTreeNode)getFirstChild());
        else
            return new ReverseTreeIterator((DataSourceTreeNode)getLastChild());
    }

    public TreeNode getLastChild(){
        // The guard is needed for the same reason as in getFirstChild; the inherited call would
        // throw on an empty list.
        if(hasChildren())
            return super.getLastChild();
        else
            return null;
    }

    public DataSourceTreeNode getNextChild(DataSourceTreeNode child){
       // indexOf compares with equals; a child that is not found, or a node with no child list,
       // gives -1 and so null.
       int index = (children == null)? -1: children.indexOf(child);
       if(index < 0)
            return null;
       else{
           index++;
           // Example: with three children and child at index 2, index becomes 3, which is not
           // below size 3, so null marks the end.
           if(index < children.size())
                return (DataSourceTreeNode)children.elementAt(index);
           else
                return null;
       }
    }

    public DataSourceTreeNode getPreviousChild(DataSourceTreeNode child){
       int index = (children == null)? -1: children.indexOf(child);
       if(index < 0)
            return null;
       else{
           index--;
           // Example: for the child at index 0, index becomes -1 and null marks the start.
           if(index >= 0)
                return (DataSourceTreeNode)children.elementAt(index);
           else
                return null;
       }
    }

    public boolean hasChildren(){
        return (getChildCount()>0)? true: false;
    }

    public DataSourceTreeNode insert(DataSourceTreeNode sibling, DataSourceTreeNode newChild){
       if(sibling == null || newChild == null)
            return null;
       // newChild takes the sibling's index, so it lands just before sibling and sibling moves one
       // place later.
       insert(newChild, children.indexOf(sibling));
       return newChild;
    }

    public boolean isChildOf(DataSourceTreeNode node){
       DataSourceTreeNode tempNode = this;
       // The walk checks every ancestor, not only the direct parent. Passing null returns true for
       // any node, because the walk reaches a node whose parent is null.
       while(tempNode != null) {
            if(tempNode.getParent() == node)
                return true;
            tempNode = (DataSourceTreeNode)tempNode.getParent();
       }
       return false;
    }

   private void readObject(ObjectInputStream stream)throws IOException, ClassNotFoundException{
       stream.defaultReadObject();
       JCDebug.println("Reading DataSourceTreeNode "+getClass().getName()+"@"+Integer.toHexString(hashCode()));
       if(parent != null)
            JCDebug.println("Reading parent value= "+parent.getClass().getName()+"@"+Integer.toHexString(parent.hashCode()));
   }

    public String toString(){
        // This replaces the inherited toString, which prints the user object, with the class name
        // and identity-style hash.
        return getClass().getName()+"@"+Integer.toHexString(hashCode());
    }

   private void writeObject(ObjectOutputStream stream)throws IOException{
       stream.defaultWriteObject();
       JCDebug.println("Writing DataSourceTreeNode "+getClass().getName()+"@"+Integer.toHexString(hashCode()));
       if(parent != null)
            JCDebug.println("Writing parent value= "+parent.getClass().getName()+"@"+Integer.toHexString(parent.hashCode()));
   }
}
