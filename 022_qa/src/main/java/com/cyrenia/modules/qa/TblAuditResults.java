/*
 * Shows the current audit violations in a seven-column Swing table that can be sorted by one
 * column or grouped by the values of one column into a two-level tree of collapsible group rows.
 * Data flows from the shared AuditViolations list through Model, then through SorterGrouper, which
 * serves sorted rows while ungrouped and reads rows from the TreeItem tree while grouped. The
 * groupedCol field is the switch every renderer, getter and menu checks, with -1 meaning
 * ungrouped. Popup-menu commands come back through actionPerformed, and any removal of violations
 * must be followed by regrouping and re-indexing the sorter before the table repaints.
 */
package com.cyrenia.modules.qa;

import com.cyrenia.modules.qa.api.AuditViolation;
import com.cyrenia.modules.qa.api.AuditViolations;
import com.cyrenia.modules.qa.api.Plugin;
import com.cyrenia.modules.qa.table.TableColumnsArrangementSaver;
import com.cyrenia.modules.qa.table.TableSorter;
import com.cyrenia.modules.qa.table.TableUtils;
import com.cyrenia.util.ui.EmptyIcon;
import com.cyrenia.modules.qa.utils.PlusMinusIcon;
import com.cyrenia.modules.qa.utils.TgUtils;
import com.cyrenia.modules.qa.utils.Utils;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciPackage;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

class TblAuditResults extends JTable implements TblResults, ActionListener
{
   /**
    * Built at field initialisation, so it exists before the constructor's addListeners registers
    * it.
    */
   private KeyListener keyListener = new TblAuditResultsKeyListener(this);

