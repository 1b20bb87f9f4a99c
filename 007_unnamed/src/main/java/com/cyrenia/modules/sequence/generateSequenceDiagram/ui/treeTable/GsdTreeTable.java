/*
 * Shows a GsdTreeTableModel as a tree table with a hidden root, single selection, one name column
 * and two check-box columns. Every cell value is a GsdTreeCellData wrapper, so the inner renderer,
 * editor and icon renderer unwrap it before delegating to stock behavior, and they pick colours
 * and icons from its class flag. Static getBackground supplies the shared row tints, which
 * GsdStringRenderer also uses. replaceCentralStringRenderer and restoreCentralStringRenderer swap
 * the global string editor and renderer and later put them back.
 */
package com.cyrenia.modules.sequence.generateSequenceDiagram.ui.treeTable;

import com.klg.jclass.cell.EditorRendererRegistry;
import com.klg.jclass.cell.JCCellEditor;
import com.klg.jclass.cell.JCCellRenderer;
import com.klg.jclass.cell.editors.JCStringCellEditor;
import com.klg.jclass.swing.JCTreeTable;
import com.klg.jclass.util.swing.JCSortableTable;
import com.klg.jclass.util.treetable.JCTreeIconRenderer;
import com.cyrenia.openapi.ide.resource.IdeResourceManager;
import com.cyrenia.openapi.ide.resource.IdeResourceManagerAccess;
import com.cyrenia.openapi.util.ui.DialogHelper;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.util.EventObject;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreeModel;

public class GsdTreeTable extends JCTreeTable {

  private TableCellRenderer myTreeColumnRenderer;

  /**
   * Static so that the static getBackground can serve renderers that hold no table reference.
   */
  private static Color myPackageBackground = new Color(255, 255, 200);

  private static Color myClassBackground = new Color(200, 255, 200);

  private Icon myClassIcon;

  private Icon myFolderClosedIcon;

  private Icon myFolderOpenIcon;

  /**
   * Saved by replaceCentralStringRenderer and read back by restoreCentralStringRenderer. These are
   * shared by all tables, so a second replace before a restore overwrites the saved defaults with
   * the Gsd ones.
   */
  private static JCCellEditor ourDefStringEditor;

  private static JCCellRenderer ourDefStringRenderer;

  /**
   * Constructor for GsdTreeTable.
   * @param treeTableModel
   */
  public GsdTreeTable(GsdTreeTableModel treeTableModel) {
    super(treeTableModel);

    setRootVisible(false);
    setShowsRootHandles(true);
    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    switchPolicy = 1;
    Dimension spacing = new Dimension(1, 1);
    setIntercellSpacing(spacing);
    setTreeIconRenderer(new MyTreeIconRenderer());

    TableColumnModel columnModel = getColumnModel();

    // The wrappers are built once from the table's stock Boolean renderer and editor, and both
    // flag columns share them.
    TableCellRenderer booleanRenderer = new MyBooleanCellRenderer(getDefaultRenderer(Boolean.class));
    TableCellEditor booleanEditor = new MyBooleanCellEditor(getDefaultEditor(Boolean.class));
    // Columns 1 and 2 are the two flag columns; column 0 keeps its own renderer.
    for (int i = 1; i <= 2; i++) {
      TableColumn tableColumn = columnModel.getColumn(i);

      TableCellRenderer headerRenderer = tableColumn.getHeaderRenderer();
      // A column without a renderer of its own is drawn by the table header's default renderer.
      if (headerRenderer == null) headerRenderer = getTableHeader().getDefaultRenderer();
      // The header component is rendered only to measure it, so each flag column is fixed to
      // exactly the width of its title and cannot be widened past it.
      Component headerComp = headerRenderer.getTableCellRendererComponent(this, tableColumn.getHeaderValue(), false, false, 0, 0);
      int prefHeader = headerComp.getPreferredSize().width;
      tableColumn.setPreferredWidth(prefHeader);
      tableColumn.setMaxWidth(prefHeader);

      tableColumn.setCellRenderer(booleanRenderer);
      tableColumn.setCellEditor(booleanEditor);
    }

    // getTreeIcon falls back to the look-and-feel icon for any of these that is null.
    IdeResourceManager resManager = IdeResourceManagerAccess.getResourceManager();
    myClassIcon = resManager.getIcon("Treeviews/tv-class.gif");
    myFolderClosedIcon = resManager.getIcon("Treeviews/tv-scr-folder.gif");
    myFolderOpenIcon = resManager.getIcon("Treeviews/tv-scr-folder-open.gif");

    ((JCSortableTable) this).setKeyColumns(1, new int[]{1, 0});
    ((JCSortableTable) this).setKeyColumns(2, new int[]{2, 0});
    ((JCSortableTable) this).sort(0);

    addKeyListener(DialogHelper.createKeyListener(this, KeyEvent.VK_ESCAPE));
    addKeyListener(DialogHelper.createKeyListener(this, KeyEvent.VK_ENTER));

  }

  /**
   * Picks the package or class tint, then darkens it for selection. Color.darker scales each
   * component by 0.7, so a selected class row turns (200, 255, 200) into (140, 178, 140).
   */
  public static Color getBackground(boolean isClass, boolean selected) {
    Color color = myPackageBackground;
    if (isClass) {
      color = myClassBackground;
    }

    if (selected) {
      color = color.darker();
    }

    return color;
  }

