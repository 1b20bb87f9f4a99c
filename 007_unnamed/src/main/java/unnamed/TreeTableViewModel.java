package unnamed;

import com.cyrenia.openapi.util.propertyMap.PropertyMap;
import com.cyrenia.openapi.util.propertyMap.PropertyMapEvent;
import com.cyrenia.openapi.util.propertyMap.PropertyMapListener;
import com.cyrenia.together.tools.ClassMap;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * The <code>TableModel</code> for use with
 * <code>TreeTableView</code>
 * 
 * Uses the <code>JTree</code> specified to supply the first column, and refreshes
 * whenever the tree or the specified <code>PropertyMap</code> changes.
 */

public class TreeTableViewModel extends AbstractTableModel {
  public PropertyMap properties;

  public JTree tree;
  public TreeModelListener modelListener;
  public PropertyMapListener propertyListener;
  public TreeExpansionListener expansionListener;
  /**
   * The class for column 0; TreeTableView puts its tree renderer and editor on this same class.
   */
  public static final String ADAPTER_CLASS_NAME = "com.cyrenia.component.inspector.util.nodeUI.treeTable.TreeTableModelAdapter";
  
  public TreeTableViewModel(JTree tree, PropertyMap properties) {
    this.tree = tree;
    this.properties = properties;

    // Expanding or collapsing changes which tree rows are visible, so the whole table is
    // refreshed.
    this.expansionListener = new TreeExpansionListener() {
      public void treeExpanded(TreeExpansionEvent event) {
        TreeTableViewModel.this.fireTableDataChanged();
      }

      public void treeCollapsed(TreeExpansionEvent event) {
        TreeTableViewModel.this.fireTableDataChanged();
      }
    };
    tree.addTreeExpansionListener(this.expansionListener);

    this.modelListener = new TreeModelListener() {
      public void treeNodesChanged(TreeModelEvent e) {
        TreeTableViewModel.this.fireTableDataChanged();
      }

      public void treeNodesInserted(TreeModelEvent e) {
        TreeTableViewModel.this.fireTableDataChanged();
      }

      public void treeNodesRemoved(TreeModelEvent e) {
        TreeTableViewModel.this.fireTableDataChanged();
      }

      public void treeStructureChanged(TreeModelEvent e) {
        TreeTableViewModel.this.fireTableDataChanged();
      }
    };
    // This listener goes on the tree's current model, so dispose must run before the tree's model
    // is replaced.
    tree.getModel().addTreeModelListener(this.modelListener);

    this.propertyListener = new PropertyMapListener() {
      public void propertiesChanged(PropertyMapEvent evt) {
        TreeTableViewModel.this.fireTableDataChanged();
      }
    };

    if (properties != null) {
      // The null key passed here is paired with the same null key in dispose.
      properties.addPropertyMapListener(null, this.propertyListener);
    }
  }

  /**
   * Can run only once: after this, tree is null and calling it again would fail.
   */
  public void dispose()
  {
    tree.removeTreeExpansionListener(expansionListener);
    expansionListener = null;

    tree.getModel().removeTreeModelListener(modelListener);
    modelListener = null;

    if (properties != null) {
      properties.removePropertyMapListener(null, propertyListener);
      propertyListener = null;
    }

    tree = null;
    properties = null;

  }

  // Identifies column object class.
  public Class getColumnClass(int column)
  {
    switch (column) {
      case 0: //Tree
        return ClassMap.forName(ADAPTER_CLASS_NAME);
      case 1: //Values
        return ClassMap.forName("com.cyrenia.component.inspector.InspectorNodeUI");
      default:
        return super.getColumnClass(column);
    }
  }

  // Returns the number of columns
  public int getColumnCount()
  {
    return 2;
  }

  // Returns column names
  public String getColumnName(int column)
  {
    switch (column) {
      case 0:
        return "Name";
      case 1:
        return "Value";
      default:
        return super.getColumnName(column);
    }
  }

  // Returns numbers of table's rows
  public int getRowCount()
  {
    // After dispose this returns 0 rows, so a repaint of the table does not fail.
    return (tree == null ? 0 : tree.getRowCount());
  }

  /**
   * Gets for given cell indices appopriate value
   * 
   * @param rowIndex - row index
   * @param colIndex - column index
   */
  public Object getValueAt(int rowIndex, int colIndex)
  {
    TreeNode node = getNodeAt(rowIndex);
    // Every column in the row gets the node's one value; the column index only appears in the log
    // message.
    if ((node != null) && (node instanceof InspectorTreeNode)) {
      return ((InspectorTreeNode)node).getValue();
    }
    else {
      System.out.println("Value at [" + rowIndex + ", " + colIndex + "] is not an InspectorNode");
      return null;
    }
  }

  // Determines is the cell editable or not
  public boolean isCellEditable(int row, int col)
  {
    return true;
  }

  /** Returns node on the specified row index. */
  public TreeNode getNodeAt(int row)
  {
    // Needs a row from 0 to getRowCount()-1; any other row gives no path.
    TreePath treePath = tree.getPathForRow(row);
    return (TreeNode)treePath.getLastPathComponent();
  }

}