   /**
    * Line border drawn around the focused cell by NodeRenderer and SeverityRenderer;
    * borderUnselected is the empty border used for every other cell.
    */
   private Border borderSelected;
   private Border borderUnselected;
   /**
    * Header texts shared by every table; Model loads all seven once, the first time it finds
    * colHdrSeverity still null.
    */
   private static String colHdrSeverity;
   private static String colHdrAbbreviation;
   private static String colHdrExplanation;
   private static String colHdrElement;
   private static String colHdrItem;
   private static String colHdrFile;
   private static String colHdrLine;
   private HdrRenderer hdrRenderer;
   private NodeRenderer nodeRenderer;
   private SeverityRenderer severityRenderer;
   /**
    * One saver shared by all instances; each constructor points it at the newest table.
    */
   private static TableColumnsArrangementSaver arrangementSaver =
      new TableColumnsArrangementSaver();
   SorterGrouper sorter;
   /**
    * Static, so it is shared by all instances; its children are group items at level 1, whose
    * children are violation leaves at level 2.
    */
   private static TreeItem rootItem; // invisible root
   /**
    * Model column index under the mouse when the last popup menu opened; groupBy and the sort
    * commands act on this column.
    */
   private int popupMenuedCol;
   /**
    * Model index of the grouped column, or -1 when the table is not grouped.
    */
   private int groupedCol = -1;

   
   
public TblAuditResults()
{
   // The renderers are created before initModel and adjustColumns, because adjustColumns assigns
   // hdrRenderer to every column the new model produces.
   super();
   setColumnSelectionAllowed(false);
   setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
   hdrRenderer = new HdrRenderer(this);
   nodeRenderer = new NodeRenderer(this);
   severityRenderer = new SeverityRenderer(this);
   borderSelected = BorderFactory.createLineBorder(Color.gray);
   borderUnselected = BorderFactory.createEmptyBorder();

   initModel();
   adjustColumns();
   addListeners();
   arrangementSaver.setTable(this);
}



public void actionPerformed(ActionEvent ev)
{
   String cmd = ev.getActionCommand();
   // Empty or null commands are ignored.
   if (cmd == null || cmd.length() < 1)
      return;
   if (cmd.equals("open-in-editor"))
   {
      // The wait cursor is set for the whole call and cleared once openInDiagram returns.
      Utils.setWaitCursor(this, true);
      openInDiagram();
      Utils.setWaitCursor(this, false);
   }
   else if (cmd.equals("show-description"))
      showDescription();
   else if (cmd.equals("refresh"))
      Audit.refresh();
   else if (cmd.equals("select-all") && sorter.getRowCount() > 0)
      setRowSelectionInterval(0, sorter.getRowCount() - 1);
   else if (cmd.equals("copy-to-clipboard"))
      QA.copyToClipboard(this);
   else if (cmd.equals("export-whole-table"))
      DlgExportTable.runDlg(this, "audit", 1);
   else if (cmd.equals("export-selected-rows"))
      DlgExportTable.runDlg(this, "audit", 2);
   else if (cmd.equals("hide-selected-rows"))
      hideSelectedRows();
   else if (cmd.equals("hide-all-of-selected-types"))
      hideAllOfSelectedTypes();
   else if (cmd.equals("hide-in-future-invocations"))
      hideInFutureInvocations();
   else if (cmd.equals("group-by"))
      groupBy();
   else if (cmd.equals("sort-asc"))
      sortBy(popupMenuedCol, true);
   else if (cmd.equals("sort-desc"))
      sortBy(popupMenuedCol, false);
}



/**
 * Builds the Group by / Sort ascending / Sort descending items and ticks the one matching the
 * current state of popupMenuedCol. While grouped only Group by can be ticked; otherwise one sort
 * item is ticked when that column is the sorter's first sorting column.
 */
private void addColumnMenu(JPopupMenu menu)
{
   boolean chkGrp = false;
   boolean chkAsc = false;
   boolean chkDesc = false;
   if (isGrouped())
   {
      if (groupedCol == popupMenuedCol)
         chkGrp = true;
   }
   else
   {
      int sorted_col = sorter.getSortingColumn(0);
      boolean asc = sorter.isAscending();
      chkAsc = sorted_col == popupMenuedCol && asc;
      chkDesc = sorted_col == popupMenuedCol && !asc;
   }
   QA.addChkMenuItem(menu, this, QA.loadString("MenuItem_GroupBy"),
                     "group-by", chkGrp);
   QA.addChkMenuItem(menu, this, QA.loadString("MenuItem_SortAsc"),
                     "sort-asc", chkAsc);
   QA.addChkMenuItem(menu, this, QA.loadString("MenuItem_SortDesc"),
                     "sort-desc", chkDesc);
}



private void addListeners()
{
   // The body and header get separate listeners; the header listener is wrapped in a
   // MouseProcessor before being added.
   addMouseListener(new TblAuditResultsMouseListener(this));

   MouseListener mouseListener = new TblAuditResultsHeaderMouseListener(this);
   JTableHeader th = getTableHeader();
   th.addMouseListener(new MouseProcessor(mouseListener));
   addKeyListener(keyListener);
}



private void addSelectedType(Vector types, String type)
{
   // Skips nulls and duplicates, so each abbreviation appears once however many selected rows
   // share it.
   if (type == null) // a group row outside the abbreviation column
      return;
   int size = types.size();
   for (int i = 0; i < size; i++)
   {
      String str = (String)types.elementAt(i);
      if (type.equals(str))
         return;
   }
   types.addElement(type);
}



private void adjustColumns()
{
   TableColumnModel col_model = getColumnModel();
   int size = col_model.getColumnCount();
   for (int i = 0; i < size; i++)
   {
      TableColumn col = col_model.getColumn(i);
      col.setHeaderRenderer(hdrRenderer);
      col.setMinWidth(14);
      if (i == 0)
      {
         col.setWidth(54);
         col.setPreferredWidth(54);
      }
      else if (i == 1)
      {
         col.setWidth(92);
         col.setPreferredWidth(92);
      }
      else if (i == 2)
      {
         col.setPreferredWidth(204);
      }
      else if (i == 3)
      {
         col.setWidth(204);
         col.setPreferredWidth(204);
      }
      else if (i == 4)
      {
         col.setWidth(204);
         col.setPreferredWidth(204);
      }
      else if (i == 5)
      {
         col.setWidth(204);
         col.setPreferredWidth(204);
      }
      else if (i == 6)
      {
         col.setWidth(44);
         col.setPreferredWidth(44);
      }
   }
   reshape(0, 0, 32, 32);
}



/**
 * Maps the severity codes to text and colour: 1 gives blue "Low", 2 black "Normal", 3 red "High".
 * A selected row then takes the table's selection foreground in place of the colour.
 */
private void adjustSeverityRenderer(JLabel rend, Object obj, boolean selected)
{
   int val = ((Integer)obj).intValue();
   if (val == 1)
   {
      rend.setForeground(Color.blue);
      rend.setText("Low");
   }
   else if (val == 2)
   {
      rend.setForeground(Color.black);
      rend.setText("Normal");
   }
   else if (val == 3)
   {
      rend.setForeground(Color.red);
      rend.setText("High");
   }
   if (selected)
      rend.setForeground(getSelectionForeground());
}



/**
 * Header cell renderer shared by all columns. It shows an ascending or descending arrow on the
 * sorter's first sorting column, and no arrow anywhere while grouped.
 */
static class HdrRenderer extends JLabel implements TableCellRenderer
{
   private final TblAuditResults owner;
   private ImageIcon ascOrder;
   private ImageIcon descOrder;

   public HdrRenderer(TblAuditResults owner)
   {
      super();
      this.owner = owner;
      String dir = TgUtils.getImagesDir() + File.separator;
      ascOrder  = new ImageIcon(dir + "ascOrder.gif");
      descOrder = new ImageIcon(dir + "descOrder.gif");
      setBorder(BorderFactory.createCompoundBorder(UIManager.getBorder("TableHeader.cellBorder"),
                                                   BorderFactory.createEmptyBorder(0,2,0,2)));
   }

