package unnamed;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.TreeCellEditor;

/**
 * Tree cell editor that hands editing of inspector nodes to a delegate, passing the node's
 * UINode instead of the node itself.
 */
public class DelegatingTreeCellEditor
    extends DefaultTreeCellEditor
    implements TreeCellEditor, PropertyChangeListener {
  public TreeNodeModel treeModel;
  public TreeCellEditor delegate;

  public DelegatingTreeCellEditor(TreeNodeModel treeNodeModel,
                                  JTree jtree,
                                  DelegatingTreeCellRenderer delegatingtreecellrenderer) {
    super(jtree, delegatingtreecellrenderer);
    treeModel = treeNodeModel;
  }

  /**
   * Drops references so the model and the delegate can be garbage collected. After this, editing
   * falls back to the default editor.
   */
  public void dispose() {
    treeModel = null;
    delegate = null;
  }

  public TreeCellEditor getDelegate() {
    return delegate;
  }

  public Component getTreeCellEditorComponent(JTree jtree,
                                              Object obj,
                                              boolean flag,
                                              boolean flag1,
                                              boolean flag2,
                                              int i) {
    // Only inspector nodes are handed to the delegate; any other node uses the default editor.
    if ((delegate != null) && (obj instanceof InspectorTreeNode)) {
      UINode diagramItem = ((InspectorTreeNode)obj).getItem();
      if (diagramItem != null) {
        return (delegate.getTreeCellEditorComponent
                (jtree, diagramItem, flag, flag1, flag2, i));
      }
    }
    // Used when there is no delegate, the node is not an inspector node, or the node has no item.
    return (super.getTreeCellEditorComponent(jtree, obj, flag, flag1, flag2, i));
  }

  public void propertyChange(PropertyChangeEvent propertychangeevent) {
  }

  public void setDelegate(TreeCellEditor treecelleditor) {
    delegate = treecelleditor;
  }
}