  /**
   * Class rows use the class icon, and package rows use the open or closed folder by expansion
   * state. Any null icon falls back to plaf_icon.
   */
  protected Icon getTreeIcon(GsdTreeCellData cellData, boolean is_expanded, Icon plaf_icon) {
    if (cellData.isClass()) {
      if (myClassIcon != null) {
        return myClassIcon;
      }
    } else {
      if (is_expanded) {
        if (myFolderOpenIcon != null) {
          return myFolderOpenIcon;
        }
      } else {
        if (myFolderClosedIcon != null) {
          return myFolderClosedIcon;
        }
      }
    }

    return plaf_icon;
  }

  /**
   * Registers JCStringCellEditor and GsdStringRenderer for strings in the
   * central registry, saving the previous editor and renderer.
   * Must be followed by a call to <code>restoreCentralStringRenderer()</code>.
   *
   * @see #restoreCentralStringRenderer()
   */
  public static void replaceCentralStringRenderer() {

    // The central registry is global, so the swap reaches every cell that takes its string
    // renderer from it until restore is called. GsdStringRenderer casts each value it draws to
    // GsdTreeCellData.
    EditorRendererRegistry registry = EditorRendererRegistry.getCentralRegistry();

    ourDefStringEditor = registry.getCellEditorInstance(String.class, null); // save this, in order to restore it later...
    ourDefStringRenderer = registry.getCellRendererInstance(String.class, null);
    registry.addClass(String.class, // let's override it with our own string renderer...
                      null,
                      JCStringCellEditor.class,
                      GsdStringRenderer.class
                    );
  }

  /**
   * Restores the renderers in central cell editor/renderer registry,
   * that were replaced by a call to <code>replaceCentralStringRenderer()</code>.
   * Must imperatively follow a call to <code>replaceCentralStringRenderer()</code>.
   * @see #replaceCentralStringRenderer
   */
  public static void restoreCentralStringRenderer() {
    // Only the classes of the saved editor and renderer are registered again, not the saved
    // objects themselves.
    EditorRendererRegistry.getCentralRegistry() // ... and now restore the seized editor/renderer:
    .addClass(String.class,
              null,
              ourDefStringEditor.getClass(),
              ourDefStringRenderer.getClass()
             );
  }


  // private inner classes:
  /////////////////////////
  private class MyBooleanCellRenderer implements TableCellRenderer {

    private TableCellRenderer myDefRenderer;

    MyBooleanCellRenderer(TableCellRenderer defRenderer) {
      myDefRenderer = defRenderer;
    }

    /**
     * Shows the wrapped Boolean with the stock renderer, then overrides its background with the
     * row tint so flag cells match the name column.
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      GsdTreeCellData treeCellData = (GsdTreeCellData) value;
      value = treeCellData.getValue();
      Component comp = myDefRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
      Color backgroud = GsdTreeTable.getBackground(treeCellData.isClass(), isSelected);
      comp.setBackground(backgroud);
      if (comp instanceof JComponent) {
        JComponent component = (JComponent) comp;
      }
      return comp;
    }

  }

  /**
   * ***inner class MyBooleanCellEditor***
   */
  private class MyBooleanCellEditor implements TableCellEditor {

    private TableCellEditor myDefEditor;

    public MyBooleanCellEditor(TableCellEditor defEditor) {
      myDefEditor = defEditor;
    }

    public void addCellEditorListener(CellEditorListener l) {
      myDefEditor.addCellEditorListener(l);
    }

    public void cancelCellEditing() {
      myDefEditor.cancelCellEditing();
    }

    /**
     * Returns the stock editor's raw Boolean, not a wrapper. The table hands it to
     * GsdTreeTableModel.setValueAt, which stores it back into the cell's GsdTreeCellData.
     */
    public Object getCellEditorValue() {
      return myDefEditor.getCellEditorValue();
    }

    /**
     * Only this method unwraps; every other method forwards to the stock editor unchanged.
     */
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
      GsdTreeCellData treeCellData = (GsdTreeCellData) value;
      value = treeCellData.getValue();
      return myDefEditor.getTableCellEditorComponent(table, value, isSelected, row, column);
    }

    public boolean isCellEditable(EventObject anEvent) {
      return myDefEditor.isCellEditable(anEvent);
    }

    public void removeCellEditorListener(CellEditorListener l) {
      myDefEditor.removeCellEditorListener(l);
    }

    public boolean shouldSelectCell(EventObject anEvent) {
      return myDefEditor.shouldSelectCell(anEvent);
    }

    public boolean stopCellEditing() {
      return myDefEditor.stopCellEditing();
    }

  }


  private class MyTreeIconRenderer implements JCTreeIconRenderer {

    MyTreeIconRenderer() {
    }

    /**
     * value is the tree column's cell data, whose class flag decides the icon.
     */
    public Icon getNodeIcon(TreeModel treemodel, Object node, Object value, Class object_class, boolean is_leaf, boolean is_expanded, Icon plaf_icon) {
      GsdTreeCellData cellData = (GsdTreeCellData) value;
      return GsdTreeTable.this.getTreeIcon(cellData, is_expanded, plaf_icon);
    }

  }

}