   public Component getTableCellRendererComponent(JTable tbl, Object obj,
                                                  boolean selected, boolean focused,
                                                  int row,    int col)
   {
      if (owner.isGrouped())
         setIcon(null);
      else if (owner.convertColumnIndexToView(owner.sorter.getSortingColumn(0)) == col)
      {
         if (owner.sorter.isAscending())
            setIcon(ascOrder);
         else
            setIcon(descOrder);
      }
      else
         setIcon(null);
      setText(tbl.getColumnName(col));
      // Integer columns other than severity are right-aligned, which in this model leaves only the
      // line column (6).
      if (tbl.getModel().getColumnClass(owner.convertColumnIndexToModel(col)) == Integer.class &&
          owner.convertColumnIndexToModel(col) != 0)
         setHorizontalAlignment(JLabel.RIGHT);
      else
         setHorizontalAlignment(JLabel.LEFT);
      return this;
   }
}



static void cleanup()
{
   rootItem = null;
}



/**
 * Keeps -1 (no row) as -1; any other view row is mapped through the sorter's index table, which is
 * valid only while ungrouped.
 */
private int convRowIdxToModel(int row)
{
   if (row == -1)
      return -1;

   return sorter.getIndexAt(row);
}



/**
 * Mode 1 is a header click, mode 2 a click in the table body, and any other mode uses the given
 * invoker. Outside mode 2 the target row is the current selection; in mode 2 it is the row under
 * the mouse.
 */
public void doPopupMenu(MouseEvent ev, int mode, Component invoker)
{
   int x, y, row;
   if (mode != 2)
   {
      x = ev.getX();
      y = ev.getY();
      TableColumnModel col_model = getColumnModel();
      int view_col = col_model.getColumnIndexAtX(ev.getX());
      popupMenuedCol = convertColumnIndexToModel(view_col);
      row = getSelectedRow();
   }
   else
   {
      x = ev.getX();
      y = ev.getY();
      Point pt = new Point(x, y);
      row = rowAtPoint(pt);
      int view_col = columnAtPoint(pt);
      popupMenuedCol = convertColumnIndexToModel(view_col);
      // A right-click on an unselected row selects only that row, unless Ctrl or Shift is held, so
      // an existing multiple selection survives.
      if (!isRowSelected(row) &&
          (ev.getModifiers() & InputEvent.CTRL_MASK) == 0 &&
          (ev.getModifiers() & InputEvent.SHIFT_MASK) == 0)
         setRowSelectionInterval(row, row);
   }

   APopupMenu menu = new APopupMenu();
   boolean isGroupRow = false;
   // While grouped, a row whose tree item is not at leaf level 2 is a group row, and the editor
   // and description items are left out for it.
   if (isGrouped() && row >= 0)
   {
      TreeItem item = rootItem.getExposedItem(row);
      if (item != null)
      {
         if (item.level != 2)
            isGroupRow = true;
      }
   }
   if (mode == 2 && !isGroupRow)
   {
      QA.addMenuItem(menu, this, QA.loadString("MenuItem_OpenInEditor"),
                     "open-in-editor");
      menu.addSeparator();
   }
   QA.addMenuItem(menu, this, QA.loadString("MenuItem_SelectAll"),
                  "select-all");
   QA.addMenuItem(menu, this, QA.loadString("MenuItem_CopyToClipboard"),
                  "copy-to-clipboard");
   menu.addSeparator();
   QA.addMenuItem(menu, this, QA.loadString("MenuItem_Refresh"),
                  "refresh");
   if (mode == 2 && !isGroupRow)
   {
      menu.addSeparator();
      QA.addMenuItem(menu, this, QA.loadString("MenuItem_ShowDescription"),
                     "show-description");
   }
   menu.addSeparator();
   JMenu sub = (JMenu)menu.add(new JMenu(QA.loadString("MenuItem_Export")));
   QA.addMenuItem(sub, this, QA.loadString("MenuItem_WholeTable"),
                  "export-whole-table");
   QA.addMenuItem(sub, this, QA.loadString("MenuItem_SelectedRows"),
                  "export-selected-rows");
   sub = (JMenu)menu.add(new JMenu(QA.loadString("MenuItem_DisposeOf")));
   QA.addMenuItem(sub, this, QA.loadString("MenuItem_SelectedRows"),
                  "hide-selected-rows");
   QA.addMenuItem(sub, this, QA.loadString("MenuItem_AllOfSelectedTypes"),
                  "hide-all-of-selected-types");
   QA.addMenuItem(sub, this,
                  QA.loadString("MenuItem_InFutureInvocations"),
                  "hide-in-future-invocations");
   // The group and sort items are added only for header and body clicks.
   if (mode == 1 || mode == 2)
   {
      menu.addSeparator();
      addColumnMenu(menu);
   }
   Component c;
   switch (mode)
   {
      case 1:  c = getTableHeader(); break;
      case 2:  c = this;             break;
      case 3:  c = invoker;          break;
      default: c = invoker;
   } // switch
   menu.show(c, x, y);
}



/**
 * Toggles a group row open or closed when the click falls inside the grouped column and 3 to 13
 * pixels from the cell's left edge, where NodeRenderer paints the plus/minus icon. For example, a
 * click at cell x 8 toggles, while one at x 20 returns false and leaves the click to other
 * handling.
 */
final boolean expandOrCollapse(MouseEvent ev) // for grouped only
{
   if (!isGrouped())
      return false;

   int x = ev.getX();
   int y = ev.getY();
   int row = rowAtPoint(new Point(x, y));
   int col = columnAtPoint(new Point(x, y));
   if (convertColumnIndexToModel(col) != groupedCol)
      return false;
   TreeItem item = rootItem.getExposedItem(row);
   Rectangle rc = getCellRect(row, col, false);
   int xx = x - rc.x;
   if (xx > 2 && xx < 14)
   {
      item.expanded = !item.expanded;
      revalidate();
      return true;
   }
   return false;
}



/**
 * Reads from a violation the value that groupBy groups on, for the column in groupedCol. Severity
 * and line come back as Integer so equal numbers compare equal as objects.
 */
private Object getAttribValue(AuditViolation vio)
{
   switch (groupedCol)
   {
      case 0: return new Integer(vio.getIntSeverity());
      case 1: return vio.abbreviation;
      case 2: return vio.explanation;
      case 3: return vio.nodeQName;
      case 4: return vio.itemName;
      case 5: return vio.fileName;
      case 6: return new Integer(vio.lineNum);
      default: return null;
   }
}



/**
 * The grouped column always gets the tree renderer, even when it is severity; the severity
 * renderer is used only for column 0 when it is not the grouped one.
 */
public TableCellRenderer getCellRenderer(int row, int col)
{
   if (convertColumnIndexToModel(col) == groupedCol)
      return nodeRenderer;
   if (convertColumnIndexToModel(col) == 0)
      return severityRenderer;
   return super.getCellRenderer(row, col);
}



public String getColHdrDecoration(int col,
                                  boolean opening,
                                  String descrRef) // unused
{
   if (opening)
      return "<b>";
   else
      return "</b>";
}



private AuditViolation getCurrViolation()
{
   // JTable returns the lowest selected row, so with several rows selected the first one decides.
   int row = getSelectedRow();
   if (row < 0)
      return null;

   return violationAt(row);
}


/**
 * The violation of a view row. While grouped it comes from the tree, since sorter.getIndexAt
 * ignores it, and a group row has none.
 */
private AuditViolation violationAt(int row)
{
   AuditViolation vio;
   if (isGrouped())
   {
      TreeItem item = rootItem.getExposedItem(row);
      vio = item.violation;
   }
   else
   {
      row = convRowIdxToModel(row);
      vio = AuditViolations.get(row);
   }
   return vio;
}



public String[] getHtmlExportImageFiles()
{
   return new String[0];
}



public JTable getJTable()
{
   return this;
}



/**
 * Collects the description file name of every violation's plugin, with duplicates removed through
 * the set. The array order follows HashSet iteration, which is unspecified.
 */
public String[] getPluginDescriptionFiles()
{
   int cnt = AuditViolations.size();
   HashSet filesSet = new HashSet(100);
   for (int i = 0; i < cnt; i++)
   {
      AuditViolation vio = AuditViolations.get(i);
      filesSet.add(((Plugin)vio.plugin).getDescriptionFileName());
   }
   String[] filesArray = new String[filesSet.size()];
   Iterator iter = filesSet.iterator();
   int pos = 0;
   while (iter.hasNext())
   {
      filesArray[pos] = (String)iter.next();
      pos++;
   } // while
   return filesArray;
}



public String getStringValueAt(int row, int col, boolean html, String descrRef)
{
   // Row is a sorter row, so it matches what the table shows both grouped and ungrouped; col is a
   // model column index.
   Object val = getModel().getValueAt(row, col);
   if (val == null) // a group row outside its grouped column
      return "";
   // Severity gets the same Low/Normal/High words as on screen; in HTML, Low and High are coloured
   // and Normal stays plain.
   if (col == 0)
   {
      int ival = ((Integer)val).intValue();
      switch (ival)
      {
         case 1: if (html)
                    return "<font color='blue'>Low</font>";
                 else
                    return "Low";
         case 2: return "Normal";
         case 3: if (html)
                    return "<font color='red'>High</font>";
                 else
                    return "High";
      } // switch
      return "";
   }

   if (html && (col == 1 || col == 2)) // abbreviation or explanation
   {
      // A group row has no violation and gets no link.
      AuditViolation vio = violationAt(row);
      if (vio == null)
         return val.toString();
      Plugin plg = vio.plugin;
      // The link target comes from DlgExportTable for the violation's plugin and the caller's
      // descrRef.
      String s = "<a href='" + DlgExportTable.getPluginDescrRef(plg, descrRef);
      if (col == 1) // abbreviation gets the plugin title
         s += "' title='" + plg.getTitle();
      s += "'>" + val.toString() + "</a>";
      return s;
   }
   else
      return val.toString();
}



public String getTDTag(int row, int col, String descrRef)
{
   return "<td>";
}



/**
 * Acts as a toggle: when already grouped it only clears groupedCol and repaints. Otherwise it
 * builds the tree on popupMenuedCol. The sorted distinct values become level-1 groups, and each
 * violation becomes a leaf under the group its value equals. For example, abbreviations B, A, B
 * produce groups A (one leaf) and B (two leaves).
 */
private void groupBy()
{
   if (isGrouped())
   {
      groupedCol = -1;
      redraw();
      return;
   }

   groupedCol = popupMenuedCol;
   // Created through the Object constructor, so the root carries a non-null obj and is not read as
   // a leaf; it starts expanded so every group row is visible.
   rootItem = new TreeItem("");
   rootItem.expanded = true;
   Vector grps = new Vector();
   // create group list
   int size1 = AuditViolations.size();
   for (int i = 0; i < size1; i++)
   {
      AuditViolation vio = AuditViolations.get(i);
      Object obj = getAttribValue(vio);
      // Vector.contains uses equals, so equal Integers or Strings collapse into one group.
      if (!grps.contains(obj))
         grps.addElement(obj);
   }
   Utils.sort(grps);
   // create tree
   int size2 = grps.size();
   for (int i = 0; i < size2; i++)
   {
      Object grp = grps.elementAt(i);
      TreeItem item = new TreeItem(grp);
      rootItem.addChild(item);
      // Scans every violation once per group, so the cost grows with groups times violations.
      for (int j = 0; j < size1; j++)
      {
         AuditViolation vio = AuditViolations.get(j);
         Object obj = getAttribValue(vio);
         if (grp.equals(obj))
            item.addChild(new TreeItem(vio));
      }
   }
   // The grouped column is moved to the leftmost view position, where the expand icons are drawn.
   moveColumn(convertColumnIndexToView(groupedCol), 0);
   revalidate();
   getTableHeader().revalidate();
}



private void hideAllOfSelectedTypes()
{
   if (getSelectedRowCount() == 0)
      return;

   // Collect selected types into a vector
   Vector types = new Vector();
   int rowCnt = getRowCount();
   for (int row = 0; row < rowCnt; row++)
   {
      if (isRowSelected(row))
      {
         // Reads the abbreviation through the sorter, so it works grouped or not; a group row
         // gives null unless grouped on column 1.
         String type = (String)sorter.getValueAt(row, 1); // abbreviation
         addSelectedType(types, type);
      }
   }

   // Remove violations with selected types.
   int size = types.size();
   for (int t = 0; t < size; t++)
   {
      String type = (String)types.elementAt(t);
      // Walks from the end so the positions still to be checked lie below any removed one.
      for (int i = AuditViolations.size() - 1; i >= 0; i--)
      {
         AuditViolation vio = AuditViolations.get(i);
         if (vio.abbreviation.equals(type))
            AuditViolations.remove(i);
      } // for i
   } // for t
   // The tree must be rebuilt before the sorter is told about the deletion, since while grouped
   // the sorter's row count comes from the tree.
   regroup();

   sorter.reallocateIndexes();
   // The deletion is announced as a single row; the resort that follows rebuilds the view.
   sorter.fireTableRowsDeleted(0, 0);
   if (getRowCount() > 0)
      removeRowSelectionInterval(0, getRowCount() - 1);
   sorter.resort();
}



// Hides the selected types altogether; their plugins are no longer chosen.
private void hideInFutureInvocations()
{
   // Nothing is removed from the current results; only the plugins behind the selected
   // abbreviations are unchosen in Audit.holders.
   if (getSelectedRowCount() == 0)
      return;

   Vector types = new Vector();
   for (int row = 0; row < getRowCount(); row++)
   {
      if (isRowSelected(row))
      {
         String type = (String)sorter.getValueAt(row, 1); // abbreviation
         addSelectedType(types, type);
      }
   }
   int size1 = types.size();
   for (int t = 0; t < size1; t++)
   {
      String type = (String)types.elementAt(t);
      int size2 = Audit.holders.size();
      for (int i = 0; i < size2; i++)
      {
         AuditPluginHolder hldr = Audit.holders.get(i);
         if (hldr.getAbbreviation().equals(type))
            ((Plugin)hldr.getPlugin()).setChosen(false);
      }
   } // for t
}



private void hideSelectedRows()
{
   if (getSelectedRowCount() == 0)
      return;

   // Each selected row is turned into a position in AuditViolations: through the tree while
   // grouped (a group row has no violation and gives -1) or through the sorter otherwise.
   int selRowCnt = getSelectedRowCount();
   int[] idxs = new int[selRowCnt];
   int i = 0;
   int rowCnt = getRowCount();
   for (int row = 0; row < rowCnt; row++)
   {
      if (isRowSelected(row))
         idxs[i++] = isGrouped() ? idxOfViolation(rootItem.getExposedItem(row).violation)
                                 : sorter.getIndexAt(row);
   }
   // Sorting ascending puts any -1 entries first, so the descending loop deletes from the highest
   // position down and stops at the first negative. For example, {4, -1, 1} sorts to {-1, 1, 4},
   // removes 4 then 1, and stops.
   Utils.sort(idxs);
   for (i = selRowCnt - 1; i >= 0 && idxs[i] >= 0; i--)
      AuditViolations.remove(idxs[i]);
   regroup();
   sorter.reallocateIndexes();
   sorter.fireTableRowsDeleted(0, 0);
   if (getRowCount() > 0)
      removeRowSelectionInterval(0, getRowCount() - 1);
   sorter.resort();
}



/**
 * While grouped, builds the tree again from the violations left, on the same column.
 */
private void regroup()
{
   if (isGrouped())
   {
      // groupBy reads popupMenuedCol and would only ungroup while groupedCol is set, so both are
      // adjusted first to force a rebuild on the same column.
      popupMenuedCol = groupedCol;
      groupedCol = -1;
      groupBy();
   }
}



/**
 * Matches by identity, not equals, so two equal violations still map to their own positions; it
 * returns -1 when absent.
 */
private int idxOfViolation(AuditViolation vio)
{
   for (int i = AuditViolations.size() - 1; i >= 0; i--)
      if (AuditViolations.get(i) == vio)
         return i;
   return -1;
}



private void initModel()
{
   // Caps the violation list so that rows times (row height + 1) stays under 32000. For example, a
   // row height of 16 gives 32000 / 17 - 1 = 1881 rows at most; the surplus is cut from the shared
   // list itself.
   int rh = getRowHeight() + 1;
   int lim = 32000 / rh - 1;
   if (AuditViolations.size() > lim)
      AuditViolations.setSize(lim);

   sorter = new SorterGrouper(this, new Model(this));
   setModel(sorter);
   // The initial sort is by abbreviation.
   sorter.sortByColumn(1);
}



private boolean isGrouped()
{
   if (groupedCol == -1)
      return false;
   return true;
}



final void openInDiagram()
{
   AuditViolation vio = getCurrViolation();
   if (vio == null)
      return;

   // Packages open only in the diagram. Classes and members try both the diagram and the file at
   // the violation's start and end positions. A message appears if the file cannot be opened;
   // failing only on the diagram stays silent.
   if (vio.node instanceof SciPackage)
   {
      Utils.setWaitCursor(this, true);
      boolean ok = QA.openPkgInDiagram((SciPackage)vio.node);
      Utils.setWaitCursor(this, false);
      if (!ok)
         return;
   }
   else if (vio.node instanceof SciClass)
   {
      Utils.setWaitCursor(this, true);
      boolean ok1 = QA.openClsInDiagram((SciClass)vio.node);
      boolean ok2 = QA.openFileInEditor(vio.fileName, vio.posStart, vio.posEnd);
      Utils.setWaitCursor(this, false);
      if (!ok1 && !ok2)
         TgUtils.showMsgDlg("It is impossible to select this class on diagram "
                            + "\n"
                            + " and to open file "
                            + vio.fileName + " in editor.");
      else if (!ok1)
         return;
      else if (!ok2)
         TgUtils.showMsgDlg("It is impossible to open file "
                            + vio.fileName + " in editor.");
   }
   else if (vio.node instanceof SciMember)
   {
      Utils.setWaitCursor(this, true);
      boolean ok1 = QA.openMbrInDiagram((SciMember)vio.node);
      boolean ok2 = QA.openFileInEditor(vio.fileName, vio.posStart, vio.posEnd);
      Utils.setWaitCursor(this, false);
      if (!ok1 && !ok2)
         TgUtils.showMsgDlg("It is impossible to select this member on diagram "
                            + "\n"
                            + " and to open file "
                            + vio.fileName + " in editor.");
      else if (!ok1)
         return;
      else if (!ok2)
         TgUtils.showMsgDlg("It is impossible to open file "
                            + vio.fileName + " in editor.");
   }
}



/**
 * Repaints both the body and the header, so the header arrows and grouping state follow the
 * change.
 */
private void redraw()
{
   repaint();
   revalidate();
   getTableHeader().repaint();
   getTableHeader().revalidate();
}



private void showDescription()
{
   AuditViolation vio = getCurrViolation();
   if (vio == null)
      return;
   DlgDescription.runDlg(this, ((Plugin)vio.plugin).getDescriptionFileName());
}



void sortBy(int col, boolean asc)
{
   // Sorting always leaves grouped mode.
   if (isGrouped())
      groupedCol = -1;
   sorter.sortByColumn(col, asc);
   // The column is widened to fit only when the IDE has a GUI.
   if (QA.ideMgr.isGUIEnabled())
      TableUtils.ensureWidthToFit(this, convertColumnIndexToView(col));
   redraw();
}



/**
 * Base model reading straight from AuditViolations in list order, one row per violation. The file
 * column shows the relative file name, while grouping uses the full fileName.
 */
private static class Model extends AbstractTableModel
{
   private final TblAuditResults owner;

