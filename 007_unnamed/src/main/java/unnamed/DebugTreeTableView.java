/*
 * Renders a debugger tree as the first column of a DebugTreeTable and supplies the three-column
 * model behind that table. After attachTable, setRoot wraps each root in the subclass's
 * NodeTableModel, and setModel hands it to the table through a TableModelAdapter while keeping the
 * current column widths; before attachTable, a plain DefaultTreeModel is used. As a cell renderer,
 * the view stores the requested row, lays itself out at the table's full height and paints shifted
 * up by that row, so each cell shows one row of the whole tree. Edits in the Value column go back
 * to the program through the owner's debuggerManager.
 */
package unnamed;

import com.cyrenia.together.impl.debugger.core.trees.TreeTableModel;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

public abstract class DebugTreeTableView extends BaseTree implements TableCellRenderer
{
  /**
   * The table this view renders for; null until attachTable, and every table call in this class is
   * guarded against that.
   */
  public DebugTreeTable table;

  /**
   * Row last requested by the table; paint uses it to pick the slice of the tree that lands in the
   * cell.
   */
  public int row;
  /**
   * Loaded on first use and cached in shared static fields; column 0 reports treeTableClass, all
   * other columns report stringClass.
   */
  public static Class treeTableClass;
  public static Class stringClass;

