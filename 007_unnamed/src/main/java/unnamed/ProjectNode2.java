/*
 * Stands for the project root and creates one FileEntryNode per project entry the first time
 * getChildren or isLeaf is called, bracketing that load with GettingModelInfo events through the
 * model. After the first load the list is kept, so later changes to the collection are not picked
 * up.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public class ProjectNode2 {

  public ItemCollection project;
  public FileTreeTableModel treeModel;
  public Vector children;

  public ProjectNode2(ItemCollection file, FileTreeTableModel treeModel) {
    this.project = file;
    this.treeModel = treeModel;
  }

  private void loadChildren() {
    // A non-null children marks a finished load, so the events fire at most once.
    if (children !=null) return;
    treeModel.firePropertyChange(
      FileTreeTableModel.modelInfoEvent, new Boolean(false), new Boolean(true));
    children = new Vector();
    if (project ==null) {
      // A null project leaves an empty list but still sends the closing event to match the start.
      treeModel.firePropertyChange(
        FileTreeTableModel.modelInfoEvent, new Boolean(true), new Boolean(false));
      return;
    }

    Enumeration en = project.getEntries();
    children = new Vector();
    while(en.hasMoreElements()) {
      children.addElement(new FileEntryNode((ItemEntry) en.nextElement(), treeModel));
    }

    treeModel.firePropertyChange(
      FileTreeTableModel.modelInfoEvent, new Boolean(true), new Boolean(false));
  }

  public Object[] getChildren() {
    loadChildren();
    return children.toArray();
  }

  public ItemCollection getProject() {
    return project;
  }

  public boolean isLeaf() {
    loadChildren();
    // A leaf exactly when loading found no entries.
    return children.elements().hasMoreElements() ? false : true;

  }

  public String toString() {
    return "<Project>";
  }

}