   public Model(TblAuditResults owner)
   {
      super();
      this.owner = owner;
      if (colHdrSeverity == null)
      {
         colHdrSeverity     = QA.loadString("ColHdr_Severity");
         colHdrAbbreviation = QA.loadString("ColHdr_Abbreviation");
         colHdrExplanation  = QA.loadString("ColHdr_Explanation");
         colHdrElement      = QA.loadString("ColHdr_Element");
         colHdrItem         = QA.loadString("ColHdr_Item");
         colHdrFile         = QA.loadString("ColHdr_File");
         colHdrLine         = QA.loadString("ColHdr_Line");
      }
   }

   public Class getColumnClass(int col)
   {
      if (col == 0)
         return Integer.class;
      if (col == 6)
         return Integer.class;
      return String.class;
   }
   
   public int getColumnCount() {return 7;}
   
   public String getColumnName(int col)
   {
      if (col == 0)
         return colHdrSeverity;
      if (col == 1)
         return colHdrAbbreviation;
      if (col == 2)
         return colHdrExplanation;
      if (col == 3)
         return colHdrElement;
      if (col == 4)
         return colHdrItem;
      if (col == 5)
         return colHdrFile;
      if (col == 6)
         return colHdrLine;
      return null;
   }
   
   public int getRowCount() {return AuditViolations.size();}
   