  /**
   * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError with the same
   * message, so callers can use it inside expressions.
   */
  public static Class loadClass(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * The table's listeners are detached before the base tree is disposed.
   */
  public void dispose()
  {
    if (table != null)
    {
      table.detachListeners();
    }

    super.dispose();
  }

  /**
   * Returns data model. Subclasses must override this method to return a proper data model.
   *
   * @param root tree root.
   * @return data model.
   */
  public abstract NodeTableModel createModel(LazyTreeNode root);

  /**
   * An inner class, so each model keeps its view as owner and reaches that view's debuggerManager
   * when values are written.
   */
  public abstract class NodeTableModel extends DefaultTreeModel implements TreeTableModel
  {
    public final DebugTreeTableView owner;

    public NodeTableModel(TreeNode root)
    {
      super(root);
      this.owner = DebugTreeTableView.this;
    }

    /**
     * A null parent yields null here and zero children in getChildCount; any other parent must be
     * a TreeNode.
     */
    public Object getChild(Object parent, int index)
    {
      if (parent == null)
      {
        return null;
      }

      return ((TreeNode) parent).getChildAt(index);
    }

    public int getChildCount(Object parent)
    {
      if (parent == null)
      {
        return 0;
      }

      return ((TreeNode) parent).getChildCount();
    }

    public Class getColumnClass(int column)
    {
      if (column == 0)
      {
        return (treeTableClass != null) ? treeTableClass : (treeTableClass = loadClass("com.cyrenia.together.impl.debugger.core.trees.TreeTableModel"));
      }
      else
      {
        return (stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"));
      }
    }

    /**
     * @return 3: 1st column is the element name, 2nd column is the node type and 3rd column is the node's value.
     */
    public int getColumnCount()
    {
      return 3;
    }

    public String getColumnName(int column)
    {
      if (column == 0)
      {
        return "Element";
      }
      else if (column == 1)
      {
        return "Type";
      }

      return "Value";
    }

    /**
     * Default widths used by setModel: 400 for Element, 300 for Value and 0 for Type, so Type is
     * never widened by them.
     */
    public int getColumnWidth(int column)
    {
      if (column == 0)
      {
        return 400;
      }
      else if (column == 2)
      {
        return 300;
      }

      return 0;
    }

    /**
     * Nodes that are not a DebugTreeNode show their toString in every column; any column above 1
     * falls through to the value string.
     */
    public Object getValueAt(Object node, int column)
    {
      if (!(node instanceof DebugTreeNode))
      {
        return node.toString();
      }

      DebugTreeNode element = (DebugTreeNode) node;

      if (column == 0)
      {
        return element.getDisplayName(false);
      }
      else if (column == 1)
      {
        return element.getTypeName();
      }
      else
      {
        return element.getValueString();
      }
    }

    public boolean isCellEditable(Object node, int column)
    {
      // Only column 0 has treeTableClass as its class, so the Element column is always reported
      // editable, while Type never is.
      if (getColumnClass(column) == (treeTableClass != null ? treeTableClass : (treeTableClass = DebugTreeTableView.loadClass("com.cyrenia.together.impl.debugger.core.trees.TreeTableModel"))))
      {
        return true;
      }

      // In the Value column only editable nodes and string-valued ObjectValueNode nodes accept edits;
      // setValueAt applies the same rule.
      if (column == 2) // Value
      {
        if (node == null)
        {
          return false;
        }
        else if (node instanceof EditableTreeNode)
        {
          return true;
        }
        else if (node instanceof ObjectValueNode)
        {
          ObjectValueNode valueNode = (ObjectValueNode) node;
          if (valueNode.isStringValue())
          {
            return true;
          }
        }
      }

      return false;
    }

    public boolean isLeaf(Object node)
    {
      return ((TreeNode) node).isLeaf();
    }

    /**
     * Writes only column 2, and other columns are silently ignored; value is cast to String, so a
     * value of any other type throws ClassCastException.
     */
    public void setValueAt(Object value, Object node, int column)
    {
      if (column == 2) // Value
      {
        if (node == null)
        {
          return;
        }
        else if (node instanceof EditableTreeNode)
        {
          ((EditableTreeNode) node).setValueFromString(owner.debuggerManager, (String) value);
        }
        else if (node instanceof ObjectValueNode)
        {
          ObjectValueNode valueNode = (ObjectValueNode) node;

          if (valueNode.isStringValue())
          {
            valueNode.changeValue(owner.debuggerManager, (String) value);
          }
        }
      }
    }
  } // class NodeTableModel

  /**
   * Ignores value and column: it only sets the background from the selection state and records the
   * row, then returns itself as the cell.
   */
  public Component getTableCellRendererComponent(JTable table, Object value,
                                                 boolean isSelected, boolean hasFocus, int row, int column)
  {
    if (isSelected)
    {
      setBackground(table.getSelectionBackground());
    }
    else
    {
      setBackground(table.getBackground());
    }

    this.row = row;

    return this;
  }

  /** Attaches the view to the manager of the debug session whose program it shows. */
  public void attach(DebuggerManager manager)
  {
    setDebuggerManager(manager);
  }

  /** Gives the view its first root, still empty; refresh fills it from the debugged program. */
  public void initialize()
  {
    setRoot(new LazyTreeNode());
  }

  /**
   * The debugged program moved on: the nodes read so far are dropped, to be read again. Returns
   * whether the view is shown, so that the caller refreshes it now.
   */
  public boolean update()
  {
    if (rootNode != null)
    {
      rootNode.refresh();
    }

    // Reports the table's visibility when a table is attached, otherwise the tree's own.
    return (table != null) ? table.isShowing() : isShowing();
  }

  /** Reads the whole tree again from the debugged program (after it was resumed). */
  public void reload()
  {
    refresh();
  }

  /** A node of the view was changed by the user (a watch renamed or given a new expression). */
  public void handleNode(DebugTreeNode node)
  {
    // The node is refreshed first, so the structure-changed event and the table refresh both see
    // its new children.
    node.refresh();

    // NodeTableModel is a DefaultTreeModel, so in table mode listeners are always notified here.
    if (treeModel instanceof DefaultTreeModel)
    {
      ((DefaultTreeModel) treeModel).nodeStructureChanged(node);
    }

    if (table != null)
    {
      table.refresh();
    }
  }

  public void reloadView()
  {
    super.reloadView();

    if (table != null)
    {
      table.refresh();
    }
  }

  public void paint(Graphics graphics)
  {
    // Example: row 3 with a row height of 16 gives dy -48, which moves that row to the cell's top.
    if (!super.standalone)
    {
      int dx = 0;
      int dy = -row * getRowHeight();
      graphics.translate(dx, dy);
    }

    super.paint(graphics);
  }

  public void setBounds(int x, int y, int w, int h)
  {
    // In table mode the tree always sits at y 0 with the table's height, so every row has room to
    // paint before paint shifts it.
    if (!super.standalone && table != null)
    {
      super.setBounds(x, 0, w, table.getHeight());
    }
    else
    {
      super.setBounds(x, y, w, h);
    }
  }

  public void setModel(TreeModel newModel)
  {
    super.setModel(newModel);

    // Only a NodeTableModel with an attached table is passed on; in standalone mode the tree keeps
    // the model for itself.
    if (table != null && newModel instanceof NodeTableModel)
    {
      // Save current column widths.
      int[] widths = null;
      // Widths are read before table.setModel so that the current layout can be put back
      // afterwards.
      TableColumnModel columns = table.getColumnModel();

      if (columns != null)
      {
        int n = columns.getColumnCount();
        widths = new int[n];

        for (int i = 0; i < n; i++)
          widths[i] = columns.getColumn(i).getWidth();
      }

      NodeTableModel tableModel = (NodeTableModel) this.treeModel;
      TableModelAdapter adapter = new TableModelAdapter(tableModel, this);
      table.setModel(adapter);

      // Raises preferred widths that are below the defaults; for example, a 250-pixel Element
      // column gets a preferred width of 400, while Type's default of 0 never raises anything.
      if (columns != null && columns.getColumnCount() == tableModel.getColumnCount())
      {
        for (int i = 0; i < tableModel.getColumnCount(); i++)
        {
          int currentWidth = columns.getColumn(i).getWidth();
          int defaultWidth = tableModel.getColumnWidth(i);

          if (currentWidth < defaultWidth)
          {
            columns.getColumn(i).setPreferredWidth(defaultWidth);
          }
        }
      }

      table.sizeColumnsToFit(true);

      // Restore column widths.
      if (widths != null)
      {
        // The column model is read again rather than reusing the earlier reference, and saved
        // widths are reapplied with setWidth only at indices present in both layouts.
        columns = table.getColumnModel();

        if (columns != null)
        {
          int n = columns.getColumnCount();

          for (int i = 0; i < n; i++)
          {
            if (i < widths.length)
            {
              columns.getColumn(i).setWidth(widths[i]);
            }
          }
        }
      }
    }
  }

  /**
   * In table mode the root must be a LazyTreeNode, or the cast in the else branch throws
   * ClassCastException.
   */
  public void setRoot(DebugTreeNode root)
  {
    rootNode = root;

    if (super.standalone)
    {
      setModel(new DefaultTreeModel(root));
    }
    else
    {
      setModel(createModel((LazyTreeNode) root));
    }
  }

  /**
   * Must run before setRoot or initialize, because only then does setRoot build a NodeTableModel
   * for setModel to install into the table. The base tree's own mouse listener is removed and
   * cleared.
   */
  public void attachTable(DebugTreeTable table)
  {
    this.table = table;
    super.standalone = false;
    removeMouseListener(super.mouseListener);
    super.mouseListener = null;
  }
}
