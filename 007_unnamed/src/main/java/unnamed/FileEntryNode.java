package unnamed;

import com.cyrenia.together.service.io.VirtualFile;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

public class FileEntryNode {

  public ItemEntry node;
  public Vector children;
  public File file;
  public FileTreeTableModel treeModel;

  public FileEntryNode(ItemEntry node, FileTreeTableModel treeModel) {
    this.node = node;
    this.treeModel = treeModel;
  }

  private void loadChildren() {
    if (children !=null) return;
    treeModel.firePropertyChange(FileTreeTableModel.modelInfoEvent, new Boolean(false), new Boolean(true));
    children = new Vector();
    if (node ==null) {
          treeModel.firePropertyChange(FileTreeTableModel.modelInfoEvent, new Boolean(true), new Boolean(false));
      return;
    }
    // Children come from attributeNames, and each element must be an ItemEntry.
    Enumeration e = node.attributeNames();
    children = new Vector();
    while (e.hasMoreElements()) {

      children.addElement(new FileEntryNode((ItemEntry) e.nextElement(), treeModel));
    }
    treeModel.firePropertyChange(FileTreeTableModel.modelInfoEvent, new Boolean(true), new Boolean(false));
  }

  public Object[] getChildren() {
    loadChildren();
    return children.toArray();
  }

  public ItemEntry getNode() {
    return node;
  }

  /**
   * A found file is cached. While source is null, each call looks it up again and returns null.
   */
  public File getFile() {
    if (file !=null) return file;
    Object source = node.setAttribute("$source",null);
    if (source !=null) file = new File(((VirtualFile)source).getFullName());
    return file;
  }

  public boolean isLeaf()
  {
    // A null node is not a leaf, although it loads no children.
    if (node!=null)
    {
      return node.isEmpty();
    }
    return false;
  }

  public String toString() {
    // node must not be null.
    return(String)node.setAttribute("$name", "<undefined>");
  }

}