   public Object getValueAt(int row, int col)
   {
      AuditViolation vio = AuditViolations.get(row);
      if (col == 0)
         return new Integer(vio.getIntSeverity());
      if (col == 1)
         return vio.abbreviation;
      if (col == 2)
         return vio.explanation;
      if (col == 3)
         return vio.nodeQName;
      if (col == 4)
         return vio.itemName;
      if (col == 5)
         return vio.getRelFileName();
      if (col == 6)
         return new Integer(vio.lineNum);
      return null;
   }
}



/**
 * Renderer for the grouped column: a plus or minus icon on group rows, and an empty icon of the
 * same size on leaves so that their text lines up with the group text.
 */
private static class NodeRenderer extends JLabel implements TableCellRenderer
{
   private final TblAuditResults owner;
   private Icon collapsedNode;
   private Icon expandedNode;
   private Icon leafNode;
   
   public NodeRenderer(TblAuditResults owner)
   {
      super();
      this.owner = owner;
      setOpaque(true);
      collapsedNode = new PlusMinusIcon(1, false);
      expandedNode = new PlusMinusIcon(-1, false);
      leafNode = EmptyIcon.getCustomInstance(expandedNode.getIconWidth(),
                               expandedNode.getIconHeight());
   }

   public Component getTableCellRendererComponent(JTable tbl, Object obj,
                                                  boolean selected,  boolean focused,
                                                  int     row,       int     col)
   {
      if (selected)
      {
         setForeground(tbl.getSelectionForeground());
         setBackground(tbl.getSelectionBackground());
      }
      else
      {
         setForeground(tbl.getForeground());
         setBackground(tbl.getBackground());
      }
      if (focused)
         setBorder(owner.borderSelected);
      else
         setBorder(owner.borderUnselected);

      TreeItem item = rootItem.getExposedItem(row);
      if (item.level == 1) // groups only; rows have 2
      {
         if (item.expanded)
            setIcon(expandedNode);
         else
            setIcon(collapsedNode);
      }
      else
         setIcon(leafNode);
      // When grouped by severity, this column shows the severity words instead of the raw number.
      if (owner.convertColumnIndexToModel(col) == 0)
         owner.adjustSeverityRenderer(this, obj, selected);
      else
         setText(obj.toString());

      return this;
   }
}



/**
 * Renderer for the severity column when it is not grouped; while grouped, it leaves group rows
 * blank.
 */
private static class SeverityRenderer extends JLabel implements TableCellRenderer
{
   private final TblAuditResults owner;

