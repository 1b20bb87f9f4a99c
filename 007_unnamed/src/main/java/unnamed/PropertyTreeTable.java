package unnamed;

import com.cyrenia.openapi.util.propertyMap.PropertyMap;
import com.cyrenia.util.SingleProperty;

import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/** Custom implementation of the Together property table used in config area.
*/

public class PropertyTreeTable extends TreeTableView {

  /** Create a property table with the indicated context, flags, property map and property.
  * Integer values are edited with an IntegerCellEditor.
  */
  public PropertyTreeTable(UINode context, int flags, PropertyMap map, SingleProperty property) {
    super(context, flags, map, property);
    // Caches the Integer class in a static field, resolving it only the first time a table is
    // built.
    super.setDefaultEditor((PropertyTreeTable.class$java$lang$Integer != null ?
            PropertyTreeTable.class$java$lang$Integer : (PropertyTreeTable.class$java$lang$Integer =
            PropertyTreeTable.class$("java.lang.Integer"))), new IntegerCellEditor());
    ConfigUIDiagnostic.traceConfigUI("Location");
  }

  /** Empty component shown instead of the value editor.
  */
  public Component emptyComponent = new JPanel();

  /** Construct a TableModel using the tree, property map and edited property.
  *
  * @return TableModel
  */
  public TableModel createTableModel(JTree jTree, PropertyMap propertyMap, Object object) {
    // Also keeps the property in the field for later use by the table.
    this.property = (SingleProperty) object;
    return new ConfigTableModel(jTree, propertyMap, this.property);
  }

  /** Prepare the editor component for the indicated table using selection state and formatting.
  *
  * @return Component
  * @param editor TableCellEditor
  * @param row int
  * @param column int
  */
  public Component prepareEditor(TableCellEditor editor, int row, int column) {
    // The first two columns are always edited normally; later columns are editable only for real
    // nodes.
    if (column < 2) {
      return super.prepareEditor(editor, row, column);
    }
    Object object = this.getModel().getValueAt(row, 1);
    Component comp = this.emptyComponent;
    // Rows without a real node value, or with an empty query result, show an empty panel instead
    // of an editor.
    if (object instanceof UINode && !(((UINode) object).getNodeId() instanceof EmptyFieldQueryResult)) {
      comp = super.prepareEditor(editor, row, column);
    }
    return comp;
  }

  /** Prepare the cell renderer for the indicated table using selection state and formatting.
  *
  * @return Component compnent returned by the renderer.
  */
  public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
    if (column < 2) {
      return super.prepareRenderer(renderer, row, column);
    }
    Object object = this.getModel().getValueAt(row, 1);
    Component comp = this.emptyComponent;
    if (object instanceof UINode && !(((UINode) object).getNodeId() instanceof EmptyFieldQueryResult)) {
      comp = super.prepareRenderer(renderer, row, column);
    }
    return comp;
  }
  public SingleProperty property;

  public static Class class$(String string) {
    try {
      return Class.forName(string);
    } catch (ClassNotFoundException classNotFoundException) {
      // A missing class is rethrown as an Error, because the caller cannot recover from it.
      throw new NoClassDefFoundError(classNotFoundException.getMessage());
    }
  }
  public static Class class$java$lang$Integer;
}
