package unnamed;

import com.cyrenia.openapi.util.propertyMap.PropertyMap;

import java.awt.Container;

import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * The inspector view of a node shown as a tree table: the node's subtree as rows, the properties
 * of the property map as columns. Subclasses may make another table (createView).
 */
public class AbstractTableView extends BasicInspectorNodeUI {

  /** The node attribute with the initial expansion level of the rows. */
  public static final String EXPAND_LEVEL_KEY = "view.expandLevel";

  /** The table the view made; null before its container is made and after dispose. */
  public TreeTableView table;
  public JScrollPane scrollPane;

  public AbstractTableView(UINode model, NodeUIFactory uiFactory) {
    super(model, uiFactory);
  }

  /** The table the view shows, or null while it is not made. */
  public JTable getTable() {
    return table;
  }

  /**
   * The table of the view: the node's subtree expanded to the given level, showing the
   * properties of the map.
   */
  public TreeTableView createView(int originalVisibleRows, PropertyMap bundle) {
    return new TreeTableView(getModel(), originalVisibleRows, bundle, null);
  }

  /**
   * Makes the table once, in a scroll pane; the property map is the node's
   * NODE_UI_PARAMETERS attribute when it is one.
   */
  public Container createContainer() {
    if (scrollPane == null) {
      Object level = getModel().getAttribute(EXPAND_LEVEL_KEY);
      int rows = level instanceof Integer ? ((Integer) level).intValue() : 1;
      Object parameters = getModel().getAttribute(UINode.NODE_UI_PARAMETERS);
      table = createView(rows, parameters instanceof PropertyMap ? (PropertyMap) parameters : null);
      scrollPane = new JScrollPane(table);
    }
    return scrollPane;
  }

  /** The table lets go of its models before the view is disposed. */
  public void dispose() {
    if (table != null) {
      table.dispose();
      table = null;
    }
    scrollPane = null;
    super.dispose();
  }
}