   public SeverityRenderer(TblAuditResults owner)
   {
      super();
      this.owner = owner;
      setOpaque(true);
   }

   public Component getTableCellRendererComponent(JTable tbl, Object obj,
                                                  boolean selected,  boolean focused,
                                                  int     row,       int     col)
   {
      if (selected)
      {
         setForeground(tbl.getSelectionForeground());
         setBackground(tbl.getSelectionBackground());
      }
      else
      {
         setForeground(tbl.getForeground());
         setBackground(tbl.getBackground());
      }
      if (focused)
         setBorder(owner.borderSelected);
      else
         setBorder(owner.borderUnselected);

      if (owner.isGrouped())
      {
         TreeItem item = rootItem.getExposedItem(row);
         if (item.level == 1) // groups only; rows have 2
         {
            setText("");
            return this;
         }
      }
      owner.adjustSeverityRenderer(this, obj, selected);
      return this;
   }
}



/**
 * Sorter that switches data source on groupedCol. Ungrouped it defers to TableSorter; grouped it
 * bypasses the sort order and reads the visible tree items in depth-first order.
 */
static class SorterGrouper extends TableSorter
{
   private final TblAuditResults owner;

   public SorterGrouper(TblAuditResults owner, TableModel model)
   {
      super(model, true);
      this.owner = owner;
   }


