/*
 * Tree model for a PropertyTreeView, built from inspector properties. resetRoot installs an empty
 * RootPropertyNode, and addProperty appends one child node per property. refreshTree asks the root
 * to dispose its children's contents, then notifies listeners. Each root is handed this model,
 * because RootPropertyNode synchronizes on its model and would throw NullPointerException with a
 * null one.
 */
package unnamed;

import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorMultipleStringProperty;

import javax.swing.tree.DefaultTreeModel;

public class PropertyTreeModel extends DefaultTreeModel {

  public PropertyTreeView treeView = null;

  public PropertyTreeModel(RootPropertyNode rootnode, PropertyTreeView propertytree, int i) {
    super(rootnode);
    // The check runs only after super has already stored the root.
    if (rootnode == null) {
      throw new IllegalArgumentException("Root node is null");
    }
    rootnode.setModel(this);
    treeView = propertytree;
  } // PropertyTreeModel

  public void addProperty(RwiInspectorMultipleStringProperty txtproperty) {
    RootPropertyNode rootnode = (RootPropertyNode)this.getRoot();
    // Only the exact name "$hyperLink" gives an ElementLinksNode. Every other name gives a UrlListNode.
    if (txtproperty.getName().equals("$hyperLink")) {
      rootnode.add(new ElementLinksNode(txtproperty));
    } else {
      rootnode.add(new UrlListNode(txtproperty));
    }
    nodeStructureChanged(rootnode);
  } // void addProperty

  public void resetRoot() {
    RootPropertyNode rootnode = new RootPropertyNode();
    setRoot(rootnode);
    rootnode.setModel(this);
  } // void resetRoot

  public void detach() {
    treeView = null;
  } // void detach

  /**
   * Delegates to treeView, so it must not be called after detach has set that field to null.
   */
  public void addNode(PropertyNode propertynode) {
    treeView.addNode(propertynode);
  } // void addNode

  public void refreshTree() {
    RootPropertyNode rootnode = (RootPropertyNode)this.getRoot();
    rootnode.disposeChildren();
    nodeStructureChanged(rootnode);
  } // void refreshTree

  public void setPropertyTree(PropertyTreeView propertytree) {
    treeView = propertytree;
  } // void setPropertyTree

}
