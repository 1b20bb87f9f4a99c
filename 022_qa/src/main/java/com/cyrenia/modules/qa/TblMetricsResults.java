/*
 * Shows the results of a Metrics run as a tree table over Metrics.prjRoot: column 0 holds the item
 * tree and each further column holds one chosen adapted metric. keepChosenHolders must run first,
 * because it fixes which holders become columns and in what order, and each item's results array
 * is read by the same index (column n reads results[n - 1]). The Model, the two renderers, the
 * comparator, the popup menu and the HTML export helpers all go through getByChosenNum for that
 * mapping. The sort column and direction are static, so the next table created in the session
 * starts with the same sort.
 */
package com.cyrenia.modules.qa;

import com.cyrenia.modules.qa.api.MetricsPlugin;
import com.cyrenia.modules.qa.api.MetricsResult;
import com.cyrenia.modules.qa.api.Plugin;
import com.cyrenia.modules.qa.table.TableColumnsArrangementSaver;
import com.cyrenia.modules.qa.table.TableUtils;
import com.cyrenia.modules.qa.table.TreeTableModel;
import com.cyrenia.modules.qa.utils.PlusMinusIcon;
import com.cyrenia.modules.qa.utils.TgUtils;
import com.cyrenia.modules.qa.utils.Utils;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciPackage;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The Metrics results table: the tree of measured items (project, packages, classes, operations)
 * in the first column and one column per chosen metric. Values outside a metric's limits are shown
 * in red; void results stay empty.
 */
class TblMetricsResults extends JTable implements TblResults, ActionListener
{
  /** Sort order kept for the next table of the session (a refresh keeps it). */
  private static int lastSortCol = 0;
  /**
   * Like lastSortCol, this is copied into sortAsc by each new table and overwritten by every
   * sortBy; cleanup resets both to name ascending.
   */
  private static boolean lastSortAsc = true;
  /**
   * One saver shared by all tables; each new table hands itself to it at the end of the
   * constructor.
   */
  private static TableColumnsArrangementSaver arrangementSaver = new TableColumnsArrangementSaver();
  /**
   * Loaded once on first construction and reused, since the header text never changes within a
   * session.
   */
  private static String colHdrItem;

  /**
   * The holders shown as metric columns, in column order: element n belongs to model column n + 1.
   */
  private Vector chosenHolders = new Vector();
  private Model model;
  /**
   * Model column of the last popup, or -1 when the click was outside any column; the bar-graph,
   * description and sort commands act on it.
   */
  private int popupMenuedCol;
  private int sortCol = lastSortCol;
  private boolean sortAsc = lastSortAsc;
  private Border borderSelected;
  private Border borderUnselected;
  private NodeRenderer nodeRenderer;
  private ValueRenderer valueRenderer;