   public int getRowCount()
   {
      if (!owner.isGrouped())
         return super.getRowCount();
      return rootItem.cntExposed();
   }

   public Object getValueAt(int row, int col)
   {
      if (!owner.isGrouped())
         return super.getValueAt(row, col);

      TreeItem item = rootItem.getExposedItem(row);
      // Group rows return a value only in the grouped column and null elsewhere; callers such as
      // getStringValueAt and addSelectedType rely on that null.
      if (col == 0)
         return item.getSeverity();
      if (col == 1)
         return item.getAbbreviation();
      if (col == 2)
         return item.getExplanation();
      if (col == 3)
         return item.getNodeQName();
      if (col == 4)
         return item.getItemName();
      if (col == 5)
         return item.getRelFileName();
      if (col == 6)
         return item.getLineNum();
      return null;
   }
}



/**
 * A tree node: the root holds "", groups hold their grouping value in obj, and leaves hold a
 * violation with obj null. It is an inner class because its getters read groupedCol of the
 * enclosing table.
 */
private class TreeItem
{
   public TreeItem parent;
   private Vector children = new Vector();
   public int level;
   public boolean expanded;
   private Object obj;
   public AuditViolation violation; // for leafs only

   /**
    * Chosen by overload resolution when the argument's static type is AuditViolation; any other
    * argument goes to the Object constructor.
    */
   public TreeItem(AuditViolation vio)
   {
      this.violation = vio;
   }

   public TreeItem(Object obj)
   {
      this.obj = obj;
   }

   public void addChild(TreeItem item)
   {
      // Level is fixed from the parent at the time of adding, giving root 0, groups 1 and leaves
      // 2.
      item.parent = this;
      children.addElement(item);
      item.level = level + 1;
   }

   public int cntAll()
   {
      int num = 0;
      TreeIter iter = new TreeIter(this);
      for(;;)
      {
         TreeItem item = iter.nextItem();
         if (item == null)
            break;
         num++;
      }
      return num;
   }

   public int cntExposed()
   {
      int num = 0;
      TreeIter iter = new TreeIter(this);
      for(;;)
      {
         TreeItem item = iter.nextItem();
         if (item == null)
            break;
         if (item.isExposed())
            num++;
      }
      return num;
   }

   /**
    * Index 0 is the first descendant in depth-first order, not the item itself.
    */
   public TreeItem get(int idx) // in all descendants, the item itself excluded
   {
      int num = 0;
      TreeIter iter = new TreeIter(this);
      for(;;)
      {
         TreeItem item = iter.nextItem();
         if (item == null)
            break;
         if (idx == num)
            return iter.currItem;
         num++;
      }
      return null;
   }

   public Object getAbbreviation()
   {
      if (obj == null) // a leaf
         return violation.abbreviation;
      else if (groupedCol == 1) // abbr. group
         return obj;
      return null;
   }

   public TreeItem getChild(int idx)
   {
      return (TreeItem)children.elementAt(idx);
   }

   public Object getExplanation()
   {
      if (obj == null) // a leaf
         return violation.explanation;
      else if (groupedCol == 2) // expl. group
         return obj;
      return null;
   }

   /**
    * Counts only items whose parent is expanded. For example, with G1 (L1, L2) collapsed and G2
    * (L3) expanded, the exposed order is G1, G2, L3, so index 2 is L3.
    */
   public TreeItem getExposedItem(int idx) // exposed items only, i.e. visible ones
   {
      int num = 0;
      TreeIter iter = new TreeIter(this);
      for(;;)
      {
         TreeItem item = iter.nextItem();
         if (item == null)
            break;
         if (item.isExposed())
         {
            if (idx == num)
               return item;
            num++;
         }
      }
      return null;
   }

   public Object getItemName()
   {
      if (obj == null) // a leaf
         return violation.itemName;
      else if (groupedCol == 4) // item group
         return obj;
      return null;
   }

   public Object getLineNum()
   {
      if (obj == null) // a leaf
         return new Integer(violation.lineNum);
      else if (groupedCol == 6) // line num. group
         return obj;
      return null;
   }

   public Object getNodeQName()
   {
      if (obj == null) // a leaf
         return violation.nodeQName;
      else if (groupedCol == 3) // node q name group
         return obj;
      return null;
   }

   public Object getRelFileName()
   {
      if (obj == null) // a leaf
         return violation.getRelFileName();
      else if (groupedCol == 5) // rel file name group
         return obj;
      return null;
   }

   public Object getSeverity()
   {
      if (obj == null) // a leaf
         return new Integer(violation.getIntSeverity());
      else if (groupedCol == 0) // sev. ordinal group
         return obj;
      return null;
   }

   public int idxOfChild(TreeItem item)
   {
      return children.indexOf(item);
   }

   /**
    * Checks only the direct parent; this is enough because the root, the only grandparent, is
    * always expanded.
    */
   public boolean isExposed()
   {
      return parent.expanded;
   }

   public int numChildren()
   {
      return children.size();
   }
}



/**
 * Pre-order walk from the start item: children before siblings, climbing up when a branch ends.
 * For root with G1 (L1, L2) and G2 (L3) it yields G1, L1, L2, G2, L3, then null.
 */
private class TreeIter // depth-first walk over the descendants of the start item
{
   public TreeItem currItem;

   public TreeIter(TreeItem item)
   {
      currItem = item;
   }

   /**
    * Reports whether nextItem would return another item: true when the current item has children,
    * or when it or any ancestor has a later sibling.
    */
   public boolean hasMore()
   {
      TreeItem item = currItem;
      if (item == null)
         return false;
      if (item.numChildren() != 0)
         return true;
      for(;;)
      {
         TreeItem parent = item.parent;
         if (parent == null)
            return false;

         if (parent.idxOfChild(item) < parent.numChildren() - 1)
            return true;
         else
            item = parent;
      }
   }

   public TreeItem nextItem()
   {
      // Once the walk has climbed past the root, currItem stays null and every later call returns
      // null.
      if (currItem == null)
         return null;
      if (currItem.numChildren() != 0)
      {
         currItem = currItem.getChild(0);
         return currItem;
      }

      for(;;)
      {
         TreeItem parent = currItem.parent;
         if (parent == null)
         {
            currItem = null;
            return null;
         }

         int idx = parent.idxOfChild(currItem);
         if (idx < parent.numChildren() - 1)
         {
            currItem = parent.getChild(idx + 1);
            return currItem;
         }
         currItem = parent;
      }
   }
}

}