  public TblMetricsResults()
  {
    super();
    if (colHdrItem == null)
      colHdrItem = QA.loadString("ColHdr_Item");
    setColumnSelectionAllowed(false);
    setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    borderSelected = BorderFactory.createLineBorder(Color.gray);
    borderUnselected = BorderFactory.createEmptyBorder();
    nodeRenderer = new NodeRenderer();
    valueRenderer = new ValueRenderer();

    // The root is expanded before the model is installed, so its children are visible rows from
    // the start.
    model = new Model();
    if (Metrics.prjRoot != null)
      model.expand(Metrics.prjRoot);
    setModel(model);

    addMouseListener(new TblMetricsResultsDoubleClickListener(this));
    // A left press on the plus/minus box toggles the node at once, without waiting for a click.
    addMouseListener(new MouseAdapter()
    {
      public void mousePressed(MouseEvent ev)
      {
        if ((ev.getModifiers() & InputEvent.BUTTON1_MASK) == InputEvent.BUTTON1_MASK)
          expandOrCollapse(ev);
      }
    });
    addKeyListener(new TblMetricsResultsKeyListener(this));
    // The keypad plus key expands and the keypad minus key collapses the selected node; a null
    // node or a leaf is ignored, and so is a key that would not change the state.
    addKeyListener(new KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        Object node = model.getNodeAt(getSelectedRow());
        if (node == null || model.isLeaf(node))
          return;
        if (e.getKeyCode() == KeyEvent.VK_ADD && !model.isExpanded(node))
          model.expand(node);
        else if (e.getKeyCode() == KeyEvent.VK_SUBTRACT && model.isExpanded(node))
          model.collapse(node);
      }
    });
    JTableHeader th = getTableHeader();
    th.addMouseListener(new TblMetricsResultsPopupListener(this));
    // MouseProcessor drops the click that ends a column drag or resize, so moving a column does
    // not re-sort. A click on the current sort column reverses the direction; a click on any other
    // column sorts it ascending. For example, if the table is sorted ascending by column 2, a
    // click on column 2 sorts descending and a click on column 3 sorts ascending.
    th.addMouseListener(new MouseProcessor(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent ev)
      {
        int col = convertColumnIndexToModel(getColumnModel().getColumnIndexAtX(ev.getX()));
        if (ev.getClickCount() == 1 && col != -1 &&
            (ev.getModifiers() & InputEvent.BUTTON1_MASK) == InputEvent.BUTTON1_MASK)
          sortBy(col, col == sortCol ? !sortAsc : true);
      }
    }));
    th.addMouseMotionListener(new TblMetricsResultsHeaderTooltipListener(th, this));
    arrangementSaver.setTable(this);
  }

  public void actionPerformed(ActionEvent ev)
  {
    // The commands are the action strings given to the popup menu items that doPopupMenu builds
    // with this table as listener; an empty or null command does nothing.
    String cmd = ev.getActionCommand();
    if (cmd == null || cmd.length() < 1)
      return;
    if (cmd.equals("select-on-diagram"))
    {
      // Opening in the diagram can take a while, so the wait cursor is shown around it and then
      // cleared.
      Utils.setWaitCursor(this, true);
      openInDiagram();
      Utils.setWaitCursor(this, false);
    }
    else if (cmd.equals("show-description"))
      showDescription();
    else if (cmd.equals("refresh"))
      Metrics.refresh();
    else if (cmd.equals("select-all"))
    {
      if (getRowCount() > 0)
        setRowSelectionInterval(0, getRowCount() - 1);
    }
    else if (cmd.equals("copy-to-clipboard"))
      QA.copyToClipboard(this);
    else if (cmd.equals("export-whole-table"))
      DlgExportTable.runDlg(this, "metrics", DlgExportTable.SCOPE_WHOLE_TABLE);
    else if (cmd.equals("export-selected-rows"))
      DlgExportTable.runDlg(this, "metrics", DlgExportTable.SCOPE_SELECTED_ROWS);
    else if (cmd.equals("expand-all"))
      expandAll(model.getRoot());
    else if (cmd.equals("collapse-all"))
      collapseAll(model.getRoot());
    else if (cmd.equals("bar-graph"))
      DlgBarGraph.createDialogue(this, getColumnName(convertColumnIndexToView(popupMenuedCol)));
    else if (cmd.equals("kiviat-graph"))
      DlgKiviatGraph.createDialogue(this);
    else if (cmd.equals("sort-asc"))
      sortBy(popupMenuedCol, true);
    else if (cmd.equals("sort-desc"))
      sortBy(popupMenuedCol, false);
  }

  /**
   * Widths: the item column gets room for qualified names, the metric columns are narrow.
   */
  private void adjustColumns()
  {
    TableColumnModel colModel = getColumnModel();
    int size = colModel.getColumnCount();
    for (int i = 0; i < size; i++)
    {
      TableColumn col = colModel.getColumn(i);
      // The minimum width of 14 keeps a column from shrinking to nothing when the user resizes it.
      col.setMinWidth(14);
      int w = col.getModelIndex() == 0 ? 260 : 56;
      col.setWidth(w);
      col.setPreferredWidth(w);
    }
  }

  static void cleanup()
  {
    lastSortCol = 0;
    lastSortAsc = true;
  }

  /**
   * Collapses bottom up, children before their parent. The root itself stays expanded so that the
   * top-level items remain visible as rows.
   */
  private void collapseAll(Object node)
  {
    if (node == null)
      return;
    for (int i = 0; i < model.getChildCount(node); i++)
      collapseAll(model.getChildAt(node, i));
    if (node != model.getRoot())
      model.getExpansionModel().collapse(node);
    model.fireTableDataChanged();
  }

  /**
   * Mode 1 is the column header, 2 the table body and 3 the pane around the table.
   */
  public void doPopupMenu(MouseEvent ev, int mode, Component invoker)
  {
    int x = ev.getX();
    int y = ev.getY();
    int row;
    // A right click on a row that is not selected selects only that row, so the row commands act
    // on the row that was clicked. With Ctrl or Shift held, the existing selection is kept.
    if (mode == MENUMODE_TABLE)
    {
      Point pt = new Point(x, y);
      row = rowAtPoint(pt);
      popupMenuedCol = convertColumnIndexToModel(columnAtPoint(pt));
      if (row >= 0 && !isRowSelected(row) &&
          (ev.getModifiers() & InputEvent.CTRL_MASK) == 0 &&
          (ev.getModifiers() & InputEvent.SHIFT_MASK) == 0)
        setRowSelectionInterval(row, row);
    }
    else
    {
      // In header and pane mode the column comes from the x position alone, and the row commands
      // act on the current selection.
      popupMenuedCol = convertColumnIndexToModel(getColumnModel().getColumnIndexAtX(x));
      row = getSelectedRow();
    }

    APopupMenu menu = new APopupMenu();
    // The row commands appear only when the click was on a row of the table body.
    if (mode == MENUMODE_TABLE && row >= 0)
    {
      QA.addMenuItem(menu, this, QA.loadString("MenuItem_SelectOnDiagram"), "select-on-diagram");
      QA.addMenuItem(menu, this, QA.loadString("MenuItem_KiviatGraph"), "kiviat-graph");
      menu.addSeparator();
    }
    // The bar graph and the description need a metric, so they are offered only for columns above
    // 0, not for the item column.
    if ((mode == MENUMODE_HDR || mode == MENUMODE_TABLE) && popupMenuedCol > 0)
    {
      QA.addMenuItem(menu, this, QA.loadString("MenuItem_BarGraph"), "bar-graph");
      QA.addMenuItem(menu, this, QA.loadString("MenuItem_ShowDescription"), "show-description");
      menu.addSeparator();
    }
    QA.addMenuItem(menu, this, QA.loadString("MenuItem_SelectAll"), "select-all");
    QA.addMenuItem(menu, this, QA.loadString("MenuItem_CopyToClipboard"), "copy-to-clipboard");
    menu.addSeparator();
    QA.addMenuItem(menu, this, QA.loadString("MenuItem_ExpandAll"), "expand-all");
    QA.addMenuItem(menu, this, QA.loadString("MenuItem_CollapseAll"), "collapse-all");
    menu.addSeparator();
    QA.addMenuItem(menu, this, QA.loadString("MenuItem_Refresh"), "refresh");
    menu.addSeparator();
    JMenu sub = (JMenu)menu.add(new JMenu(QA.loadString("MenuItem_Export")));
    QA.addMenuItem(sub, this, QA.loadString("MenuItem_WholeTable"), "export-whole-table");
    QA.addMenuItem(sub, this, QA.loadString("MenuItem_SelectedRows"), "export-selected-rows");
    // Sorting is offered for every column, including the item column; the check mark shows whether
    // that column is the current sort column in that direction.
    if ((mode == MENUMODE_HDR || mode == MENUMODE_TABLE) && popupMenuedCol >= 0)
    {
      menu.addSeparator();
      QA.addChkMenuItem(menu, this, QA.loadString("MenuItem_SortAsc"), "sort-asc",
                        sortCol == popupMenuedCol && sortAsc);
      QA.addChkMenuItem(menu, this, QA.loadString("MenuItem_SortDesc"), "sort-desc",
                        sortCol == popupMenuedCol && !sortAsc);
    }

    Component c;
    switch (mode)
    {
      case MENUMODE_HDR:   c = getTableHeader(); break;
      case MENUMODE_TABLE: c = this;             break;
      // In pane mode the menu is shown relative to the component the caller passes in, such as the
      // viewport of MsgPane.
      default:             c = invoker;
    }
    menu.show(c, x, y);
  }

  /**
   * Expands top down; a leaf has nothing to expand, but the loop still visits its children, of
   * which there are none.
   */
  void expandAll(Object node)
  {
    if (node == null)
      return;
    if (!model.isLeaf(node))
      model.getExpansionModel().expand(node);
    for (int i = 0; i < model.getChildCount(node); i++)
      expandAll(model.getChildAt(node, i));
    model.fireTableDataChanged();
  }

  /**
   * A click on the plus/minus box of an item toggles it.
   */
  private void expandOrCollapse(MouseEvent ev)
  {
    Point pt = ev.getPoint();
    int row = rowAtPoint(pt);
    int col = columnAtPoint(pt);
    if (row < 0 || col < 0 || convertColumnIndexToModel(col) != 0)
      return;
    Object node = model.getNodeAt(row);
    if (node == null || model.isLeaf(node))
      return;
    Rectangle rc = getCellRect(row, col, false);
    // xx is the click offset inside the cell after removing the item's indentation, which is the
    // same offset at which NodeRenderer paints the box. For example, with INDENT 12, an item at
    // level 2 and a click 30 pixels into the cell, xx is 30 - 24 = 6; that lies inside the 2 to 14
    // window, so the node toggles.
    int xx = pt.x - rc.x - model.getLevel(node) * NodeRenderer.INDENT;
    if (xx > 2 && xx < 14)
      model.toggle(node);
  }

  /**
   * The holder of the n-th chosen metric, i.e. of model column n + 1.
   */
  MetricsPluginHolder getByChosenNum(int n)
  {
    return (MetricsPluginHolder)chosenHolders.elementAt(n);
  }

  public TableCellRenderer getCellRenderer(int row, int col)
  {
    if (convertColumnIndexToModel(col) == 0)
      return nodeRenderer;
    return valueRenderer;
  }

  /**
   * In HTML the header of a metric links to its description and shows its title as tool tip.
   */
  public String getColHdrDecoration(int col, boolean opening, String descrRef)
  {
    if (col == 0)
      return opening ? "<b>" : "</b>";
    // Column 0 is the item column, so metric column col belongs to chosen holder col - 1.
    MetricsPluginHolder hldr = getByChosenNum(col - 1);
    if (opening)
      return "<b><a href='" + DlgExportTable.getPluginDescrRef((Plugin)hldr.getPlugin(), descrRef)
             + "' title='" + hldr.getTitle() + "'>";
    return "</a></b>";
  }

  public String[] getHtmlExportImageFiles()
  {
    return new String[0];
  }

  public JTable getJTable()
  {
    return this;
  }

  public String[] getPluginDescriptionFiles()
  {
    String[] files = new String[chosenHolders.size()];
    for (int i = 0; i < files.length; i++)
      files[i] = getByChosenNum(i).getDescriptionFileName();
    return files;
  }

  /**
   * Item names are indented by two spaces per tree level; a value out of the metric's limits is
   * red in HTML; void results are empty.
   */
  public String getStringValueAt(int row, int col, boolean html, String descrRef)
  {
    PrjTreeItem item = (PrjTreeItem)model.getNodeAt(row);
    if (col == 0)
    {
      StringBuffer sb = new StringBuffer();
      int level = model.getLevel(item);
      for (int i = 0; i < level; i++)
        sb.append(html ? "&nbsp;&nbsp;" : "  ");
      sb.append(item.name);
      return sb.toString();
    }
    // The Model gives null for a void result and an Integer otherwise, which is why the cast below
    // is safe for metric columns.
    Object val = model.getValueAt(item, col);
    if (val == null)
      return "";
    // Only HTML output marks out-of-limit values; plain text keeps the bare number.
    if (html && isOutOfLimits(col, ((Integer)val).intValue()))
      return "<font color='red'>" + val + "</font>";
    return val.toString();
  }

  public String getTDTag(int row, int col, String descrRef)
  {
    // Item names are not wrapped, and metric values are right aligned as on screen.
    if (col == 0)
      return "<td nowrap>";
    return "<td align='right'>";
  }

  TreeTableModel getTreeTableModel()
  {
    return model;
  }

  /**
   * A metric with both limits 0 has no limits.
   */
  private boolean isOutOfLimits(int col, int value)
  {
    MetricsPlugin plugin = getByChosenNum(col - 1).getPlugin();
    int lower = plugin.getLowerLimit();
    int upper = plugin.getUpperLimit();
    // Both limits are inclusive. For example, with lower 0 and upper 10, a value of 10 is within
    // the limits and a value of 12 is out.
    if (lower == 0 && upper == 0)
      return false;
    return value < lower || value > upper;
  }

  /**
   * Takes the chosen adapted holders, in the order of the result slots, as the metric columns.
   */
  void keepChosenHolders()
  {
    chosenHolders.removeAllElements();
    int size = Metrics.holders.getAdaptedSize();
    for (int i = 0; i < size; i++)
    {
      MetricsPluginHolder hldr = Metrics.holders.getAdaptedHolder(i);
      if (hldr.isChosen())
        chosenHolders.addElement(hldr);
    }
    // The column count and the headers depend on chosenHolders, so the structure is rebuilt before
    // widths are set and the table is sorted again.
    model.fireTableStructureChanged();
    adjustColumns();
    // Valid columns are 0 to the number of chosen holders. For example, with 3 metrics chosen, a
    // stored sort column of 5 falls back to 0 (by name), while a stored 3 is kept.
    if (sortCol > chosenHolders.size())
      sortCol = 0;
    sortBy(sortCol, sortAsc);
  }

  final void openInDiagram()
  {
    int row = getSelectedRow();
    // Without a selected row there is nothing to open.
    if (row >= 0)
      openInDiagram(row);
  }

  /**
   * Selects the item of the row on its diagram (packages open their diagram, operations are
   * selected inside their class).
   */
  final void openInDiagram(int row)
  {
    PrjTreeItem item = (PrjTreeItem)model.getNodeAt(row);
    // Items without a SciObject cannot be shown on a diagram and are skipped silently.
    if (item == null || item.sciObj == null)
      return;
    boolean ok;
    String what;
    if (item.sciObj instanceof SciPackage)
    {
      ok = QA.openPkgInDiagram((SciPackage)item.sciObj);
      what = "package";
    }
    else if (item.sciObj instanceof SciClass)
    {
      ok = QA.openClsInDiagram((SciClass)item.sciObj);
      what = "class";
    }
    else if (item.sciObj instanceof SciMember)
    {
      ok = QA.openMbrInDiagram((SciMember)item.sciObj);
      what = "member";
    }
    else
      return;
    if (!ok)
      TgUtils.showMsgDlg("It is impossible to select this " + what + " on diagram.");
  }

  private void showDescription()
  {
    // Column 0 has no metric and no description.
    if (popupMenuedCol < 1)
      return;
    DlgDescription.runDlg(this, getByChosenNum(popupMenuedCol - 1).getDescriptionFileName());
  }

  /**
   * Sorts the items of every level by the model column; void values go last.
   */
  void sortBy(int col, boolean asc)
  {
    if (col < 0 || col >= model.getColumnCount())
      return;
    // The new sort is written to both the instance and the statics, so a refresh or the next table
    // repeats it.
    sortCol = lastSortCol = col;
    sortAsc = lastSortAsc = asc;
    if (Metrics.prjRoot != null)
      sortChildren(Metrics.prjRoot, new ItemComparator(col, asc));
    model.fireTableDataChanged();
    // Widening the column to fit its contents is done only when the IDE runs with a GUI.
    if (QA.ideMgr.isGUIEnabled())
      TableUtils.ensureWidthToFit(this, convertColumnIndexToView(col));
    getTableHeader().repaint();
  }

  private void sortChildren(PrjTreeItem item, Comparator cmp)
  {
    // A null array means the item has no children, which ends the recursion.
    if (item.childrenArray == null)
      return;
    Arrays.sort(item.childrenArray, cmp);
    for (int i = 0; i < item.childrenArray.length; i++)
      sortChildren(item.childrenArray[i], cmp);
  }

  /**
   * Orders items by name (column 0) or by a metric value, voids last in both directions.
   */
  private class ItemComparator implements Comparator
  {
    private int col;
    private boolean asc;

    ItemComparator(int col, boolean asc)
    {
      this.col = col;
      this.asc = asc;
    }

    public int compare(Object o1, Object o2)
    {
      PrjTreeItem i1 = (PrjTreeItem)o1;
      PrjTreeItem i2 = (PrjTreeItem)o2;
      int res;
      // String.valueOf turns a null name into "null", so the comparison never fails on a null
      // name.
      if (col == 0)
        res = String.valueOf(i1.name).compareToIgnoreCase(String.valueOf(i2.name));
      else
      {
        MetricsResult r1 = i1.results[col - 1];
        MetricsResult r2 = i2.results[col - 1];
        // This returns before the direction is applied. If only r1 is void the result is 1, so r1
        // sorts after r2; if both are void the result is 0.
        if (r1.isVoid() || r2.isVoid())
          return (r1.isVoid() ? 1 : 0) - (r2.isVoid() ? 1 : 0);
        res = r1.getValue() - r2.getValue();
      }
      return asc ? res : -res;
    }
  }

  /**
   * The tree of Metrics.prjRoot; column 0 holds the item name, column n the value of the n-th
   * chosen metric (null when void).
   */
  private class Model extends TreeTableModel
  {
    public Object getChildAt(Object node, int index)
    {
      return ((PrjTreeItem)node).getChild(index);
    }

    public int getChildCount(Object node)
    {
      return ((PrjTreeItem)node).numChildren();
    }

    public Class getColumnClass(int col)
    {
      return col == 0 ? String.class : Integer.class;
    }

    public int getColumnCount()
    {
      // One column per chosen holder, plus the item column.
      return chosenHolders.size() + 1;
    }

    public String getColumnName(int col)
    {
      if (col == 0)
        return colHdrItem;
      return getByChosenNum(col - 1).getAbbreviation();
    }

    public Object getParent(Object node)
    {
      return ((PrjTreeItem)node).parent;
    }

    public Object getRoot()
    {
      return Metrics.prjRoot;
    }

    public Object getValueAt(Object node, int col)
    {
      PrjTreeItem item = (PrjTreeItem)node;
      if (col == 0)
        return item.name;
      // results is indexed in the same order as chosenHolders, which keepChosenHolders takes from
      // the adapted chosen holders.
      MetricsResult res = item.results[col - 1];
      if (res.isVoid())
        return null;
      return new Integer(res.getValue());
    }

    public boolean isLeaf(Object node)
    {
      return ((PrjTreeItem)node).numChildren() == 0;
    }
  }

  /**
   * Item column: indentation by level, the plus/minus box of non-leaves and the kind icon.
   */
  private class NodeRenderer extends JLabel implements TableCellRenderer
  {
    /**
     * Horizontal pixels per tree level. The same value positions the painted box, the insets and
     * the click window in expandOrCollapse.
     */
    static final int INDENT = 12;
    private Icon collapsed = new PlusMinusIcon(1, false);
    private Icon expanded = new PlusMinusIcon(-1, false);
    private Object node;
    private int level;

    NodeRenderer()
    {
      setOpaque(true);
    }

    public Component getTableCellRendererComponent(JTable tbl, Object obj, boolean selected,
                                                   boolean focused, int row, int col)
    {
      setForeground(selected ? tbl.getSelectionForeground() : tbl.getForeground());
      setBackground(selected ? tbl.getSelectionBackground() : tbl.getBackground());
      setBorder(focused ? borderSelected : borderUnselected);
      // node and level are stored per cell before painting, because getInsets and paintComponent
      // read them when the label is drawn.
      node = model.getNodeAt(row);
      level = node == null ? 0 : model.getLevel(node);
      setIcon(kindIcon((PrjTreeItem)node));
      setText(obj == null ? "" : obj.toString());
      return this;
    }

    public java.awt.Insets getInsets()
    {
      java.awt.Insets in = super.getInsets();
      // The text and icon start after the indentation plus 16 pixels reserved for the plus/minus
      // box. For example, at level 1 the left inset grows by 12 + 16 = 28 pixels.
      in.left += level * INDENT + 16;
      return in;
    }

    private Icon kindIcon(PrjTreeItem item)
    {
      if (item == null || item.sciObj == null)
        return null;
      if (item.sciObj instanceof SciPackage)
        return QAIcons.ICON_PACKAGE;
      if (item.sciObj instanceof SciClass)
        return ((SciElement)item.sciObj).hasProperty(8) ? QAIcons.ICON_INTERFACE : QAIcons.ICON_CLASS;
      if (item.sciObj instanceof SciOperation)
      {
        SciElement op = (SciElement)item.sciObj;
        // The properties are checked in this order and the first match wins; an operation that has
        // none of them gets the package icon.
        if (op.hasProperty(1))
          return QAIcons.ICON_OPERATION_PUBLIC;
        if (op.hasProperty(3))
          return QAIcons.ICON_OPERATION_PROTECTED;
        if (op.hasProperty(2))
          return QAIcons.ICON_OPERATION_PRIVATE;
        return QAIcons.ICON_OPERATION_PACKAGE;
      }
      return null;
    }

    protected void paintComponent(Graphics g)
    {
      super.paintComponent(g);
      if (node != null && !model.isLeaf(node))
      {
        Icon box = model.isExpanded(node) ? expanded : collapsed;
        // The box is drawn on top of the label at the level's indentation and centered vertically,
        // inside the gap that getInsets leaves.
        box.paintIcon(this, g, level * INDENT, (getHeight() - box.getIconHeight()) / 2);
      }
    }
  }

  /**
   * Metric columns: right aligned, red when out of the metric's limits.
   */
  private class ValueRenderer extends JLabel implements TableCellRenderer
  {
    ValueRenderer()
    {
      setOpaque(true);
      setHorizontalAlignment(JLabel.RIGHT);
    }

    public Component getTableCellRendererComponent(JTable tbl, Object obj, boolean selected,
                                                   boolean focused, int row, int col)
    {
      setBackground(selected ? tbl.getSelectionBackground() : tbl.getBackground());
      setBorder(focused ? borderSelected : borderUnselected);
      int modelCol = convertColumnIndexToModel(col);
      if (obj == null)
      {
        setText("");
        // A void cell uses the normal foreground even when selected; its text is empty anyway.
        setForeground(tbl.getForeground());
      }
      else
      {
        setText(obj.toString());
        // Red overrides the selection foreground, so an out-of-limit value stays red in a selected
        // row.
        if (isOutOfLimits(modelCol, ((Integer)obj).intValue()))
          setForeground(Color.red);
        else
          setForeground(selected ? tbl.getSelectionForeground() : tbl.getForeground());
      }
      return this;
    }
  }
}
